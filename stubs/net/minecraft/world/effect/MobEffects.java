// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.effect;

public class MobEffects {
	public static final MobEffect f_216964_ = new MobEffect();
}
