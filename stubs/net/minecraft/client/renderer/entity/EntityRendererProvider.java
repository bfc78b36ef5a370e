// Stand-in for Minecraft 1.20.1, not the game's code: makes a renderer; its Context bakes the registered model layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.EntityRenderersEvent;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> m_174009_(Context context);

	class Context {
		public ModelPart m_174023_(ModelLayerLocation layer) {
			LayerDefinition definition = EntityRenderersEvent.LAYERS.get(layer);
			if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
			return definition.m_171564_();
		}
	}
}
