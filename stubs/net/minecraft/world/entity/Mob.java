// Stand-in for Minecraft 1.20.1, not the game's code: a living entity with a target and path maluses.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
	private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();
	private LivingEntity target;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }
	public float m_21439_(BlockPathTypes type) { return pathfindingMalus.getOrDefault(type, type.m_77124_()); }
	public void m_6710_(LivingEntity target) { this.target = target; }
	public boolean m_6785_(double distance) { return true; }
}
