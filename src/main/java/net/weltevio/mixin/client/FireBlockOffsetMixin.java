package net.weltevio.mixin.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.weltevio.block.WeltevioBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Moves fire standing on zombie remains downward.
 *
 * <p>
 * The {@code @Inject} at {@code HEAD} cancels the vanilla return and supplies a
 * custom {@link Vec3} based on the remains' layer count, capped at three.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public class FireBlockOffsetMixin {

	@Inject(method = "getOffset", at = @At("HEAD"), cancellable = true)
	private void weltevio$lowerFireRenderOffset(BlockGetter level, BlockPos pos, CallbackInfoReturnable<Vec3> cir) {
		// The mixin targets BlockStateBase, whose runtime instances are BlockState. The cast
		// through Object is needed to get past the compile-time type check.
		BlockState state = (BlockState) (Object) this;

		// Check if we are looking at a fire block
		boolean isFireBlock = state.m_60713_(Blocks.f_50083_)
				|| state.m_60734_() instanceof BaseFireBlock
				|| state.m_60734_().getClass().getName().contains("burnt");

		if (isFireBlock) {
			BlockState stateBelow = level.m_8055_(pos.m_7495_());

			// Only states that carry LAYERS are read, so any other block under fire keeps the
			// vanilla offset.
			if (stateBelow.m_61138_(WeltevioBlock.LAYERS)) {
				int layers = stateBelow.m_61143_(WeltevioBlock.LAYERS);

				// Remains height in pixels, capped at 3; fire is shifted down by the rest of a block
				int baseHeightPixels = Math.min(layers, 3);
				// Example: 2 layers gives -(1 - 2/16) = -0.875. 5 layers is capped to 3, giving
				// -0.8125.
				double yOffset = -(1.0 - (baseHeightPixels / 16.0));

				cir.setReturnValue(new Vec3(0.0, yOffset, 0.0));
			}
		}
	}
}
