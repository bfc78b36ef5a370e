// Stand-in for Minecraft 1.20.1, not the game's code: a packet that is written to bytes and handled by a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
	void m_5779_(FriendlyByteBuf buf);

	void m_5797_(T listener);
}
