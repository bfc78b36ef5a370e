/*
 * Block that owns a GravebloomRootBlockEntity. A ticker is handed out only for server levels, and
 * it forwards each tick to the entity's serverTick. A use on the server opens the entity for the
 * player only while its canOpen returns true.
 */
package net.weltevio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.weltevio.block.entity.GravebloomRootBlockEntity;
import net.weltevio.init.WelteVioModBlockEntities;

/**
 * The germinated root: it carries the root's block entity, ticks it on the server and opens as a chest once the
 * plant has completed.
 */
public class GravebloomRootBlock extends BaseEntityBlock {
	public GravebloomRootBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56739_).m_60913_(3f, 1200f));
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		// BaseEntityBlock renders nothing by default (INVISIBLE), so MODEL is needed for the block
		// to be drawn.
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GravebloomRootBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// Client levels get no ticker at all, which is why the cast to ServerLevel in the lambda
		// holds; the lambda is bound only for the GRAVEBLOOM_ROOT type.
		return level.m_5776_() ? null : m_152132_(type, WelteVioModBlockEntities.GRAVEBLOOM_ROOT.get(),
				(world, pos, blockState, root) -> root.serverTick((ServerLevel) world, pos, blockState));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The client answers SUCCESS without looking at the block entity; only the server decides
		// whether the root opens.
		if (world.m_5776_()) return InteractionResult.SUCCESS;
		if (world.m_7702_(pos) instanceof GravebloomRootBlockEntity root && root.canOpen()) {
			player.m_5893_(root);
			return InteractionResult.CONSUME;
		}
		// PASS when the entity is missing or the plant has not completed, so the use is not
		// consumed.
		return InteractionResult.PASS;
	}
}
