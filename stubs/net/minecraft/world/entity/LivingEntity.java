// Stand-in for Minecraft 1.20.1, not the game's code: an entity with health, attributes from its type's registered defaults, effects, and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
	private float health;
	public int f_20919_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
		if (supplier == null) throw new NullPointerException("No attributes registered for entity type " + type);
		supplier.values.forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
		this.health = m_21233_();
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22278_, 0.0).m_22268_(Attributes.f_22279_, 0.7);
	}

	@Override
	protected void m_8097_() {
	}

	public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
	public float m_21223_() { return health; }
	public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); }
	public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }
	public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	public boolean m_6084_() { return super.m_6084_() && health > 0; }

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Armor, effects and invulnerability ticks never reduce or block damage here, unlike the
		// game.
		if (m_9236_().f_46443_ || health <= 0) return false;
		m_21153_(health - amount);
		if (health <= 0) m_6667_(source);
		return true;
	}

	/**
	 * Empty here, so dying drops no loot and posts no event, unlike the game.
	 */
	public void m_6667_(DamageSource source) {
	}

	/**
	 * Replaces any effect of the same kind and always succeeds, unlike the game, which merges with
	 * an existing one and can refuse.
	 */
	public boolean m_7292_(MobEffectInstance effect) {
		effects.put(effect.m_19544_(), effect);
		return true;
	}

	public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

	/** The dead are removed 20 ticks after dying. */
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (health <= 0 && ++f_20919_ >= 20) m_146870_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128350_("Health", health);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
	}

	/** The stand-in's living entities carry no equipment. */
	public Iterable<ItemStack> m_6168_() { return java.util.Collections.emptyList(); }
	public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { }
	public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
}
