// Stand-in for Minecraft 1.20.1, not the game's code: a table of pools; each roll of a pool picks one item entry by weight.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(new JsonObject());
	private final JsonObject json;

	LootTable(JsonObject json) {
		this.json = json;
	}

	/**
	 * Only integer rolls, weights and item entries are read, each giving one item; Minecraft also
	 * applies conditions, functions, bonus rolls and quality, and accepts ranged rolls.
	 */
	public List<ItemStack> m_287195_(LootParams params) {
		List<ItemStack> items = new ArrayList<>();
		RandomSource random = params.m_287182_().m_213780_();
		if (!json.has("pools")) return items;
		for (JsonElement p : json.getAsJsonArray("pools")) {
			JsonObject pool = p.getAsJsonObject();
			List<JsonObject> entries = new ArrayList<>();
			int total = 0;
			for (JsonElement e : pool.getAsJsonArray("entries")) {
				entries.add(e.getAsJsonObject());
				total += weight(e.getAsJsonObject());
			}
			for (int roll = 0; roll < pool.get("rolls").getAsInt() && total > 0; roll++) {
				int pick = random.m_188503_(total);
				for (JsonObject entry : entries) {
					pick -= weight(entry);
					if (pick < 0) {
						if (entry.get("type").getAsString().equals("minecraft:item"))
							items.add(new ItemStack(new ResourceLocation(entry.get("name").getAsString()), 1));
						break;
					}
				}
			}
		}
		return items;
	}

	private static int weight(JsonObject entry) {
		return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
	}
}
