// Stand-in for Minecraft 1.20.1, not the game's code: a count of an item, named by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(new ResourceLocation("air"), 0);
	private final ResourceLocation item;
	private final int count;

	public ItemStack(ResourceLocation item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean m_41619_() { return count <= 0 || item.m_135815_().equals("air"); }
	public int m_41613_() { return count; }

	@Override
	public String toString() { return count + " " + item.m_135815_(); }

	/** The stand-in's item name, as saved in "id". */
	public ResourceLocation item() { return item; }
}
