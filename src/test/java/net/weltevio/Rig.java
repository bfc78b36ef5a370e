/*
 * Base for the mod's tests. It loads the mod once, and gives each test instance its own server and
 * level. Helpers build layered remains states, make mobs by id, list entities near the origin and
 * advance the server tick by tick.
 */
package net.weltevio;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.block.BurntWeltevioBlock;

/** A server with one level, the mod loaded as Forge loads it. */
abstract class Rig {
	static {
		// Being static, this load runs once per JVM, when Rig is first initialised.
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	final MinecraftServer server = new MinecraftServer();
	final ServerLevel level = new ServerLevel(server, 7L);

	/** A random source whose float rolls cycle through the given values and whose int rolls give i. */
	static RandomSource rolls(int i, float... floats) {
		return new RandomSource() {
			int next;

			// With no floats given, any float roll throws ArithmeticException from the modulo by
			// zero.
			public float m_188501_() { return floats[next++ % floats.length]; }
			public double m_188500_() { return 0.5; }
			// The bound is ignored, so i may lie outside it.
			public int m_188503_(int bound) { return i; }
			public long m_188505_() { return 0L; }
		};
	}

	static BlockState pile(RegistryObject<Block> block, int layers) {
		return block.get().m_49966_().m_61124_(BurntWeltevioBlock.LAYERS, layers);
	}

	Mob mob(String id) {
		return (Mob) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
	}

	<T extends Entity> List<T> all(Class<T> type) {
		// Lists only entities inside the unit box at the origin grown by 200, that is -200 to 201
		// on each axis.
		return level.m_6443_(type, new AABB(BlockPos.f_121853_).m_82400_(200), e -> true);
	}

	void tickUntil(BooleanSupplier done, int max) {
		// The condition is checked before each tick, so ticking stops early once it holds. If it
		// still fails after max ticks, an AssertionError is thrown.
		for (int t = 0; t < max && !done.getAsBoolean(); t++) server.tick();
		if (!done.getAsBoolean()) throw new AssertionError("not reached in " + max + " ticks");
	}

	void ticks(int n) {
		for (int t = 0; t < n; t++) server.tick();
	}
}
