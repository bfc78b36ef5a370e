// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public class EntityDataSerializers {
	public static final EntityDataSerializer<Byte> f_135027_ = of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
	/**
	 * Four fixed bytes here; the game writes a VarInt.
	 */
	public static final EntityDataSerializer<Integer> f_135028_ = of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
	public static final EntityDataSerializer<Float> f_135029_ = of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
	public static final EntityDataSerializer<Boolean> f_135035_ = of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
	/**
	 * Three ints here; the game packs the position into one long.
	 */
	public static final EntityDataSerializer<BlockPos> f_135038_ = of((b, p) -> b.writeInt(p.m_123341_()).writeInt(p.m_123342_()).writeInt(p.m_123343_()),
			b -> new BlockPos(b.readInt(), b.readInt(), b.readInt()));

	private static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
		return new EntityDataSerializer<>() {
			public void m_6856_(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }
			public T m_6709_(FriendlyByteBuf buf) { return reader.apply(buf); }
		};
	}
}
