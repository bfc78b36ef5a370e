/*
 * Deferred block register for the weltevio namespace holding four blocks: the remains pile, its
 * smoldering and burnt forms, and the gravebloom root. Each supplier runs only once WelteVioMod
 * has attached the register and Forge fires block registration.
 */
package net.weltevio.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.WelteVioMod;
import net.weltevio.block.BurntWeltevioBlock;
import net.weltevio.block.GravebloomRootBlock;
import net.weltevio.block.SmolderingWeltevioBlock;
import net.weltevio.block.WeltevioBlock;

public class WelteVioModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, WelteVioMod.MODID);
	/**
	 * Typed as Block, so code that needs WeltevioBlock methods tests the block with instanceof, as
	 * ZombieSpawnPipeline does.
	 */
	public static final RegistryObject<Block> WELTEVIO = REGISTRY.register("weltevio", () -> new WeltevioBlock());
	public static final RegistryObject<Block> SMOLDERING_WELTEVIO = REGISTRY.register("smoldering_weltevio", () -> new SmolderingWeltevioBlock());
	public static final RegistryObject<Block> BURNT_WELTEVIO = REGISTRY.register("burnt_weltevio", () -> new BurntWeltevioBlock());
	public static final RegistryObject<Block> GRAVEBLOOM_ROOT = REGISTRY.register("gravebloom_root", () -> new GravebloomRootBlock());
}
