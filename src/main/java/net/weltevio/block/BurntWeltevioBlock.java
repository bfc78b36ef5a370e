/*
 * Defines a falling block whose LAYERS property runs from 1 to 16 and whose m_5940_ shape is a box
 * 16 wide on the 0 to 16 block scale, with its height equal to the layer count. For example, 5
 * layers give a height of 5 out of 16, and 16 layers give a full block.
 */
package net.weltevio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Burnt remains, and the base of the remains family: a falling pile of 1 to 16 layers, one pixel high each.
 */
public class BurntWeltevioBlock extends FallingBlock {
	public static final IntegerProperty LAYERS = IntegerProperty.m_61631_("layers", 1, 16);

	/**
	 * Protected so subclasses of the family can pass their own properties; each of them still
	 * starts at one layer.
	 */
	protected BurntWeltevioBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(LAYERS, 1));
	}

	public BurntWeltevioBlock() {
		this(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56739_).m_60913_(1f, 10f));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Without LAYERS in the state definition, setting it on the default state in the
		// constructor would fail.
		builder.m_61104_(LAYERS);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return Block.m_49796_(0, 0, 0, 16, state.m_61143_(LAYERS), 16);
	}
}
