/*
 * Exercises the layered remains blocks. Covered are contact damage that spares the undead, random
 * ticks that queue a zombie spawn costing one layer, and the player, light and neighbour
 * conditions for that spawn. Also covered are germination of a full pile into the root, one drop
 * per layer, fire turning remains smoldering then burnt or gone, and addLayer's cap of 16. Fixed
 * rolls from Rig pick every random outcome.
 */
package net.weltevio;

import static net.weltevio.init.WelteVioModBlocks.BURNT_WELTEVIO;
import static net.weltevio.init.WelteVioModBlocks.SMOLDERING_WELTEVIO;
import static net.weltevio.init.WelteVioModBlocks.WELTEVIO;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.registries.ForgeRegistries;
import net.weltevio.block.BurntWeltevioBlock;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.block.entity.GravebloomRootBlockEntity;
import net.weltevio.init.WelteVioModBlocks;
import net.weltevio.init.WelteVioModParticles;

class RemainsTest extends Rig {
	final BlockPos pos = new BlockPos(0, 64, 0);

	int layers(BlockPos at) {
		// getValue throws when the block there has no LAYERS property, so call this only on the
		// remains family.
		return level.m_8055_(at).m_61143_(BurntWeltevioBlock.LAYERS);
	}

	BlockState place(BlockState state) {
		level.m_7731_(pos, state, 3);
		return state;
	}

	@Test
	void hurtsByLayersWithDebuffsButSparesTheUndead() {
		Mob skeleton = mob("skeleton"), zombie = mob("zombie");
		level.f_46441_ = rolls(52, 0f);
		BlockState full = place(pile(WELTEVIO, 16));
		// A zombie keeps its full 20 health, while a skeleton on the 16-layer pile drops to 15,
		// gains hunger and sets off the hand particle and two sounds.
		full.m_60734_().m_7892_(full, level, pos, zombie);
		full.m_60734_().m_7892_(full, level, pos, skeleton);
		assertEquals(20f, zombie.m_21223_());
		assertEquals(15f, skeleton.m_21223_());
		assertNotNull(skeleton.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("hunger"))));
		assertTrue(level.particles.contains(WelteVioModParticles.ZOMBIE_HAND.get()));
		assertEquals(2, level.sounds.size());
		BlockState less = pile(WELTEVIO, 15);
		// Neither touching 15 layers nor touching the full pile again at tick count 5 takes the
		// skeleton below 15.
		less.m_60734_().m_7892_(less, level, pos, skeleton);
		skeleton.f_19797_ = 5;
		full.m_60734_().m_7892_(full, level, pos, skeleton);
		assertEquals(15f, skeleton.m_21223_());
	}

	@Test
	void randomTickQueuesASpawnThatStripsALayer() {
		level.m_7967_(new Player(level, pos.m_7918_(2, 0, 0)));
		BlockState three = place(pile(WELTEVIO, 3));
		// The spawn is queued, not done in the random tick: no zombie appears until the next
		// server tick, which also takes the pile from 3 layers to 2.
		three.m_60734_().m_213898_(three, level, pos, rolls(0, 0f));
		assertTrue(all(Zombie.class).isEmpty());
		ticks(1);
		assertEquals(1, all(Zombie.class).size());
		assertEquals(2, layers(pos));
		BlockState one = place(pile(WELTEVIO, 1));
		// A one-layer pile is removed by its spawn.
		one.m_60734_().m_213898_(one, level, pos, rolls(0, 0f));
		ticks(1);
		assertTrue(level.m_8055_(pos).m_60795_());
		place(one).m_60734_().m_213898_(one, level, pos, rolls(0, 0f));
		// The queued spawn still happens when the block is removed before the tick.
		level.m_7471_(pos, false);
		ticks(1);
		assertEquals(2, all(Zombie.class).size());
	}

	@Test
	void spawnsNeedAPlayerNearInTheDarkAndNoRemainsNeighbour() {
		BlockState three = place(pile(WELTEVIO, 3));
		WeltevioBlock block = (WeltevioBlock) three.m_60734_();
		// No spawn without a player near, nor with block light 8 above the pile.
		block.m_213898_(three, level, pos, rolls(0, 0f));
		level.m_7967_(new Player(level, pos.m_7918_(2, 0, 0)));
		level.blockLight.put(pos.m_7494_(), 8);
		block.m_213898_(three, level, pos, rolls(0, 0f));
		level.blockLight.clear();
		level.f_46441_ = rolls(4095, 0.2f);
		// With burnt remains below, the pile keeps its 3 layers through the next tick.
		block.m_6861_(three, level, pos, BURNT_WELTEVIO.get(), pos.m_7495_(), false);
		block.m_48792_(level, pos, three, three, null);
		ticks(1);
		assertEquals(3, layers(pos));
		block.m_6861_(three, level, pos, Blocks.f_50069_, pos.m_7495_(), false);
		ticks(1);
		// After a stone neighbour and a reset to 3 layers, the last call leaves 2 layers and two
		// zombies in all.
		level.f_46441_ = rolls(4095, 0.1f);
		place(three);
		block.m_48792_(level, pos, three, Blocks.f_50016_.m_49966_(), null);
		assertEquals(2, layers(pos));
		assertEquals(2, all(Zombie.class).size());
	}

	@Test
	void aFullPileGerminatesIntoTheRoot() {
		BlockState full = place(pile(WELTEVIO, 16));
		// A float roll of 0.06 leaves the full pile as it is; 0 turns it into the root with its
		// block entity.
		full.m_60734_().m_213898_(full, level, pos, rolls(0, 0.06f));
		assertSame(WELTEVIO.get(), level.m_8055_(pos).m_60734_());
		full.m_60734_().m_213898_(full, level, pos, rolls(0, 0f));
		assertSame(WelteVioModBlocks.GRAVEBLOOM_ROOT.get(), level.m_8055_(pos).m_60734_());
		assertInstanceOf(GravebloomRootBlockEntity.class, level.m_7702_(pos));
	}

	@Test
	void dropsOneRollPerLayer() {
		BlockState three = pile(WELTEVIO, 3);
		// Three layers yield three separate rotten flesh stacks.
		assertEquals("[1 rotten_flesh, 1 rotten_flesh, 1 rotten_flesh]", three.m_60734_().m_49635_(three, new LootParams.Builder(level)).toString());
	}

	@Test
	void fireTurnsRemainsSmolderingThenBurntOrGone() {
		BlockState five = place(pile(WELTEVIO, 5));
		((WeltevioBlock) five.m_60734_()).onCaughtFire(five, level, pos, null, null);
		// Catching fire turned the pile smoldering and kept its 5 layers.
		assertEquals(pile(SMOLDERING_WELTEVIO, 5), level.m_8055_(pos));
		BlockPos beside = new BlockPos(5, 64, 0);
		level.m_7731_(beside, pile(WELTEVIO, 4), 3);
		level.m_7731_(beside.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
		assertSame(WELTEVIO.get(), level.m_8055_(beside).m_60734_());
		// Fire directly above a remains pile sets it smoldering within one tick.
		ticks(1);
		assertEquals(pile(SMOLDERING_WELTEVIO, 4), level.m_8055_(beside));
		BlockState smoldering = level.m_8055_(pos);
		smoldering.m_60734_().m_213898_(smoldering, level, pos, rolls(1, 0f, 0.9f));
		// These rolls only put fire above the smoldering pile; the next ones burn it out to 5
		// burnt layers.
		assertSame(Blocks.f_50083_, level.m_8055_(pos.m_7494_()).m_60734_());
		smoldering.m_60734_().m_213898_(smoldering, level, pos, rolls(0, 0.9f, 0.05f, 0.5f));
		assertEquals(pile(BURNT_WELTEVIO, 5), level.m_8055_(pos));
		level.m_7967_(new Player(level, beside.m_7918_(2, 0, 0)));
		level.blockLight.put(beside.m_7494_(), 15);
		BlockState four = level.m_8055_(beside);
		// Even in full light, smoldering remains with a player near spawn a zombie that is already
		// burning, and lose a layer. Other rolls burn the pile away entirely.
		four.m_60734_().m_213898_(four, level, beside, rolls(0, 0.9f, 0f, 0.9f));
		ticks(1);
		assertEquals(pile(SMOLDERING_WELTEVIO, 3), level.m_8055_(beside));
		assertTrue(all(Zombie.class).get(0).m_20094_() > 0);
		four.m_60734_().m_213898_(four, level, beside, rolls(0, 0.9f, 0.9f, 0.05f, 0.7f));
		assertTrue(level.m_8055_(beside).m_60795_());
	}

	@Test
	void addLayerCapsAtSixteenOnTheRemainsFamilyOnly() {
		place(pile(WELTEVIO, 14));
		// 14 + 3 is capped at 16 and still reports true, while a full pile refuses the default
		// single layer.
		assertTrue(WeltevioBlock.addLayer(level, pos, 3));
		assertEquals(16, layers(pos));
		assertFalse(WeltevioBlock.addLayer(level, pos));
		place(pile(BURNT_WELTEVIO, 1));
		// Adding 0 reports false and burnt remains accept layers, while a block outside the family
		// refuses.
		assertFalse(WeltevioBlock.addLayer(level, pos, 0));
		assertTrue(WeltevioBlock.addLayer(level, pos));
		assertEquals(2, layers(pos));
		place(Blocks.f_50069_.m_49966_());
		assertFalse(WeltevioBlock.addLayer(level, pos));
	}
}
