// Stand-in for Forge 47, not Forge's code: the registries the mod uses, holding the vanilla entries its config and resources name.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only the vanilla entries listed below, while Forge's registries hold every vanilla entry.
 */
public class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = create();
	public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create();
	public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create();
	public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create();
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create();
	public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create();
	/** In the order the loader fires them: blocks before block entities. */
	public static final List<IForgeRegistry<?>> ORDER = List.of(BLOCKS, PARTICLE_TYPES, SOUND_EVENTS, MOB_EFFECTS, ENTITY_TYPES, BLOCK_ENTITY_TYPES);

	static {
		BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
		BLOCKS.register(new ResourceLocation("stone"), Blocks.f_50069_);
		BLOCKS.register(new ResourceLocation("fire"), Blocks.f_50083_);
		MOB_EFFECTS.register(new ResourceLocation("darkness"), MobEffects.f_216964_);
		for (String id : new String[]{"hunger", "poison", "weakness", "slowness", "nausea", "blindness", "wither", "mining_fatigue"})
			MOB_EFFECTS.register(new ResourceLocation(id), new MobEffect());
		for (String id : new String[]{"zombie", "husk", "drowned", "zombie_villager"})
			vanilla(id, EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_(id));
		for (String id : new String[]{"skeleton", "stray", "spider", "creeper", "witch"})
			vanilla(id, EntityType.Builder.<Monster>m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_(id));
		vanilla("player", EntityType.Builder.<LivingEntity>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player"));
	}

	private static void vanilla(String id, EntityType<? extends LivingEntity> type) {
		ENTITY_TYPES.register(new ResourceLocation(id), type);
		// Every vanilla type listed, players too, gets the monster attribute set instead of its
		// own vanilla attributes.
		DefaultAttributes.SUPPLIERS.put(type, Monster.m_33035_().m_22265_());
	}

	private static <V> IForgeRegistry<V> create() {
		Map<ResourceLocation, V> byId = new LinkedHashMap<>();
		Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
		return new IForgeRegistry<>() {
			public void register(ResourceLocation key, V value) {
				if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
				byId.put(key, value);
				byValue.put(value, key);
			}

			public V getValue(ResourceLocation key) { return byId.get(key); }
			public ResourceLocation getKey(V value) { return byValue.get(value); }
			public boolean containsKey(ResourceLocation key) { return byId.containsKey(key); }
		};
	}
}
