// Stand-in for Minecraft 1.20.1, not the game's code: a value in saved data.
package net.minecraft.nbt;

public interface Tag {
}
