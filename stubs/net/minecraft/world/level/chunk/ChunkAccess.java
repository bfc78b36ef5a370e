// Stand-in for Minecraft 1.20.1, not the game's code: a loaded chunk and the time players have spent in it.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
	private final ChunkPos pos;
	private long inhabitedTime;

	public ChunkAccess(ChunkPos pos) {
		this.pos = pos;
	}

	public ChunkPos m_7697_() { return pos; }
	public long m_6319_() { return inhabitedTime; }
	public void m_6141_(long time) { this.inhabitedTime = time; }
}
