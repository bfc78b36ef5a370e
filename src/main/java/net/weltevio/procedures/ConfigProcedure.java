/*
 * Defines the common config spec in three sections and keeps parsed copies of its four string
 * lists. On each ModConfigEvent for this spec, onConfigLoad turns the spawn-rule, smoldering
 * spawn-rule, debuff and immune-mob entries into objects, logs and skips bad ones, and swaps the
 * results into volatile fields. Callers then pick a weighted spawn rule for a layer count, raise a
 * spawned mob's health by that count, and test hazard immunity. Before the first load the parsed
 * collections are empty, so no rule is picked, no debuff is listed and no mob is immune.
 */
package net.weltevio.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.HashSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.weltevio.WelteVioMod;

/**
 * The common config (weltevio-common.toml) and the rules read from its lists, which are parsed again whenever
 * Forge loads or reloads the file.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ConfigProcedure {
	/**
	 * The static block below defines every value on it and builds SPEC last, so each value field
	 * is assigned before SPEC exists.
	 */
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE;
	public static final ForgeConfigSpec.DoubleValue PLAYER_DETECTION_RADIUS;
	public static final ForgeConfigSpec.IntValue MAX_LIGHT_LEVEL;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPAWN_RULES;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> APPLIED_DEBUFFS;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IMMUNE_MOBS;
	public static final ForgeConfigSpec.DoubleValue SMOLDERING_RESOLVE_CHANCE;
	public static final ForgeConfigSpec.DoubleValue SMOLDERING_CHANCE_TO_COOL_DOWN;
	public static final ForgeConfigSpec.DoubleValue SMOLDERING_FIRE_SPREAD_CHANCE;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SMOLDERING_SPAWN_RULES;
	public static final ForgeConfigSpec.DoubleValue GRAVEBLOOM_GERMINATION_CHANCE;
	public static final ForgeConfigSpec.BooleanValue GRAVEBLOOM_DEBUG_LOGS;
	public static final ForgeConfigSpec.IntValue GRAVEBLOOM_MATURITY_TICKS;
	public static final ForgeConfigSpec.IntValue GRAVEBLOOM_SEARCH_RADIUS;
	public static final ForgeConfigSpec.IntValue GRAVEBLOOM_SIPHON_RADIUS;
	public static final ForgeConfigSpec.ConfigValue<String> GRAVEBLOOM_ROOT_LOOT_TABLE;
	public static final ForgeConfigSpec.DoubleValue GRAVEBLOOM_GROWTH_SPEED;
	public static final ForgeConfigSpec.IntValue GRAVEBLOOM_SIPHON_INTERVAL;
	public static final ForgeConfigSpec.IntValue GRAVEBLOOM_LINGER_TICKS;

	/**
	 * Each reload builds a new collection and then assigns it, so a reader on another thread sees
	 * either the old or the new complete list, never a half-filled one.
	 */
	public static volatile List<ConfiguredEffect> appliedDebuffs = new ArrayList<>();
	private static volatile List<SpawnRule> spawnRules = new ArrayList<>();
	private static volatile List<SpawnRule> smolderingSpawnRules = new ArrayList<>();
	private static volatile Set<ResourceLocation> immuneMobs = new HashSet<>();

	static {
		// push and pop open and close the TOML sections remains, smoldering and gravebloom; keys
		// are scoped by section, which lets spawnRules appear in both remains and smoldering.
		BUILDER.push("remains");
		SPAWN_CHANCE = BUILDER.comment("Chance that a random tick or neighbour update of a pile queues a spawn").defineInRange("spawnChance", 0.25, 0.0, 1.0);
		PLAYER_DETECTION_RADIUS = BUILDER.comment("A pile only spawns with a player within this many blocks").defineInRange("playerDetectionRadius", 24.0, 1.0, 128.0);
		MAX_LIGHT_LEVEL = BUILDER.comment("Highest block light above a pile at which it still spawns").defineInRange("maxLightLevel", 7, 0, 15);
		// Entries are id, lowest layer, highest layer, weight and health per layer; for example,
		// minecraft:husk,6,16,4,0.75 covers piles of 6 to 16 layers. The validator only checks for
		// a String, so the format is checked later by parseSpawnRules.
		SPAWN_RULES = BUILDER.comment("Spawn rules: entity id, lowest layer, highest layer, weight, extra max health per layer")
				.defineList("spawnRules", List.of("minecraft:zombie,1,16,10,0.5", "minecraft:husk,6,16,4,0.75", "minecraft:zombie_villager,12,16,2,1.0"), o -> o instanceof String);
		APPLIED_DEBUFFS = BUILDER.comment("Effects given by a hurting pile: effect id, duration in ticks, amplifier")
				.defineList("appliedDebuffs", List.of("minecraft:hunger,200,0", "minecraft:poison,60,0"), o -> o instanceof String);
		IMMUNE_MOBS = BUILDER.comment("Mobs that path through remains as if they were not there")
				.defineList("immuneMobs", List.of("minecraft:zombie", "minecraft:husk", "minecraft:drowned", "minecraft:zombie_villager"), o -> o instanceof String);
		BUILDER.pop();
		BUILDER.push("smoldering");
		SMOLDERING_RESOLVE_CHANCE = BUILDER.comment("Chance a random tick ends the smoldering").defineInRange("resolveChance", 0.1, 0.0, 1.0);
		SMOLDERING_CHANCE_TO_COOL_DOWN = BUILDER.comment("Chance an ending leaves burnt remains instead of nothing").defineInRange("chanceToCoolDown", 0.6, 0.0, 1.0);
		SMOLDERING_FIRE_SPREAD_CHANCE = BUILDER.comment("Chance a random tick sets fire beside the pile").defineInRange("fireSpreadChance", 0.2, 0.0, 1.0);
		// Same key as the remains list but in the smoldering section, parsed into
		// smolderingSpawnRules.
		SMOLDERING_SPAWN_RULES = BUILDER.comment("Spawn rules of smoldering remains, as spawnRules")
				.defineList("spawnRules", List.of("minecraft:husk,1,16,10,0.5", "minecraft:zombie,1,16,5,0.25"), o -> o instanceof String);
		BUILDER.pop();
		BUILDER.push("gravebloom");
		GRAVEBLOOM_GERMINATION_CHANCE = BUILDER.comment("Chance a random tick of a 16-layer pile germinates a gravebloom root").defineInRange("germinationChance", 0.05, 0.0, 1.0);
		GRAVEBLOOM_DEBUG_LOGS = BUILDER.comment("Log the gravebloom's cycle").define("debugLogs", false);
		GRAVEBLOOM_MATURITY_TICKS = BUILDER.comment("Ticks a root incubates before it searches a target; a failed search retries 400 ticks later").defineInRange("maturityTicks", 2400, 400, 72000);
		GRAVEBLOOM_SEARCH_RADIUS = BUILDER.comment("Search radius for the target chunk, in blocks").defineInRange("searchRadius", 100, 32, 512);
		GRAVEBLOOM_SIPHON_RADIUS = BUILDER.comment("Horizontal radius around the root whose remains are siphoned, in blocks").defineInRange("siphonRadius", 8, 1, 32);
		GRAVEBLOOM_ROOT_LOOT_TABLE = BUILDER.comment("Loot table of the completed root").define("rootLootTable", "minecraft:chests/simple_dungeon");
		GRAVEBLOOM_GROWTH_SPEED = BUILDER.comment("Blocks the organism grows per tick").defineInRange("growthSpeed", 0.25, 0.01, 4.0);
		GRAVEBLOOM_SIPHON_INTERVAL = BUILDER.comment("Ticks between two siphon waves").defineInRange("siphonInterval", 100, 1, 12000);
		GRAVEBLOOM_LINGER_TICKS = BUILDER.comment("Ticks the organism lingers before it crumbles").defineInRange("lingerTicks", 600, 1, 72000);
		BUILDER.pop();
		// Built only after all three sections are popped, so SPEC holds every value defined above.
		SPEC = BUILDER.build();
	}

	/**
	 * One parsed appliedDebuffs entry; duration and amplifier are kept exactly as parsed, with no
	 * range check.
	 */
	public static class ConfiguredEffect {
		public final MobEffect effect;
		public final int duration;
		public final int amplifier;

		public ConfiguredEffect(MobEffect effect, int duration, int amplifier) {
			this.effect = effect;
			this.duration = duration;
			this.amplifier = amplifier;
		}
	}

	/**
	 * One parsed spawn rule: minLayer and maxLayer are inclusive bounds tested in pickRule, and a
	 * weight of 0 or less keeps the rule from being picked.
	 */
	public static class SpawnRule {
		public final EntityType<?> mobType;
		public final int minLayer;
		public final int maxLayer;
		public final int weight;
		public final double healthPerLayer;

		public SpawnRule(EntityType<?> mobType, int minLayer, int maxLayer, int weight, double healthPerLayer) {
			this.mobType = mobType;
			this.minLayer = minLayer;
			this.maxLayer = maxLayer;
			this.weight = weight;
			this.healthPerLayer = healthPerLayer;
		}
	}

	@SubscribeEvent
	public static void onConfigLoad(ModConfigEvent event) {
		// Configs whose spec is not SPEC are ignored.
		if (event.getConfig().getSpec() != SPEC) return;
		// Each list is parsed completely before the volatile assignment replaces the old one.
		spawnRules = parseSpawnRules(SPAWN_RULES.get());
		smolderingSpawnRules = parseSpawnRules(SMOLDERING_SPAWN_RULES.get());
		List<ConfiguredEffect> effects = new ArrayList<>();
		for (String entry : APPLIED_DEBUFFS.get()) {
			// For example, minecraft:poison,60,0 splits into three parts: poison for 60 ticks at
			// amplifier 0.
			String[] parts = entry.split(",");
			try {
				// A malformed id makes the ResourceLocation constructor throw, which the catch
				// below logs.
				MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(parts[0].trim()));
				// The field count is checked before any number is parsed, so a short entry is
				// rejected with this message instead of an index error.
				if (effect == null || parts.length != 3) throw new IllegalArgumentException("unknown effect or not 3 fields");
				effects.add(new ConfiguredEffect(effect, Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())));
			} catch (RuntimeException e) {
				WelteVioMod.LOGGER.warn("[CONFIG] Skipping debuff '{}': {}", entry, e.getMessage());
			}
		}
		appliedDebuffs = effects;
		Set<ResourceLocation> immune = new HashSet<>();
		for (String entry : IMMUNE_MOBS.get()) {
			try {
				ResourceLocation id = new ResourceLocation(entry.trim());
				// Unknown ids are dropped here, so isMobImmuneToHazard can only match registered
				// types.
				if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) throw new IllegalArgumentException("unknown entity");
				immune.add(id);
			} catch (RuntimeException e) {
				WelteVioMod.LOGGER.warn("[CONFIG] Skipping immune mob '{}': {}", entry, e.getMessage());
			}
		}
		immuneMobs = immune;
	}

	/**
	 * Shared by both rule lists; valid entries keep their config order, which pickRule walks when
	 * it subtracts weights.
	 */
	private static List<SpawnRule> parseSpawnRules(List<? extends String> entries) {
		List<SpawnRule> rules = new ArrayList<>();
		for (String entry : entries) {
			String[] parts = entry.split(",");
			try {
				EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(parts[0].trim()));
				// Five fields are required: minecraft:zombie,1,16,10 lacks the health field and is
				// skipped with a warning.
				if (type == null || parts.length != 5) throw new IllegalArgumentException("unknown entity or not 5 fields");
				rules.add(new SpawnRule(type, Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()),
						Integer.parseInt(parts[3].trim()), Double.parseDouble(parts[4].trim())));
			} catch (RuntimeException e) {
				WelteVioMod.LOGGER.warn("[CONFIG] Skipping spawn rule '{}': {}", entry, e.getMessage());
			}
		}
		return rules;
	}

	/**
	 * ZombieSpawnPipeline passes a new Random for each spawn, with the strength as the layer.
	 */
	public static SpawnRule getRandomSpawnRuleForLayers(int layer, Random random) {
		return pickRule(spawnRules, layer, random);
	}

	public static SpawnRule getRandomSmolderingSpawnRuleForLayers(int layer, Random random) {
		return pickRule(smolderingSpawnRules, layer, random);
	}

	/** A pick weighted by the rules whose layer range holds the layer; null when none does. */
	private static SpawnRule pickRule(List<SpawnRule> rules, int layer, Random random) {
		// First pass: collect the rules whose range holds the layer and whose weight is positive,
		// and sum their weights; the second pass subtracts each weight from a roll in [0, total)
		// until it goes negative.
		List<SpawnRule> matching = new ArrayList<>();
		int totalWeight = 0;
		for (SpawnRule rule : rules) {
			if (layer >= rule.minLayer && layer <= rule.maxLayer && rule.weight > 0) {
				matching.add(rule);
				totalWeight += rule.weight;
			}
		}
		// A zero total means nothing matched, for example layer 0 or 17 with the default rules,
		// and it also keeps nextInt(0) from throwing.
		if (totalWeight <= 0) return null;
		// With the defaults at layer 12, zombie 10, husk 4 and zombie_villager 2 give a total of
		// 16: rolls 0 to 9 pick zombie, 10 to 13 husk, and 14 to 15 zombie_villager.
		int roll = random.nextInt(totalWeight);
		for (SpawnRule rule : matching) {
			roll -= rule.weight;
			if (roll < 0) return rule;
		}
		// Not reached with a positive total, since the roll is always below the sum of the matched
		// weights.
		return null;
	}

	/** Adds the rule's extra max health per layer, then heals the mob to full. */
	public static void applyEnhancements(Mob mob, SpawnRule rule, int layer) {
		AttributeInstance maxHealth = mob.m_21051_(Attributes.f_22276_);
		// The added amount is healthPerLayer times layer: the default zombie rule adds 0.5 × 16 =
		// 8 at 16 layers and 0.5 at 1 layer.
		maxHealth.m_22100_(maxHealth.m_22115_() + rule.healthPerLayer * layer);
		// Comes after the raise so that full health means the new maximum.
		mob.m_21153_(mob.m_21233_());
	}

	public static boolean isMobImmuneToHazard(EntityType<?> type) {
		// Looks up the type's registry key in the set from the last load; before any load the set
		// is empty, so this returns false.
		return immuneMobs.contains(ForgeRegistries.ENTITY_TYPES.getKey(type));
	}
}
