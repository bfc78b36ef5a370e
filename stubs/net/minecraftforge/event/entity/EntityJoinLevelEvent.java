// Stand-in for Forge 47, not Forge's code.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class EntityJoinLevelEvent extends Event {
	private final Entity entity;

	/**
	 * Drops the level, unlike Forge, whose event returns it from getLevel().
	 */
	public EntityJoinLevelEvent(Entity entity, Level level) {
		this.entity = entity;
	}

	public Entity getEntity() { return entity; }
}
