// Stand-in for Minecraft 1.20.1, not the game's code: makes the particles of one type (making them is not modelled).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
