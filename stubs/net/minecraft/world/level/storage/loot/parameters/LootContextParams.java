// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.state.BlockState;

public class LootContextParams {
	public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>();
}
