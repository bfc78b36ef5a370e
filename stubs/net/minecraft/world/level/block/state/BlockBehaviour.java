// Stand-in for Minecraft 1.20.1, not the game's code: what blocks and their states share.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
	protected final Properties f_60439_;

	protected BlockBehaviour(Properties properties) {
		this.f_60439_ = properties;
	}

	public ResourceLocation m_60589_() {
		ResourceLocation id = ForgeRegistries.BLOCKS.getKey((Block) this);
		return id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
	}

	public interface StateArgumentPredicate<A> {
		boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A arg);
	}

	public static class Properties {
		public boolean randomTicks;
		public ToIntFunction<BlockState> lightEmission = state -> 0;

		public static Properties m_284310_() { return new Properties(); }

		/**
		 * Sound, strength and spawn predicate are dropped in this stub; Minecraft's Properties
		 * keep them for the block.
		 */
		public Properties m_60918_(SoundType sound) { return this; }
		public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }
		public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
		public Properties m_60977_() { randomTicks = true; return this; }
		public Properties m_60922_(StateArgumentPredicate<?> isValidSpawn) { return this; }
	}

	public abstract static class BlockStateBase {
		private final Block block;
		private final Map<Property<?>, Comparable<?>> values;

		protected BlockStateBase(Block block, List<Property<?>> properties) {
			this.block = block;
			this.values = new HashMap<>();
			for (Property<?> p : properties) values.put(p, null);
		}

		protected BlockStateBase(Block block, Map<Property<?>, Comparable<?>> values) {
			this.block = block;
			this.values = values;
		}

		public Block m_60734_() { return block; }
		public boolean m_60713_(Block other) { return block == other; }
		/**
		 * Only Blocks.f_50016_ counts here, while in Minecraft every state whose block properties
		 * mark it as air does, such as cave air.
		 */
		public boolean m_60795_() { return block == Blocks.f_50016_; }
		public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T m_61143_(Property<T> p) {
			if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p.m_61708_() + " as it does not exist in " + block);
			return (T) values.get(p);
		}

		public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
			if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p.m_61708_() + " as it does not exist in " + block);
			if (!p.allows(value)) throw new IllegalArgumentException("Cannot set property " + p.m_61708_() + " to " + value + " on " + block);
			// Builds a new state on each call, so states must be compared with equals; Minecraft
			// returns one shared instance for each combination of values.
			Map<Property<?>, Comparable<?>> copy = new HashMap<>(values);
			copy.put(p, value);
			return new BlockState(block, copy);
		}

		public boolean m_60710_(BlockGetter level, BlockPos pos) {
			return block.m_7898_((BlockState) this, level, pos);
		}

		public boolean m_60823_() { return block.f_60439_.randomTicks; }

		/** The render offset of the state; fire and most blocks have none. */
		public Vec3 m_60824_(BlockGetter level, BlockPos pos) {
			return Vec3.f_82478_;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof BlockStateBase s && s.block == block && s.values.equals(values);
		}

		@Override
		public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("Block{" + ForgeRegistries.BLOCKS.getKey(block) + "}");
			values.forEach((p, v) -> sb.append('[').append(p.m_61708_()).append('=').append(v).append(']'));
			return sb.toString();
		}
	}
}
