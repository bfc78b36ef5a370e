// Stand-in for Forge 47, not Forge's code: collects the configs a mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	/**
	 * One context shared by all threads, while Forge keeps one per thread.
	 */
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	final List<ModConfig> configs = new ArrayList<>();
	String activeModId = "minecraft";

	public static ModLoadingContext get() { return INSTANCE; }

	public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
		registerConfig(type, spec, activeModId + "-" + type.name().toLowerCase() + ".toml");
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
		configs.add(new ModConfig(type, spec, activeModId, fileName));
	}
}
