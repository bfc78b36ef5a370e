// Stand-in for Minecraft 1.20.1, not the game's code: a player standing in the level, who can open menus.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	public AbstractContainerMenu f_36096_;
	private int containerCounter;

	@SuppressWarnings("unchecked")
	public Player(Level level, BlockPos pos) {
		super((EntityType<? extends LivingEntity>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("player")), level);
		m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
	}

	/**
	 * Ids count up without wrapping here, unlike the game's server player, which cycles them from
	 * 1 to 100.
	 */
	public OptionalInt m_5893_(MenuProvider provider) {
		AbstractContainerMenu menu = provider.m_7208_(++containerCounter, inventory, this);
		if (menu == null) return OptionalInt.empty();
		f_36096_ = menu;
		return OptionalInt.of(menu.f_38840_);
	}
}
