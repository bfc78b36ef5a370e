// Stand-in for Minecraft 1.20.1, not the game's code: a block state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
	private final String name;

	protected Property(String name) {
		this.name = name;
	}

	public String m_61708_() { return name; }

	/** Whether the value is one this property allows. */
	public abstract boolean allows(T value);
}
