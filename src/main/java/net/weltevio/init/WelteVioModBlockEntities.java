/*
 * Registers one block entity type, gravebloom_root, in the weltevio namespace; it is created by
 * GravebloomRootBlockEntity::new and bound only to the GRAVEBLOOM_ROOT block.
 */
package net.weltevio.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.weltevio.block.entity.GravebloomRootBlockEntity;

public class WelteVioModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister
			.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "weltevio");
	/**
	 * The supplier runs during registration, not at class load, so the block must already be
	 * registered when it calls WelteVioModBlocks.GRAVEBLOOM_ROOT.get().
	 */
	public static final RegistryObject<BlockEntityType<GravebloomRootBlockEntity>> GRAVEBLOOM_ROOT = REGISTRY
			.register("gravebloom_root", () -> BlockEntityType.Builder
					.m_155273_(GravebloomRootBlockEntity::new, new Block[]{WelteVioModBlocks.GRAVEBLOOM_ROOT.get()})
					.m_58966_(null));
}
