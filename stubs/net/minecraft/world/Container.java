// Stand-in for Minecraft 1.20.1, not the game's code: slots of items.
package net.minecraft.world;

public interface Container {
	int m_6643_();
}
