/*
 * Draws the gravebloom entities through their registered renderers into a recording buffer and
 * checks the vertices per texture. For each OrganismState, the organism must give 13 pieces of 24
 * crying_obsidian vertices, a different index-3 value as DEAD_HUSK, y above 1 unless GROWING,
 * skeleton vertices only while GROWING, and crimson vertices except as a husk. The flower's widest
 * span must grow from state to state. A segment must give 48 skeleton vertices, and crimson
 * vertices only while it is not a husk.
 */
package net.weltevio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;
import net.weltevio.entity.GravebloomEntity;
import net.weltevio.entity.GravebloomEntity.OrganismState;
import net.weltevio.entity.GravebloomSegmentEntity;
import net.weltevio.init.WelteVioModEntities;

class GravebloomRenderingTest {
	/** Each entity drawn by its registered renderer; the vertices drawn with a texture whose path has `texture`. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static List<float[]> draw(Entity entity, String texture) {
		MultiBufferSource.Recording buffer = new MultiBufferSource.Recording();
		((EntityRenderer) EntityRenderersEvent.RENDERERS.get(entity.m_6095_())).m_7392_(entity, 0, 1, new PoseStack(), buffer, 0xF000F0);
		// Vertex groups are keyed by render type; only those whose texture path contains the given
		// word are kept, so skeleton matches any texture path with that word in it.
		return buffer.vertices.entrySet().stream().filter(e -> e.getKey().texture().m_135815_().contains(texture))
				.flatMap(e -> e.getValue().stream()).toList();
	}

	@Test
	void organismAndSegmentAreDrawnByState() {
		ModLoader.load(Dist.CLIENT);
		ClientLevel level = new ClientLevel();
		// One slot per OrganismState, indexed by ordinal; the comparison below reads four slots.
		double[] spread = new double[4];
		for (OrganismState state : OrganismState.values()) {
			GravebloomEntity organism = WelteVioModEntities.GRAVEBLOOM.get().m_20615_(level);
			organism.initOrganism(new BlockPos(0, 64, 0), new BlockPos(30, 60, 10));
			CompoundTag tag = new CompoundTag();
			// The state id and a CurrentLength of 7.5 are fed in through a CompoundTag under those
			// keys.
			tag.m_128344_("OrganismState", state.id);
			tag.m_128350_("CurrentLength", 7.5F);
			organism.m_7378_(tag);
			List<float[]> flower = draw(organism, "crying_obsidian");
			assertEquals(13 * 24, flower.size(), "base and 12 petals");
			assertEquals(state == OrganismState.DEAD_HUSK ? 30 : 216, flower.get(0)[3], "husk darker");
			assertTrue(state == OrganismState.GROWING || flower.stream().allMatch(v -> v[1] > 1), "petals rise from the lifted base");
			// The largest distance between any two of the 312 flower vertices stands for how far
			// the petals are open.
			for (float[] a : flower)
				for (float[] b : flower)
					spread[state.ordinal()] = Math.max(spread[state.ordinal()], Math.hypot(Math.hypot(a[0] - b[0], a[1] - b[1]), a[2] - b[2]));
			assertEquals(state == OrganismState.GROWING, !draw(organism, "skeleton").isEmpty(), "growing tube");
			assertEquals(state != OrganismState.DEAD_HUSK, !draw(organism, "crimson").isEmpty(), "tube or maw core");
		}
		// the petals open further with each state: pitch 0.3 (closed), -0.8, -0.9, -1.1
		assertTrue(spread[0] < spread[1] && spread[1] < spread[2] && spread[2] < spread[3], java.util.Arrays.toString(spread));

		GravebloomSegmentEntity segment = WelteVioModEntities.GRAVEBLOOM_SEGMENT.get().m_20615_(level);
		// With the previous position 3 blocks away along z, the segment spans three blocks, hence
		// 3 slices of 16 vertices.
		segment.setPrevPos(new Vec3(0, 0, 3));
		for (boolean husk : new boolean[]{false, true}) {
			segment.setDeadHusk(husk);
			List<float[]> ribs = draw(segment, "skeleton");
			assertEquals(3 * 16, ribs.size(), "a ribcage slice per block");
			// The first rib vertex's index 3 is 255 while alive and 28 as a husk.
			assertEquals(husk ? 28 : 255, ribs.get(0)[3]);
			assertEquals(husk, draw(segment, "crimson").isEmpty(), "core only while alive");
		}
	}
}
