// Stand-in for Minecraft 1.20.1, not the game's code: the client's connection, which handles packets into its level.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class ClientPacketListener implements ClientGamePacketListener {
	private final ClientLevel level;

	public ClientPacketListener(ClientLevel level) {
		this.level = level;
	}

	public ClientLevel m_105147_() { return level; }
}
