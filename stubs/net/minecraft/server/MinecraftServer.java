// Stand-in for Minecraft 1.20.1, not the game's code: a server that ticks its levels and runs queued tasks on the next tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
	public final List<ServerLevel> levels = new ArrayList<>();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final LootDataManager lootData = new LootDataManager();

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public LootDataManager m_278653_() { return lootData; }

	/** One server tick: the tick event's start, the tasks queued before it, every level, the tick event's end. */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
		for (ServerLevel level : new ArrayList<>(levels)) level.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}
}
