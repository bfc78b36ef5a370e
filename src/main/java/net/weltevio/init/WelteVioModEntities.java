/*
 * Registers the two gravebloom entity types in the weltevio namespace, and on the mod bus gives
 * each the attribute set built from its class's createAttributes. The organism is in
 * MobCategory.MONSTER and the segment in MISC. Both have a tracking range of 128, and their
 * builders are given 2.0 by 2.0 and 1.7 by 1.3 respectively.
 */
package net.weltevio.init;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.WelteVioMod;
import net.weltevio.entity.GravebloomEntity;
import net.weltevio.entity.GravebloomSegmentEntity;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WelteVioModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, WelteVioMod.MODID);
	public static final RegistryObject<EntityType<GravebloomEntity>> GRAVEBLOOM = register("gravebloom",
			EntityType.Builder.<GravebloomEntity>m_20704_(GravebloomEntity::new, MobCategory.MONSTER).setTrackingRange(128).m_20699_(2.0f, 2.0f));
	public static final RegistryObject<EntityType<GravebloomSegmentEntity>> GRAVEBLOOM_SEGMENT = register("gravebloom_segment",
			EntityType.Builder.<GravebloomSegmentEntity>m_20704_(GravebloomSegmentEntity::new, MobCategory.MISC).setTrackingRange(128).m_20699_(1.7f, 1.3f));

	/**
	 * The builder's final call runs inside the supplier with the registry name as its argument, so
	 * the type is made only when the register creates the entry.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Every registered type here gets attributes; this event fires after registration, so
		// get() resolves for both.
		event.put(GRAVEBLOOM.get(), GravebloomEntity.createAttributes().m_22265_());
		event.put(GRAVEBLOOM_SEGMENT.get(), GravebloomSegmentEntity.createAttributes().m_22265_());
	}
}
