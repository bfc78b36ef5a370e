// Stand-in for Minecraft 1.20.1, not the game's code: a world held in memory (blocks, block entities, entities), with block light a run can set and the sounds played recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
	public final boolean f_46443_;
	public RandomSource f_46441_;
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	/** Block light by position, as a run sets it; elsewhere it is dark. */
	public final Map<BlockPos, Integer> blockLight = new HashMap<>();
	/** Every sound played, in order. */
	public final List<SoundEvent> sounds = new ArrayList<>();

	protected Level(boolean clientSide, long seed) {
		this.f_46443_ = clientSide;
		this.f_46441_ = RandomSource.m_216335_(seed);
	}

	@Override
	public boolean m_5776_() { return f_46443_; }
	public RandomSource m_213780_() { return f_46441_; }
	/**
	 * Always null here, unlike a server level, which returns its server.
	 */
	public MinecraftServer m_7654_() { return null; }
	public DamageSources m_269111_() { return damageSources; }
	public boolean m_46749_(BlockPos pos) { return true; }

	@Override
	public BlockState m_8055_(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
	}

	@Override
	public BlockEntity m_7702_(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/** Flags as in the game: 1 tells the neighbours, 16 skips their shape updates. */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		pos = pos.m_7949_();
		BlockState old = m_8055_(pos);
		if (old.equals(state)) return false;
		if (state.m_60795_()) blocks.remove(pos);
		else blocks.put(pos, state);
		// The old block's removal hook and the new block's placement hook are not called here,
		// unlike the game; only the block entity is swapped.
		BlockEntity be = blockEntities.get(pos);
		if (be != null && old.m_60734_() != state.m_60734_()) {
			blockEntities.remove(pos).m_7651_();
			be = null;
		}
		if (be != null) be.m_155250_(state);
		else if (state.m_60734_() instanceof EntityBlock entityBlock && (be = entityBlock.m_142194_(pos, state)) != null) {
			be.m_142339_(this);
			blockEntities.put(pos, be);
		}
		for (Direction d : Direction.values()) {
			BlockPos np = pos.m_121945_(d);
			BlockState neighbor = m_8055_(np);
			if (neighbor.m_60795_()) continue;
			if ((flags & 16) == 0) {
				BlockState updated = neighbor.m_60734_().m_7417_(neighbor, d.m_122424_(), state, this, np, pos);
				if (!updated.equals(neighbor)) m_7731_(np, neighbor = updated, 2 | 16);
			}
			if ((flags & 1) != 0 && !neighbor.m_60795_()) neighbor.m_60734_().m_6861_(neighbor, this, np, old.m_60734_(), pos, false);
		}
		return true;
	}

	public boolean m_7471_(BlockPos pos, boolean moving) {
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/**
	 * The join event is posted after adding, and cancelling it does not keep the entity out,
	 * unlike the game.
	 */
	public boolean m_7967_(Entity entity) {
		if (entities.contains(entity)) return false;
		entities.add(entity);
		MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
		return true;
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities)
			if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(area) && filter.test(type.cast(e))) found.add(type.cast(e));
		return found;
	}

	public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(sound);
	}

	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(sound);
	}

	/**
	 * The heightmap type is ignored and any stored block counts, unlike the game.
	 */
	public int m_6924_(Heightmap.Types type, int x, int z) {
		int top = -64;
		for (BlockPos p : blocks.keySet())
			if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_() + 1);
		return top;
	}

	public boolean m_45914_(double x, double y, double z, double range) {
		for (Entity e : entities) {
			double dx = e.m_20185_() - x, dy = e.m_20186_() - y, dz = e.m_20189_() - z;
			if (e instanceof Player && e.m_6084_() && (range < 0 || dx * dx + dy * dy + dz * dz < range * range)) return true;
		}
		return false;
	}

	/**
	 * Sky light is always 0 here, unlike the game.
	 */
	public int m_45517_(LightLayer layer, BlockPos pos) {
		return layer == LightLayer.BLOCK ? blockLight.getOrDefault(pos, 0) : 0;
	}
}
