// Stand-in for Forge 47, not Forge's code.
package net.minecraftforge.fml.config;

public class ModConfig {
	public enum Type {
		COMMON, CLIENT, SERVER
	}

	private final IConfigSpec<?> spec;
	private final String fileName;

	/**
	 * Type and mod id are dropped, though Forge exposes them.
	 */
	public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) {
		this.spec = spec;
		this.fileName = fileName;
	}

	public IConfigSpec<?> getSpec() { return spec; }
	public String getFileName() { return fileName; }
}
