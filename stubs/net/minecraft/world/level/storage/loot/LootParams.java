// Stand-in for Minecraft 1.20.1, not the game's code: what a loot roll knows.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
	private final ServerLevel level;

	private LootParams(ServerLevel level) {
		this.level = level;
	}

	public ServerLevel m_287182_() { return level; }

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public <T> Builder m_287286_(LootContextParam<T> param, T value) {
			params.put(param, value);
			return this;
		}

		/**
		 * Drops the parameters and skips the set's check; Minecraft throws if a parameter the set
		 * requires is missing.
		 */
		public LootParams m_287235_(LootContextParamSet set) {
			return new LootParams(level);
		}
	}
}
