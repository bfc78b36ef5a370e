/*
 * Defers spawns to the server tick: callers add entries to one static concurrent queue, and at the
 * END phase of each server tick onServerTick removes and runs up to SPAWNS_PER_TICK entries that
 * belong to that server. A pile entry asks the WeltevioBlock still at its position to spawn its
 * mobs. A strength entry picks a ConfigProcedure spawn rule for its strength, puts the mob at the
 * block centre, adds health by strength, gives it the target if one was passed and adds it to the
 * level.
 */
package net.weltevio;

import java.util.Iterator;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.procedures.ConfigProcedure;

/**
 * Queues the spawns of the remains and of the organism's waves, and works a few entries off each server tick so
 * that a wave spreads over ticks.
 */
@Mod.EventBusSubscriber
public class ZombieSpawnPipeline {
	/**
	 * Entries consumed per tick: a wave of 10 entries takes three ticks, 4, 4 and 2.
	 */
	public static final int SPAWNS_PER_TICK = 4;
	private static final Queue<Entry> QUEUE = new ConcurrentLinkedQueue<>();

	/** A pile entry (strength 0) spawns from the pile still at pos; a position entry spawns by strength as the layer. */
	private record Entry(ServerLevel level, BlockPos pos, int strength, Player target) {
	}

	/**
	 * Pile entries carry strength 0 and no target, so spawnMobs receives null as its target.
	 */
	public static void enqueue(ServerLevel level, BlockPos pos) {
		QUEUE.add(new Entry(level, pos, 0, null));
	}

	public static void enqueueAtPosition(ServerLevel level, BlockPos pos, int strength, Player target) {
		QUEUE.add(new Entry(level, pos, strength, target));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		int spawned = 0;
		// Stops after four consumed entries or at the queue's end; the rest keep their order for
		// the next tick.
		for (Iterator<Entry> it = QUEUE.iterator(); it.hasNext() && spawned < SPAWNS_PER_TICK; ) {
			Entry entry = it.next();
			// Entries of another server's level stay queued and do not count against the cap.
			if (entry.level.m_7654_() != event.getServer()) continue;
			// Removed before spawning, so an exception during the spawn drops the entry instead of
			// retrying it every tick.
			it.remove();
			spawned++;
			if (entry.strength == 0) {
				// The block is read again when the entry runs: if it is no longer a WeltevioBlock,
				// the entry ends without a spawn.
				BlockState state = entry.level.m_8055_(entry.pos);
				if (state.m_60734_() instanceof WeltevioBlock block) {
					block.spawnMobs(entry.level, entry.pos, state, entry.target, false);
				}
			} else {
				spawnAtPosition(entry);
			}
		}
	}

	private static void spawnAtPosition(Entry entry) {
		ServerLevel level = entry.level;
		// ConfigProcedure takes java.util.Random, so a new one is seeded from level.f_46441_ for
		// each spawn.
		ConfigProcedure.SpawnRule rule = ConfigProcedure.getRandomSpawnRuleForLayers(entry.strength, new Random(level.f_46441_.m_188505_()));
		// No rule matches, for example before the config has loaded or for a strength outside
		// every rule's layer range, so nothing spawns.
		if (rule == null || rule.mobType == null) return;
		// A created entity that is not a Mob, or a null result, spawns nothing.
		if (rule.mobType.m_20615_(level) instanceof Mob mob) {
			mob.m_7678_(entry.pos.m_123341_() + 0.5, entry.pos.m_123342_(), entry.pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
			ConfigProcedure.applyEnhancements(mob, rule, entry.strength);
			if (entry.target != null) mob.m_6710_(entry.target);
			level.m_7967_(mob);
		}
	}
}
