// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
	public static final LootContextParamSet f_81411_ = new LootContextParamSet();
	public static final LootContextParamSet f_81421_ = new LootContextParamSet();
}
