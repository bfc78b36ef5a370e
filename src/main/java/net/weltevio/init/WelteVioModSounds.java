/*
 * Registers the mod's sound events in the weltevio namespace through one DeferredRegister: a
 * gravebloom dig sound and twenty screamer variants. Each entry's supplier builds its SoundEvent
 * from a ResourceLocation whose path equals its registry name, so every sound is known by the same
 * id it was registered under. The RegistryObject fields are handles that only resolve after the
 * sound event registry has been filled.
 */
package net.weltevio.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static. They are initialized in declaration order when the class loads, and each
 * register call then queues its entry.
 */
public class WelteVioModSounds {
	/**
	 * The register calls below only queue suppliers. The SoundEvent objects are built later, when
	 * Forge fills the sound event registry.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
			"weltevio");
	/**
	 * The id is weltevio:gravebloomdig, and the sounds.json entry for this path supplies the
	 * actual audio. Renaming it here without renaming it there leaves the event with nothing to
	 * play.
	 */
	public static final RegistryObject<SoundEvent> GRAVEBLOOMDIG = REGISTRY.register("gravebloomdig",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "gravebloomdig")));
	/**
	 * The screamer variants are numbered 1 to 20 with no gaps. Each is its own field, so a new
	 * variant needs a new field with matching registry name and path, both in the weltevio
	 * namespace.
	 */
	public static final RegistryObject<SoundEvent> SCREAMER1 = REGISTRY.register("screamer1",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer1")));
	/**
	 * Calling get() on this or any other handle before registration has run throws instead of
	 * returning a sound, so lookups belong in code that runs after setup.
	 */
	public static final RegistryObject<SoundEvent> SCREAMER2 = REGISTRY.register("screamer2",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer2")));
	public static final RegistryObject<SoundEvent> SCREAMER3 = REGISTRY.register("screamer3",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer3")));
	public static final RegistryObject<SoundEvent> SCREAMER4 = REGISTRY.register("screamer4",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer4")));
	public static final RegistryObject<SoundEvent> SCREAMER5 = REGISTRY.register("screamer5",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer5")));
	public static final RegistryObject<SoundEvent> SCREAMER6 = REGISTRY.register("screamer6",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer6")));
	public static final RegistryObject<SoundEvent> SCREAMER7 = REGISTRY.register("screamer7",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer7")));
	public static final RegistryObject<SoundEvent> SCREAMER8 = REGISTRY.register("screamer8",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer8")));
	public static final RegistryObject<SoundEvent> SCREAMER9 = REGISTRY.register("screamer9",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer9")));
	/**
	 * The two-digit names follow the same pattern with no padding, giving screamer10, not
	 * screamer010, in both the registry name and the path.
	 */
	public static final RegistryObject<SoundEvent> SCREAMER10 = REGISTRY.register("screamer10",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer10")));
	public static final RegistryObject<SoundEvent> SCREAMER11 = REGISTRY.register("screamer11",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer11")));
	public static final RegistryObject<SoundEvent> SCREAMER12 = REGISTRY.register("screamer12",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer12")));
	public static final RegistryObject<SoundEvent> SCREAMER13 = REGISTRY.register("screamer13",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer13")));
	public static final RegistryObject<SoundEvent> SCREAMER14 = REGISTRY.register("screamer14",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer14")));
	public static final RegistryObject<SoundEvent> SCREAMER15 = REGISTRY.register("screamer15",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer15")));
	public static final RegistryObject<SoundEvent> SCREAMER16 = REGISTRY.register("screamer16",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer16")));
	public static final RegistryObject<SoundEvent> SCREAMER17 = REGISTRY.register("screamer17",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer17")));
	public static final RegistryObject<SoundEvent> SCREAMER18 = REGISTRY.register("screamer18",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer18")));
	public static final RegistryObject<SoundEvent> SCREAMER19 = REGISTRY.register("screamer19",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer19")));
	/**
	 * This is the highest variant. Code that picks a screamer by number can only reach values from
	 * 1 to 20 unless more fields are added here.
	 */
	public static final RegistryObject<SoundEvent> SCREAMER20 = REGISTRY.register("screamer20",
			() -> SoundEvent.m_262824_(new ResourceLocation("weltevio", "screamer20")));
}
