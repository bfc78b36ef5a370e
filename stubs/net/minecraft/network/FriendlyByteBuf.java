// Stand-in for Minecraft 1.20.1, not the game's code: a byte buffer written and then read in the same order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	private ByteBuffer write(int size) {
		if (writerIndex + size > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + size));
		ByteBuffer b = ByteBuffer.wrap(data, writerIndex, size);
		writerIndex += size;
		return b;
	}

	private ByteBuffer read(int size) {
		if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " + " + size + " exceeds writerIndex " + writerIndex);
		ByteBuffer b = ByteBuffer.wrap(data, readerIndex, size);
		readerIndex += size;
		return b;
	}

	public FriendlyByteBuf writeByte(int v) { write(1).put((byte) v); return this; }
	public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
	public FriendlyByteBuf writeInt(int v) { write(4).putInt(v); return this; }
	public FriendlyByteBuf writeLong(long v) { write(8).putLong(v); return this; }
	public FriendlyByteBuf writeFloat(float v) { write(4).putFloat(v); return this; }
	public FriendlyByteBuf writeDouble(double v) { write(8).putDouble(v); return this; }

	public FriendlyByteBuf m_130077_(UUID uuid) {
		return writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
	}

	public byte readByte() { return read(1).get(); }
	public boolean readBoolean() { return readByte() != 0; }
	public int readInt() { return read(4).getInt(); }
	public long readLong() { return read(8).getLong(); }
	public float readFloat() { return read(4).getFloat(); }
	public double readDouble() { return read(8).getDouble(); }
	public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}
