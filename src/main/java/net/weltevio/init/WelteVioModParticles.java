/*
 * Deferred register for the mod's one particle type, zombie_hand; WelteVioMod attaches it to the
 * mod bus and WelteVioModEntityRenderers gives it a provider on the client.
 */
package net.weltevio.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.WelteVioMod;

public class WelteVioModParticles {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, WelteVioMod.MODID);
	public static final RegistryObject<SimpleParticleType> ZOMBIE_HAND = REGISTRY.register("zombie_hand", () -> new SimpleParticleType(false));
}
