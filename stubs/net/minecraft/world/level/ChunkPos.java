// Stand-in for Minecraft 1.20.1, not the game's code: a chunk's coordinates.
package net.minecraft.world.level;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public final int f_45578_;
	public final int f_45579_;

	public ChunkPos(int x, int z) {
		this.f_45578_ = x;
		this.f_45579_ = z;
	}

	public ChunkPos(BlockPos pos) {
		this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	/** The chunk as one number: x in the low half, z in the high half. */
	public long m_45588_() {
		return f_45578_ & 0xFFFFFFFFL | (f_45579_ & 0xFFFFFFFFL) << 32;
	}

	/** Every chunk in the rectangle between the two corners. */
	public static Stream<ChunkPos> m_45599_(ChunkPos a, ChunkPos b) {
		return IntStream.rangeClosed(Math.min(a.f_45578_, b.f_45578_), Math.max(a.f_45578_, b.f_45578_)).boxed()
				.flatMap(x -> IntStream.rangeClosed(Math.min(a.f_45579_, b.f_45579_), Math.max(a.f_45579_, b.f_45579_)).mapToObj(z -> new ChunkPos(x, z)));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
	}

	@Override
	public int hashCode() { return f_45578_ * 31 + f_45579_; }

	@Override
	public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
