/*
 * Drives the gravebloom lifecycle on the Rig server. A root block either picks a target and spawns
 * its organism itself, or has one built by initOrganism. The organism grows toward the target,
 * erupts into ACTIVE_SIPHON, releases zombie waves, lingers, turns to a husk and is removed. Save
 * and load of the root and organism tags, client sync of segments, and the damage rules for head
 * and segments are checked along the way.
 */
package net.weltevio;

import static net.weltevio.entity.GravebloomEntity.OrganismState.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.weltevio.block.entity.GravebloomRootBlockEntity;
import net.weltevio.entity.GravebloomEntity;
import net.weltevio.entity.GravebloomSegmentEntity;
import net.weltevio.init.WelteVioModBlockEntities;
import net.weltevio.init.WelteVioModBlocks;
import net.weltevio.init.WelteVioModEntities;

class GravebloomTest extends Rig {
	final BlockPos root = new BlockPos(0, 64, 0);
	final BlockState rootState = WelteVioModBlocks.GRAVEBLOOM_ROOT.get().m_49966_();

	GravebloomRootBlockEntity placeRoot() {
		// Flag 3 makes setBlock notify neighbours and send the change to clients. The cast below
		// relies on the root block having created its block entity at that spot.
		level.m_7731_(root, rootState, 3);
		return (GravebloomRootBlockEntity) level.m_7702_(root);
	}

	GravebloomEntity organism(BlockPos target) {
		// Loads chunks x -1..1 by z -1..2, which is blocks -16..31 by -16..47, so a path from the
		// root at the origin to a target like (0,64,20) runs through loaded chunks.
		for (int x = -1; x <= 1; x++)
			for (int z = -1; z <= 2; z++)
				level.m_7726_().load(new ChunkPos(x, z));
		GravebloomEntity organism = WelteVioModEntities.GRAVEBLOOM.get().m_20615_(level);
		// Root and target are set before the entity joins the level, so its first tick already has
		// both.
		organism.initOrganism(root, target);
		level.m_7967_(organism);
		return organism;
	}

	GravebloomSegmentEntity segment(int index) {
		return all(GravebloomSegmentEntity.class).stream().filter(s -> s.getSegmentIndex() == index).findFirst().orElseThrow();
	}

	@Test
	void rootTargetsTheBusiestFarChunkHoldsATicketAndAbortsWithoutItsOrganism() {
		ServerChunkCache chunks = level.m_7726_();
		// Chunk (1,1) has the largest inhabited time, yet the asserted target lies in chunk
		// (-3,2), whose 500 beats the 100 of (2,0). The target is the block above the stone placed
		// at (-40,70,40).
		chunks.load(new ChunkPos(1, 1)).m_6141_(9000);
		chunks.load(new ChunkPos(2, 0)).m_6141_(100);
		chunks.load(new ChunkPos(-3, 2)).m_6141_(500);
		level.m_7731_(new BlockPos(-40, 70, 40), Blocks.f_50069_.m_49966_(), 3);
		GravebloomRootBlockEntity be = placeRoot();
		tickUntil(() -> !all(GravebloomEntity.class).isEmpty(), 2500);
		GravebloomEntity organism = all(GravebloomEntity.class).get(0);
		assertEquals(new BlockPos(-40, 71, 40), organism.getTargetPos());
		assertEquals(root, organism.getRootPos());
		assertEquals(new ChunkPos(root), chunks.tickets.get(0).pos());
		Player player = new Player(level, root.m_7918_(2, 0, 0));
		// Using the root while its organism is out gives PASS, unlike the CONSUME of a completed
		// root.
		assertEquals(InteractionResult.PASS, rootState.m_60734_().m_6227_(rootState, level, root, player, InteractionHand.MAIN_HAND, null));
		// A fresh block entity loaded from the saved tag shows that the state and the organism's
		// UUID persist.
		GravebloomRootBlockEntity copy = WelteVioModBlockEntities.GRAVEBLOOM_ROOT.get().m_155264_(root, rootState);
		copy.m_142466_(be.m_187482_());
		assertEquals("ACTIVE_ORGANISM", copy.m_187482_().m_128461_("State"));
		assertEquals(organism.m_20148_(), copy.m_187482_().m_128342_("OrganismUuid"));
		// Discarding the organism ends the root, but only once the chunks beside its path have
		// their entities loaded. After that, the ticket goes on the first tick and the root turns
		// to air on the next.
		organism.m_146870_();
		ticks(5);
		assertFalse(level.m_8055_(root).m_60795_(), "not found while chunks beside its path have no entities loaded");
		for (int x = -3; x <= 0; x++)
			for (int z = -1; z <= 2; z++)
				chunks.load(new ChunkPos(x, z));
		ticks(1);
		assertTrue(chunks.tickets.isEmpty());
		ticks(1);
		assertTrue(level.m_8055_(root).m_60795_());
	}

	@Test
	void aCompletedRootOpensAsAChestAfterSaveAndLoad() {
		GravebloomRootBlockEntity be = placeRoot();
		// A fresh root hands out 16 in one request and nothing after, and only then can it be
		// opened, here after a save and load.
		assertEquals(16, be.requestBiomassSiphon(16).size());
		assertTrue(be.requestBiomassSiphon(1).isEmpty());
		GravebloomRootBlockEntity copy = WelteVioModBlockEntities.GRAVEBLOOM_ROOT.get().m_155264_(root, rootState);
		copy.m_142466_(be.m_187482_());
		assertTrue(copy.canOpen());
		Player player = new Player(level, root.m_7918_(2, 0, 0));
		assertEquals(InteractionResult.CONSUME, rootState.m_60734_().m_6227_(rootState, level, root, player, InteractionHand.MAIN_HAND, null));
		assertInstanceOf(ChestMenu.class, player.f_36096_);
	}

	@Test
	void organismErupts_SiphonsInDoublingWaves_LingersAndCrumbles() {
		GravebloomRootBlockEntity be = placeRoot();
		level.m_7731_(root.m_7918_(3, 0, 0), pile(WelteVioModBlocks.WELTEVIO, 5), 3);
		BlockPos target = new BlockPos(0, 64, 20);
		Player player = new Player(level, target.m_7918_(2, 0, 0));
		level.m_7967_(player);
		GravebloomEntity organism = organism(target);
		// Within 100 ticks the organism erupts with 6 segments. It gives the player 2 blocks east
		// of the target an effect, pushes that player toward +x, and the root records the target
		// as MawPos.
		tickUntil(() -> organism.getOrganismState() == ACTIVE_SIPHON, 100);
		assertEquals(6, all(GravebloomSegmentEntity.class).size());
		assertNotNull(player.m_21124_(MobEffects.f_216964_));
		assertTrue(player.m_20184_().f_82479_ > 0);
		assertEquals(target, net.minecraft.nbt.NbtUtils.m_129239_(be.m_187482_().m_128469_("MawPos")));
		// waves of 1, 2, 4, 8 and the last 6 (5 layers of remains, then the root's 16), 4 spawns a tick
		int[] zombiesAfterWave = {1, 3, 7, 11, 19};
		// Counts are cumulative and lag the waves. After the fourth window only 4 of the wave of 8
		// have come (7 + 4 = 11), and 19 after the fifth, so the full 5 + 16 = 21 shows only once
		// it lingers.
		for (int expected : zombiesAfterWave) {
			ticks(100);
			assertEquals(expected, all(Zombie.class).size());
		}
		assertTrue(level.m_8055_(root.m_7918_(3, 0, 0)).m_60795_());
		tickUntil(() -> organism.getOrganismState() == LINGERING, 101);
		assertEquals(21, all(Zombie.class).size());
		assertTrue(be.canOpen());
		// A copy loaded from the saved tag keeps the state, the full length of 20 and the target.
		CompoundTag saved = organism.m_20240_(new CompoundTag());
		GravebloomEntity copy = WelteVioModEntities.GRAVEBLOOM.get().m_20615_(level);
		copy.m_20258_(saved);
		assertEquals(LINGERING, copy.getOrganismState());
		assertEquals(20f, copy.getCurrentLength());
		assertEquals(target, copy.getTargetPos());
		// Lingering ends in a husk within 200 ticks, and the husk is removed with all its segments
		// within 400 more.
		ticks(200);
		assertEquals(DEAD_HUSK, organism.getOrganismState());
		assertTrue(segment(1).isDeadHusk());
		ticks(400);
		assertTrue(organism.m_213877_());
		assertTrue(all(GravebloomSegmentEntity.class).isEmpty());
	}

	@Test
	void playerHitsOnTheHeadEruptItAtTheLastWholeSegment() {
		placeRoot();
		GravebloomEntity organism = organism(new BlockPos(0, 64, 20));
		ticks(30);
		Player player = new Player(level, root);
		// Damage with no attacker is refused even at 100, while a player's hit on the head makes
		// it erupt at once at length 6.
		assertFalse(organism.m_6469_(level.m_269111_().m_269264_(), 100f));
		organism.m_6469_(level.m_269111_().m_269075_(player), 20f);
		assertEquals(ACTIVE_SIPHON, organism.getOrganismState());
		assertEquals(6f, organism.getCurrentLength());
	}

	@Test
	void segmentsRoundTrip_CutTheOrganismBack_AndDieWithoutIt() {
		placeRoot();
		GravebloomEntity organism = organism(new BlockPos(0, 64, 20));
		ticks(40);
		GravebloomSegmentEntity second = segment(2);
		ClientLevel client = new ClientLevel();
		// Segment 2's add-entity packet, handled by a client connection, must rebuild a segment
		// with the same index, parent UUID and previous position in the client level.
		second.m_5654_().m_5797_(new ClientPacketListener(client));
		GravebloomSegmentEntity copy = client.m_6443_(GravebloomSegmentEntity.class, second.m_20191_(), s -> true).get(0);
		assertEquals(2, copy.getSegmentIndex());
		assertEquals(organism.m_20148_(), copy.getParentUuid());
		assertEquals(second.getPrevPos(), copy.getPrevPos());
		GravebloomSegmentEntity loaded = WelteVioModEntities.GRAVEBLOOM_SEGMENT.get().m_20615_(level);
		loaded.m_20258_(second.m_20240_(new CompoundTag()));
		assertEquals(organism.m_20148_(), loaded.getParentUuid());
		assertEquals(second.getPrevPos(), loaded.getPrevPos());
		Player player = new Player(level, root);
		// With a segment's max health of 15, 10 damage leaves the organism growing. 6 more erupts
		// it at length 6 with one segment left.
		second.m_6469_(level.m_269111_().m_269075_(player), 10f);
		assertEquals(GROWING, organism.getOrganismState());
		second.m_6469_(level.m_269111_().m_269075_(player), 6f);
		assertEquals(ACTIVE_SIPHON, organism.getOrganismState());
		assertEquals(6f, organism.getCurrentLength());
		assertEquals(1, all(GravebloomSegmentEntity.class).size());
		// Segments whose organism is gone disappear within 20 ticks.
		organism.m_146870_();
		ticks(20);
		assertTrue(all(GravebloomSegmentEntity.class).isEmpty());
	}
}
