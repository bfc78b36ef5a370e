/*
 * Checks that the client assets match the registrations. After a client mod load, each of the 21
 * sound events must name a sounds.json entry whose first sound exists as an .ogg resource.
 * zombie_hand must have a registered particle provider, and the first texture in its particle
 * description must exist as a png.
 */
package net.weltevio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.init.WelteVioModParticles;
import net.weltevio.init.WelteVioModSounds;

class ClientAssetsTest {
	static JsonObject json(String path) {
		// Reads a JSON object from the classpath under /assets/weltevio/; a missing resource
		// yields a null stream, and the reader constructor throws, failing the test.
		return JsonParser.parseReader(new InputStreamReader(ClientAssetsTest.class.getResourceAsStream("/assets/weltevio/" + path))).getAsJsonObject();
	}

	/** Every sound event has its sounds.json entry; zombie_hand has a provider and a description with its sprite. */
	@Test
	void soundsResolveAndZombieHandHasProviderAndDescription() {
		ModLoader.load(Dist.CLIENT);
		JsonObject sounds = json("sounds.json");
		// The count pins the number of sound registrations, so adding or removing a sound means
		// changing this number.
		assertEquals(21, WelteVioModSounds.REGISTRY.getEntries().size());
		for (RegistryObject<SoundEvent> sound : WelteVioModSounds.REGISTRY.getEntries()) {
			String name = sound.get().m_11660_().m_135815_();
			// Only the first sounds entry is checked; an id without a namespace parses as
			// minecraft, which is why the path is built from the parsed id's namespace.
			ResourceLocation file = new ResourceLocation(sounds.getAsJsonObject(name).getAsJsonArray("sounds").get(0).getAsString());
			assertNotNull(getClass().getResource("/assets/" + file.m_135827_() + "/sounds/" + file.m_135815_() + ".ogg"), name);
		}
		assertNotNull(RegisterParticleProvidersEvent.PROVIDERS.get(WelteVioModParticles.ZOMBIE_HAND.get()));
		ResourceLocation sprite = new ResourceLocation(json("particles/zombie_hand.json").getAsJsonArray("textures").get(0).getAsString());
		assertNotNull(getClass().getResource("/assets/" + sprite.m_135827_() + "/textures/particle/" + sprite.m_135815_() + ".png"));
	}
}
