/*
 * Checks the offset that m_60824_ returns for the fire state over remains. With 1, 2 or 5 layers
 * below, only y changes. The offset is zero for a Blocks.f_50069_ state, and for fire once the
 * block below is replaced by Blocks.f_50069_.
 */
package net.weltevio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.init.WelteVioModBlocks;

import org.junit.jupiter.api.Test;

public class FireBlockOffsetMixinTest {
	// the mixin lowers fire on remains to their height, at most 3 pixels
	@Test
	public void fireSitsLowOnRemains() {
		ModLoader.load(Dist.CLIENT);
		ServerLevel level = new ServerLevel(new MinecraftServer(), 1L);
		BlockPos pos = new BlockPos(0, 64, 0);
		BlockState fire = Blocks.f_50083_.m_49966_();
		BlockState remains = WelteVioModBlocks.WELTEVIO.get().m_49966_();
		int[] layers = { 1, 2, 5 };
		// Expected y is the capped height in sixteenths minus one: 1 layer gives -15/16, 2 gives
		// -14/16, and 5 is held at 3, giving -13/16.
		double[] offsets = { -0.9375, -0.875, -0.8125 };
		for (int i = 0; i < layers.length; i++) {
			level.m_7731_(pos.m_7495_(), remains.m_61124_(WeltevioBlock.LAYERS, layers[i]), 3);
			Vec3 offset = fire.m_60824_(level, pos);
			assertEquals(0.0, offset.f_82479_);
			assertEquals(offsets[i], offset.f_82480_);
			assertEquals(0.0, offset.f_82481_);
		}
		assertEquals(Vec3.f_82478_, Blocks.f_50069_.m_49966_().m_60824_(level, pos));
		level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
		assertEquals(Vec3.f_82478_, fire.m_60824_(level, pos));
	}
}
