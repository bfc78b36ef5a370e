// Stand-in for Minecraft 1.20.1, not the game's code: a vanilla particle whose provider takes a sprite set.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

public class HeartParticle {
	public static class Provider implements ParticleProvider<SimpleParticleType> {
		public Provider(SpriteSet sprites) {
		}
	}
}
