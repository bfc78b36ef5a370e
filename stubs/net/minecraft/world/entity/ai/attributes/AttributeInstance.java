// Stand-in for Minecraft 1.20.1, not the game's code: an attribute's value on one entity (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private double baseValue;

	public AttributeInstance(double baseValue) {
		this.baseValue = baseValue;
	}

	public double m_22115_() { return baseValue; }
	public void m_22100_(double value) { baseValue = value; }
	public double m_22135_() { return baseValue; }
}
