/*
 * Checks what loading the mod registers and that the config file gets written. It also checks how
 * mobs joining the level treat the remains hazard, and how the common config is parsed,
 * range-checked and turned into spawn rules and debuffs.
 */
package net.weltevio;

import static net.weltevio.procedures.ConfigProcedure.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.init.WelteVioModBlockEntities;
import net.weltevio.init.WelteVioModEntities;
import net.weltevio.init.WelteVioModParticles;
import net.weltevio.init.WelteVioModSounds;

class ModLoadingTest extends Rig {
	static ResourceLocation id(String path) {
		return new ResourceLocation("weltevio", path);
	}

	@Test
	void loadingFillsEveryRegistryAndTheConfig() {
		for (String block : List.of("weltevio", "smoldering_weltevio", "burnt_weltevio", "gravebloom_root"))
			assertTrue(ForgeRegistries.BLOCKS.containsKey(id(block)), block);
		assertSame(WelteVioModBlockEntities.GRAVEBLOOM_ROOT.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("gravebloom_root")));
		// The organism's default max health is 60 and a segment's is 15.
		assertEquals(60.0, DefaultAttributes.m_22297_(ForgeRegistries.ENTITY_TYPES.getValue(id("gravebloom"))).values.get(Attributes.f_22276_));
		assertEquals(15.0, DefaultAttributes.m_22297_(WelteVioModEntities.GRAVEBLOOM_SEGMENT.get()).values.get(Attributes.f_22276_));
		// Counts the mod's sounds whose registry id resolves to the very object it registered.
		assertEquals(21, WelteVioModSounds.REGISTRY.getEntries().stream().filter(s -> ForgeRegistries.SOUND_EVENTS.getValue(s.getId()) == s.get()).count());
		assertSame(WelteVioModParticles.ZOMBIE_HAND.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("zombie_hand")));
		assertTrue(Files.exists(ModLoader.GAME_DIR.resolve("config/weltevio-common.toml")));
	}

	@Test
	void joiningMobsAvoidTheRemainsUnlessImmune() {
		Mob skeleton = mob("skeleton"), zombie = mob("zombie");
		level.m_7967_(skeleton);
		level.m_7967_(zombie);
		// Skeletons get a pathfinding malus of -1, which vanilla pathing treats as impassable;
		// zombies, immune by default, get 0.
		assertEquals(-1f, skeleton.m_21439_(WeltevioBlock.ZOMBIE_REMAINS_HAZARD));
		assertEquals(0f, zombie.m_21439_(WeltevioBlock.ZOMBIE_REMAINS_HAZARD));
	}

	@Test
	void configFileIsReadWithDefaultsRangesAndSkippedEntries() throws Exception {
		Path file = ModLoader.GAME_DIR.resolve("config/weltevio-common.toml");
		assertTrue(Files.readString(file).contains("spawnChance = 0.25"));
		try {
			// The out-of-range spawnChance 7.0 is expected to fall back to 0.25, and the absent
			// maturity key to 2400. The unknown effect is expected to be left out of the debuffs.
			Files.writeString(file, "[remains]\nspawnChance = 7.0\nmaxLightLevel = 3\n"
					+ "spawnRules = [\"minecraft:zombie,1,8,1,0\", \"minecraft:skeleton,5,16,3,0.5\", \"minecraft:not_a_mob,1,16,1,0\","
					+ " \"minecraft:zombie,1,x,1,0\", \"minecraft:zombie,1,16\", \"Bad Id,1,16,1,0\"]\n"
					+ "appliedDebuffs = [\"minecraft:nope,1,1\", \"minecraft:weakness,40,1\"]\nimmuneMobs = [\"minecraft:skeleton\"]\n");
			ModLoader.reloadConfigs();
			assertEquals(0.25, SPAWN_CHANCE.get());
			assertEquals(3, MAX_LIGHT_LEVEL.get());
			assertEquals(2400, GRAVEBLOOM_MATURITY_TICKS.get());
			assertEquals(1, appliedDebuffs.size());
			assertEquals(40, appliedDebuffs.get(0).duration);
			assertTrue(isMobImmuneToHazard(mob("skeleton").m_6095_()));
			Random random = new Random(1);
			// At 2 layers only the zombie rule (layers 1 to 8) applies, and at 17 none does. At 6
			// both apply, and weights 1 and 3 give about 3/4 of 4000, 3000 ± 150, as skeletons.
			assertSame(mob("zombie").m_6095_(), getRandomSpawnRuleForLayers(2, random).mobType);
			assertNull(getRandomSpawnRuleForLayers(17, random));
			int skeletons = 0;
			for (int i = 0; i < 4000; i++)
				if (getRandomSpawnRuleForLayers(6, random).mobType == mob("skeleton").m_6095_()) skeletons++;
			assertEquals(3000, skeletons, 150);
			Mob skeleton = mob("skeleton");
			// At 12 layers only the skeleton rule applies; with 8 passed, its max and current
			// health both become 24.
			applyEnhancements(skeleton, getRandomSpawnRuleForLayers(12, random), 8);
			assertEquals(24f, skeleton.m_21233_());
			assertEquals(24f, skeleton.m_21223_());
		} finally {
			// Deleting the file and reloading restores the defaults for any test that runs after
			// this one.
			Files.delete(file);
			ModLoader.reloadConfigs();
		}
	}
}
