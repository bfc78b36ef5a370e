// Stand-in for Minecraft 1.20.1, not the game's code: a thing in a level with a position, motion, synced data and saved data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
	private final EntityType<?> type;
	private final Level level;
	public int f_19797_;
	public boolean f_19794_;
	protected final SynchedEntityData f_19804_;
	public boolean f_19864_;
	private Vec3 position = Vec3.f_82478_;
	private Vec3 oldPosition = Vec3.f_82478_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private UUID uuid = UUID.randomUUID();
	private boolean removed;
	private int remainingFireTicks;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.f_19804_ = new SynchedEntityData(this);
		this.m_8097_();
	}

	protected abstract void m_8097_();
	protected abstract void m_7380_(CompoundTag tag);
	protected abstract void m_7378_(CompoundTag tag);

	public EntityType<?> m_6095_() { return type; }
	public Level m_9236_() { return level; }
	public SynchedEntityData m_20088_() { return f_19804_; }
	public UUID m_20148_() { return uuid; }
	public void m_20084_(UUID uuid) { this.uuid = uuid; }
	public double m_20185_() { return position.f_82479_; }
	public double m_20186_() { return position.f_82480_; }
	public double m_20189_() { return position.f_82481_; }
	public Vec3 m_20182_() { return position; }
	public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
	public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

	/**
	 * The rotation arguments are ignored here, unlike the game, which also sets yaw and pitch.
	 */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z);
		oldPosition = position;
	}

	public Vec3 m_20318_(float partialTicks) {
		return oldPosition.m_82549_(position.m_82546_(oldPosition).m_82490_(partialTicks));
	}

	public AABB m_20191_() {
		double w = type.width / 2;
		return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + type.height, m_20189_() + w);
	}

	public Vec3 m_20184_() { return deltaMovement; }
	public void m_20256_(Vec3 motion) { deltaMovement = motion; }
	public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	/**
	 * Does nothing in this stub, unlike the game, which stores the flag in synced data.
	 */
	public void m_20242_(boolean noGravity) { }
	public boolean m_6084_() { return !removed; }
	public boolean m_213877_() { return removed; }
	public void m_146870_() { removed = true; }
	/**
	 * Fire protection never shortens burning here, unlike the game for living entities.
	 */
	public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
	public int m_20094_() { return remainingFireTicks; }
	public boolean m_6094_() { return false; }
	public boolean m_6469_(DamageSource source, float amount) { return false; }

	/** The stand-in moves nothing by physics: a tick keeps the last position for interpolation and burns down. */
	public void m_8119_() {
		oldPosition = position;
		if (remainingFireTicks > 0) remainingFireTicks--;
	}

	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * Position is saved as "X", "Y" and "Z" doubles here, unlike the game's "Pos" list.
	 */
	public CompoundTag m_20240_(CompoundTag tag) {
		tag.m_128347_("X", m_20185_());
		tag.m_128347_("Y", m_20186_());
		tag.m_128347_("Z", m_20189_());
		tag.m_128362_("UUID", uuid);
		tag.m_128405_("Fire", remainingFireTicks);
		m_7380_(tag);
		return tag;
	}

	public void m_20258_(CompoundTag tag) {
		m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), 0, 0);
		if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
		remainingFireTicks = tag.m_128451_("Fire");
		m_7378_(tag);
	}
}
