// Stand-in for Minecraft 1.20.1, not the game's code: the vanilla sounds the mod plays, under their runtime names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Each id here is the field name under minecraft, not the game's sound id.
 */
public class SoundEvents {
	public static final SoundEvent f_12614_ = SoundEvent.m_262824_(new ResourceLocation("f_12614_"));
	public static final SoundEvent f_12609_ = SoundEvent.m_262824_(new ResourceLocation("f_12609_"));
	public static final SoundEvent f_11937_ = SoundEvent.m_262824_(new ResourceLocation("f_11937_"));
	public static final SoundEvent f_215762_ = SoundEvent.m_262824_(new ResourceLocation("f_215762_"));
	public static final SoundEvent f_215740_ = SoundEvent.m_262824_(new ResourceLocation("f_215740_"));
	public static final SoundEvent f_215781_ = SoundEvent.m_262824_(new ResourceLocation("f_215781_"));
	public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("f_11913_"));
	public static final SoundEvent f_215750_ = SoundEvent.m_262824_(new ResourceLocation("f_215750_"));
	public static final SoundEvent f_12616_ = SoundEvent.m_262824_(new ResourceLocation("f_12616_"));
	public static final SoundEvent f_11710_ = SoundEvent.m_262824_(new ResourceLocation("f_11710_"));
}
