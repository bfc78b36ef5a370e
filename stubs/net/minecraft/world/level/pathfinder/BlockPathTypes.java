// Stand-in for Minecraft 1.20.1, not the game's code: a path node type with its default malus (Forge lets mods create more).
package net.minecraft.world.level.pathfinder;

public final class BlockPathTypes {
	private final String name;
	private final float malus;

	private BlockPathTypes(String name, float malus) {
		this.name = name;
		this.malus = malus;
	}

	public static BlockPathTypes create(String name, float malus) {
		return new BlockPathTypes(name, malus);
	}

	public float m_77124_() { return malus; }

	@Override
	public String toString() { return name; }
}
