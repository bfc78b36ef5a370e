// The start: does Forge's and the server's part on the stand-in (stubs/) and no more. It loads the mod, makes a world
// with a player beside a 16-layer remains pile in the dark, runs it for the ticks given and prints what happened.
package example;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.weltevio.block.WeltevioBlock;
import net.weltevio.init.WelteVioModBlocks;

public class Start {
	public static void main(String[] args) {
		// The first argument is the tick count, 2400 when absent; a non-number ends the run with a
		// NumberFormatException before the mod is loaded.
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 2400;
		ModLoader.load(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		ServerLevel level = new ServerLevel(server, 20L);
		// A second argument overrides randomTickSpeed; without it the level keeps the value it
		// starts with.
		if (args.length > 1) level.randomTickSpeed = Integer.parseInt(args[1]);
		// Fills a 17-by-17 square, x and z from -8 to 8, at y 63 with Blocks.f_50069_: the floor
		// for the pile at y 64 and the player.
		for (int x = -8; x <= 8; x++)
			for (int z = -8; z <= 8; z++)
				level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
		// Loads the 13-by-13 chunks from -6 to 6 and gives each a number: 90000 for chunk (3, -2),
		// else |cx*cz|*10, so chunk (4, -5) gets 200 and chunks on either axis get 0.
		for (int cx = -6; cx <= 6; cx++)
			for (int cz = -6; cz <= 6; cz++)
				level.m_7726_().load(new ChunkPos(cx, cz)).m_6141_(cx == 3 && cz == -2 ? 90000 : Math.abs(cx * cz) * 10);
		// This 3-by-3 patch, x 55 to 57 and z -25 to -23, lies inside chunk (3, -2), the chunk
		// given 90000.
		for (int x = 55; x <= 57; x++)
			for (int z = -25; z <= -23; z++)
				level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
		BlockPos pile = new BlockPos(0, 64, 0);
		level.m_7731_(pile, WelteVioModBlocks.WELTEVIO.get().m_49966_().m_61124_(WeltevioBlock.LAYERS, 16), 3);
		level.m_7967_(new Player(level, new BlockPos(3, 64, 0)));
		System.out.println("tick 0: " + level.m_8055_(pile) + " at " + pile + ", a player 3 blocks away, block light 0");

		// The last pile state and entity counts let a tick print only when either changed; TreeMap
		// keeps the printed counts in sorted key order.
		String lastPile = level.m_8055_(pile).toString();
		Map<String, Integer> lastCounts = new TreeMap<>();
		for (int tick = 1; tick <= ticks; tick++) {
			server.tick();
			String now = level.m_8055_(pile).toString();
			Map<String, Integer> counts = new TreeMap<>();
			// Counts entities by registry key; String.valueOf turns a null key into the text null
			// instead of throwing.
			for (Entity e : level.m_8583_()) counts.merge(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())), 1, Integer::sum);
			if (!now.equals(lastPile) || !counts.equals(lastCounts)) System.out.println("tick " + tick + ": pile " + now + ", entities " + counts);
			lastPile = now;
			lastCounts = counts;
		}
		BlockState end = level.m_8055_(pile);
		System.out.println("after " + ticks + " ticks: pile " + end + ", entities " + lastCounts + ", sounds " + level.sounds.size()
				+ ", particles " + level.particles.size() + ", chunk tickets " + level.m_7726_().tickets);
	}
}
