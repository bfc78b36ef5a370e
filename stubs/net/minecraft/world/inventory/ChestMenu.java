// Stand-in for Minecraft 1.20.1, not the game's code: a chest's menu over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
	private ChestMenu(int id) {
		super(id);
	}

	public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
		return new ChestMenu(id);
	}
}
