// Stand-in for Minecraft 1.20.1, not the game's code: fire, which stays only on a block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
	public BaseFireBlock(Properties properties) {
		super(properties);
	}

	@Override
	public boolean m_7898_(BlockState state, BlockGetter level, BlockPos pos) {
		return !level.m_8055_(pos.m_7495_()).m_60795_();
	}
}
