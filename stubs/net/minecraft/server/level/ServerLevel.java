// Stand-in for Minecraft 1.20.1, not the game's code: a server world that ticks block entities, random ticks and entities, and records the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache();
	/** Every particle sent, in order. */
	public final List<ParticleOptions> particles = new ArrayList<>();
	/** The randomTickSpeed game rule: random ticks per 16x16x16 section a tick. */
	public int randomTickSpeed = 3;

	public ServerLevel(MinecraftServer server, long seed) {
		super(false, seed);
		this.server = server;
		server.levels.add(this);
	}

	@Override
	public MinecraftServer m_7654_() { return server; }
	public ServerChunkCache m_7726_() { return chunkSource; }

	@Override
	public boolean m_46749_(BlockPos pos) {
		ChunkPos c = new ChunkPos(pos);
		return chunkSource.m_7131_(c.f_45578_, c.f_45579_) != null;
	}

	/** Whether the entities of the chunk (as m_45588_ gives it) are loaded: here they load with the chunk. */
	public boolean m_143319_(long chunk) {
		return chunkSource.m_7131_((int) chunk, (int) (chunk >> 32)) != null;
	}

	/** Setting a block loads its chunk. */
	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		chunkSource.load(new ChunkPos(pos));
		return super.m_7731_(pos, state, flags);
	}

	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.add(type);
		return count;
	}

	public Entity m_8791_(UUID uuid) {
		for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(uuid)) return e;
		return null;
	}

	public Iterable<Entity> m_8583_() { return new ArrayList<>(entities); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
			BlockState state = m_8055_(be.m_58899_());
			if (!be.m_58901_() && state.m_60734_() instanceof EntityBlock block) {
				BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
				if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
			}
		}
		for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
			if (e.getValue().m_60823_() && f_46441_.m_188503_(4096) < randomTickSpeed && m_8055_(e.getKey()).equals(e.getValue()))
				e.getValue().m_60734_().m_213898_(e.getValue(), this, e.getKey(), f_46441_);
		}
		for (Entity e : new ArrayList<>(entities)) {
			if (e.m_213877_()) continue;
			e.f_19797_++;
			e.m_8119_();
			BlockState inside = m_8055_(e.m_20183_());
			if (!e.m_213877_() && !inside.m_60795_()) inside.m_60734_().m_7892_(inside, this, e.m_20183_(), e);
		}
		entities.removeIf(Entity::m_213877_);
	}
}
