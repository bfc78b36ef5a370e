// Stand-in for Minecraft 1.20.1, not the game's code: saves and loads the non-empty slots of a container.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
	public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
		ListTag list = new ListTag();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).m_41619_()) continue;
			CompoundTag slot = new CompoundTag();
			slot.m_128344_("Slot", (byte) i);
			// Only id and count are written; the game's ItemStack.save also writes the stack's
			// tag.
			slot.m_128359_("id", items.get(i).item().toString());
			slot.m_128344_("Count", (byte) items.get(i).m_41613_());
			list.add(slot);
		}
		tag.m_128365_("Items", list);
		return tag;
	}

	public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
		ListTag list = tag.m_128437_("Items", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag slot = list.m_128728_(i);
			int index = slot.m_128445_("Slot") & 255;
			if (index < items.size())
				items.set(index, new ItemStack(new ResourceLocation(slot.m_128461_("id")), slot.m_128445_("Count")));
		}
	}
}
