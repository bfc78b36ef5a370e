// Stand-in for Minecraft 1.20.1, not the game's code: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
	BlockState(Block block, List<Property<?>> properties) {
		super(block, properties);
	}

	BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
		super(block, values);
	}
}
