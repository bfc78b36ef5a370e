// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.util;

public class Mth {
	public static double m_14008_(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	public static int m_14107_(double value) {
		return (int) Math.floor(value);
	}

	/**
	 * Exact, unlike the game's table-based approximation.
	 */
	public static double m_14136_(double y, double x) {
		return Math.atan2(y, x);
	}
}
