// Stand-in for Forge 47's loader, not Forge's code: finds the mods declared in META-INF/mods.toml, constructs them,
// registers their @Mod.EventBusSubscriber classes and fires registration, attribute creation, config loading and,
// on the client, the client registrations.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
	/** The game directory; its config/ folder holds the config files. */
	public static final Path GAME_DIR = Path.of(System.getProperty("forge.gameDir", "target/run"));
	private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
	private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
	private static final List<AnnotationNode> subscribers = new ArrayList<>();
	private static boolean loaded;
	private static boolean clientLoaded;

	public static synchronized void load(Dist dist) {
		try {
			if (!loaded) {
				loaded = true;
				loadCommon();
			}
			if (dist == Dist.CLIENT && !clientLoaded) {
				clientLoaded = true;
				registerSubscribers(Dist.CLIENT);
				IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
				modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
				modBus.post(new EntityRenderersEvent.RegisterRenderers());
				modBus.post(new RegisterParticleProvidersEvent());
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Mod loading failed", e);
		}
	}

	/** Reads the config files again and fires ModConfigEvent.Reloading, as Forge does when a file changes. */
	public static void reloadConfigs() {
		ModLoadingContext.get().configs.forEach(config -> loadConfig(config, true));
	}

	private static void loadCommon() throws ReflectiveOperationException {
		// Reads only the first META-INF/mods.toml the class loader finds and scans only the
		// classes beside it, whereas Forge locates every mod file.
		URI toml = URI.create(ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toString());
		try (InputStream in = toml.toURL().openStream()) {
			List<Config> declared = TomlFormat.instance().createParser().parse(in).get("mods");
			if (toml.getScheme().equals("jar")) FileSystems.newFileSystem(toml, Map.of());
			Path root = Path.of(toml).getParent().getParent();
			List<ClassNode> classes = new ArrayList<>();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					ClassNode node = new ClassNode();
					new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
					if (node.visibleAnnotations != null) classes.add(node);
				}
			}
			for (ClassNode node : classes) {
				for (AnnotationNode a : node.visibleAnnotations) {
					a.visit("class", node.name.replace('/', '.'));
					if (a.desc.equals(SUBSCRIBER)) subscribers.add(a);
					if (!a.desc.equals(MOD)) continue;
					String modId = (String) a.values.get(1);
					if (declared.stream().noneMatch(m -> modId.equals(m.get("modId"))))
						throw new IllegalStateException("@Mod(\"" + modId + "\") is not declared in META-INF/mods.toml");
					ModLoadingContext.get().activeModId = modId;
					Class.forName(node.name.replace('/', '.')).getDeclaredConstructor().newInstance();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		registerSubscribers(Dist.DEDICATED_SERVER);
		// Every mod shares this one mod bus in this stub, whereas Forge gives each mod its own.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		for (var registry : ForgeRegistries.ORDER) modBus.post(new RegisterEvent(registry));
		modBus.post(new EntityAttributeCreationEvent());
		ModLoadingContext.get().configs.forEach(config -> loadConfig(config, false));
	}

	/** Registers the subscribers that load on this side; a CLIENT pass takes only the client-only ones. */
	private static void registerSubscribers(Dist dist) throws ClassNotFoundException {
		for (AnnotationNode a : subscribers) {
			Object sides = value(a, "value");
			boolean clientOnly = sides != null && sides.toString().contains("CLIENT") && !sides.toString().contains("DEDICATED_SERVER");
			// A subscriber whose value lists only DEDICATED_SERVER is still registered in the
			// common pass when loading for the client, while Forge registers a subscriber only
			// when its value lists the running side.
			if (clientOnly != (dist == Dist.CLIENT)) continue;
			Object bus = value(a, "bus");
			Class<?> target = Class.forName((String) value(a, "class"));
			(bus != null && ((String[]) bus)[1].equals("MOD") ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS).register(target);
		}
	}

	private static Object value(AnnotationNode a, String name) {
		for (int i = 0; i < a.values.size(); i += 2)
			if (a.values.get(i).equals(name)) return a.values.get(i + 1) instanceof List<?> l ? l.stream().map(v -> ((String[]) v)[1]).toList() : a.values.get(i + 1);
		return null;
	}

	private static void loadConfig(ModConfig config, boolean reload) {
		// All config types land in config/ here, while Forge keeps SERVER configs in each world's
		// serverconfig folder.
		Path file = GAME_DIR.resolve("config").resolve(config.getFileName());
		try {
			Files.createDirectories(file.getParent());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try (CommentedFileConfig data = CommentedFileConfig.builder(file).build()) {
			data.load();
			if (config.getSpec().acceptConfig(data)) data.save();
		}
		FMLJavaModLoadingContext.get().getModEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
	}
}
