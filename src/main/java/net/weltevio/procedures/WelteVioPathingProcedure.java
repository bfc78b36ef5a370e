/*
 * On every entity joining a level, a mob gets a ZOMBIE_REMAINS_HAZARD value of 0 if
 * ConfigProcedure reports its type immune, and -1 otherwise. Other entities are skipped.
 */
package net.weltevio.procedures;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.weltevio.block.WeltevioBlock;

@Mod.EventBusSubscriber
public class WelteVioPathingProcedure {
	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		if (event.getEntity() instanceof Mob mob) {
			// The check goes by entity type, so all mobs of one type get the same value.
			if (ConfigProcedure.isMobImmuneToHazard(mob.m_6095_())) {
				mob.m_21441_(WeltevioBlock.ZOMBIE_REMAINS_HAZARD, 0.0F);
			} else {
				// A negative malus makes the remains impassable for pathfinding
				mob.m_21441_(WeltevioBlock.ZOMBIE_REMAINS_HAZARD, -1.0F);
			}
		}
	}
}
