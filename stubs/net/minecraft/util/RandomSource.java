// Stand-in for Minecraft 1.20.1, not the game's code: the game's random source, on java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	float m_188501_();
	double m_188500_();
	int m_188503_(int bound);
	long m_188505_();

	static RandomSource m_216335_(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			public float m_188501_() { return random.nextFloat(); }
			public double m_188500_() { return random.nextDouble(); }
			public int m_188503_(int bound) { return random.nextInt(bound); }
			public long m_188505_() { return random.nextLong(); }
		};
	}
}
