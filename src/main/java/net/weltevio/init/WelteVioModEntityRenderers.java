/*
 * Mod-bus handlers registered only for the client dist, so these client classes are never loaded
 * by a dedicated server. Each handler reads a RegistryObject that registration has already filled.
 */
package net.weltevio.init;

import net.weltevio.client.renderer.GravebloomSegmentRenderer;
import net.weltevio.client.renderer.GravebloomRenderer;
import net.weltevio.client.model.ModelGravebloom;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.api.distmarker.Dist;

import net.minecraft.client.particle.HeartParticle;

/**
 * Client only: the model layer, the two entity renderers and the zombie_hand particle provider
 * (a vanilla provider drawing the sprite of particles/zombie_hand.json).
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WelteVioModEntityRenderers {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// createBodyLayer is passed as a supplier and is called by the event's owner, not here.
		event.registerLayerDefinition(ModelGravebloom.LAYER_LOCATION, ModelGravebloom::createBodyLayer);
	}

	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(WelteVioModEntities.GRAVEBLOOM.get(), GravebloomRenderer::new);
		event.registerEntityRenderer(WelteVioModEntities.GRAVEBLOOM_SEGMENT.get(), GravebloomSegmentRenderer::new);
	}

	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		// Reuses HeartParticle.Provider, so zombie_hand particles take that provider's particle
		// behaviour and differ only in the sprite set.
		event.registerSpriteSet(WelteVioModParticles.ZOMBIE_HAND.get(), HeartParticle.Provider::new);
	}
}
