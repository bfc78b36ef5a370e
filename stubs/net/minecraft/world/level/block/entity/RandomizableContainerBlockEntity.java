// Stand-in for Minecraft 1.20.1, not the game's code: a container whose loot table is rolled when first opened.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	protected ResourceLocation f_59605_;
	protected long f_59606_;

	protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	protected abstract NonNullList<ItemStack> m_7086_();
	protected abstract void m_6520_(NonNullList<ItemStack> items);
	protected abstract Component m_6820_();
	protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

	public void m_59626_(ResourceLocation lootTable, long seed) {
		this.f_59605_ = lootTable;
		this.f_59606_ = seed;
	}

	protected boolean m_59631_(CompoundTag tag) {
		if (!tag.m_128441_("LootTable")) return false;
		this.f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
		this.f_59606_ = tag.m_128454_("LootTableSeed");
		return true;
	}

	protected boolean m_59634_(CompoundTag tag) {
		if (f_59605_ == null) return false;
		tag.m_128359_("LootTable", f_59605_.toString());
		if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
		return true;
	}

	/** Rolls the loot table into the slots, once. */
	public void m_59640_(Player player) {
		// Ignores the player and the seed, and copies the rolled stacks into the first slots in
		// order; Minecraft rolls with the seed and the player's luck, and its fill spreads the
		// stacks over random empty slots.
		if (f_59605_ != null && f_58857_ instanceof ServerLevel level) {
			List<ItemStack> loot = level.m_7654_().m_278653_().m_278676_(f_59605_)
					.m_287195_(new LootParams.Builder(level).m_287235_(LootContextParamSets.f_81411_));
			f_59605_ = null;
			for (int i = 0; i < loot.size() && i < m_6643_(); i++) m_7086_().set(i, loot.get(i));
		}
	}

	@Override
	public Component m_5446_() { return m_6820_(); }

	@Override
	public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
		m_59640_(player);
		return m_6555_(id, inventory);
	}
}
