// Stand-in for Minecraft 1.20.1, not the game's code: a text, here only a translation key.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static Component m_237115_(String key) {
		return () -> key;
	}
}
