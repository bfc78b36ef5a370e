// Stand-in for Minecraft 1.20.1, not the game's code: the loaded chunks and the tickets that keep chunks loaded, which a run can read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ServerChunkCache {
	public record Ticket(TicketType<?> type, ChunkPos pos, int level, Object key) {
	}

	private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
	public final List<Ticket> tickets = new ArrayList<>();

	/** Loads the chunk, as a player or a ticket nearby would. */
	public ChunkAccess load(ChunkPos pos) {
		return chunks.computeIfAbsent(pos, ChunkAccess::new);
	}

	public ChunkAccess m_7131_(int x, int z) {
		return chunks.get(new ChunkPos(x, z));
	}

	public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int level, T key) {
		tickets.add(new Ticket(type, pos, level, key));
	}

	public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int level, T key) {
		tickets.remove(new Ticket(type, pos, level, key));
	}
}
