/*
 * Mod entry point: on construction it attaches the five deferred registers (sounds, blocks, block
 * entities, entities, particles) to the mod event bus and registers ConfigProcedure.SPEC as the
 * common config file weltevio-common.toml. Every RegistryObject in the init classes resolves only
 * through these attachments, and ConfigProcedure's parsed lists fill only once Forge loads that
 * file.
 */
package net.weltevio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.weltevio.init.WelteVioModBlockEntities;
import net.weltevio.init.WelteVioModBlocks;
import net.weltevio.init.WelteVioModEntities;
import net.weltevio.init.WelteVioModParticles;
import net.weltevio.init.WelteVioModSounds;
import net.weltevio.procedures.ConfigProcedure;

@Mod("weltevio")
public class WelteVioMod {
	public static final Logger LOGGER = LogManager.getLogger(WelteVioMod.class);
	public static final String MODID = "weltevio";

	public WelteVioMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		WelteVioModSounds.REGISTRY.register(bus);
		WelteVioModBlocks.REGISTRY.register(bus);
		WelteVioModBlockEntities.REGISTRY.register(bus);
		WelteVioModEntities.REGISTRY.register(bus);
		WelteVioModParticles.REGISTRY.register(bus);
		// ConfigProcedure.onConfigLoad reacts to the load and reload events for this spec, so the
		// parsed rules exist only after Forge has read this file.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ConfigProcedure.SPEC, "weltevio-common.toml");
	}
}
