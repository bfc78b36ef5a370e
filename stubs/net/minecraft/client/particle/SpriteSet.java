// Stand-in for Minecraft 1.20.1, not the game's code: the sprites a particle description lists.
package net.minecraft.client.particle;

public interface SpriteSet {
}
