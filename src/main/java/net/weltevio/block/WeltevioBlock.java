/*
 * A stackable remains block (the LAYERS count comes from the parent class) that catches fire,
 * hurts non-undead creatures standing in it, spawns configured mobs and drops loot once per layer.
 * Fire next to it, or fire on it, swaps it for the smoldering variant with the same layer count.
 * Random ticks and neighbour updates need a nearby player and low block light before they roll the
 * configured chance and queue a spawn in ZombieSpawnPipeline. Landing after a fall can call
 * spawnMobs directly, which uses up layers. A full 16-layer pile may instead sprout a gravebloom
 * root. Subclasses can override the protected hooks.
 */
package net.weltevio.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.weltevio.WelteVioMod;
import net.weltevio.ZombieSpawnPipeline;
import net.weltevio.init.WelteVioModBlocks;
import net.weltevio.init.WelteVioModParticles;
import net.weltevio.procedures.ConfigProcedure;

public class WeltevioBlock extends BurntWeltevioBlock {

	/**
	 * A negative malus is the value vanilla navigation uses for cells a mob will not path through,
	 * so this type keeps mobs from routing across the remains.
	 */
	public static final BlockPathTypes ZOMBIE_REMAINS_HAZARD = BlockPathTypes.create("weltevio_remains", -1.0F);

	// Only land pathfinding treats the block as passable; the path type marks it as a hazard for mobs.
	@Override
	public boolean m_7357_(BlockState state, BlockGetter world, BlockPos pos, PathComputationType path) {
		return path == PathComputationType.LAND;
	}

	/**
	 * Every state gets the same hazard type, whichever mob asks, including a null mob.
	 */
	public BlockPathTypes getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob entity) {
		return ZOMBIE_REMAINS_HAZARD;
	}

	protected WeltevioBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}


	/**
	 * Sets the sound, a hardness of 1 and a blast resistance of 10, turns on random ticking, and
	 * uses a spawn predicate that always returns false so mobs never spawn naturally on it.
	 */
	public WeltevioBlock() {
		this(BlockBehaviour.Properties.m_284310_().m_60918_(
					SoundType.f_56739_
			).m_60913_(1f, 10f).m_60977_().m_60922_((bs, br, bp, et) -> false));
	}


	public boolean canSiphonBiomass() {
		return true;
	}

	public boolean isFlammable(BlockState state, BlockGetter world, BlockPos pos, Direction direction) {
		return true;
	}


	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return 60;
	}


	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return 30;
	}

	/**
	 * Only the server swaps the block. It keeps the current layer count, and flag 3 both updates
	 * the block and sends the change to clients.
	 */
	public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
		if (!world.m_5776_()) {
			world.m_7731_(pos, WelteVioModBlocks.SMOLDERING_WELTEVIO.get().m_49966_().m_61124_(LAYERS, state.m_61143_(LAYERS)), 3);
		}
	}

	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Counts as fire: vanilla fire, any BaseFireBlock subclass, or any block whose class name
		// contains the lowercase text "burnt" (the match is case-sensitive).
		boolean isAnyFire = neighborState.m_60713_(Blocks.f_50083_) ||
				neighborState.m_60734_() instanceof BaseFireBlock ||
				neighborState.m_60734_().getClass().getName().contains("burnt");

		if (!level.m_5776_() && isAnyFire) {
			if (level instanceof ServerLevel serverLevel) {
				int layers = state.m_61143_(LAYERS);
				// The swap is posted to the server executor instead of being done inside the shape
				// update. The layer count is captured now, and the block type is checked again at
				// run time because the position may have changed in the meantime.
				serverLevel.m_7654_().execute(() -> {
					if (serverLevel.m_8055_(pos).m_60734_() instanceof WeltevioBlock) {
						serverLevel.m_7731_(pos, WelteVioModBlocks.SMOLDERING_WELTEVIO.get().m_49966_()
								.m_61124_(LAYERS, layers), 3);
					}
				});
			}
		}

		// The super result is still returned, so this call itself leaves the state as the parent
		// decides.
		return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
	}


	@Override
	public void m_48792_(Level world, BlockPos blockPos, BlockState sourceBlockState, BlockState destinationBlockState, FallingBlockEntity fallingBlockEntity) {
		super.m_48792_(world, blockPos, sourceBlockState, destinationBlockState, fallingBlockEntity);
		// Each landing has a 15% chance of a single-layer spawn with no target, which takes one
		// layer off the pile that just landed.
		if (!world.f_46443_ && world instanceof ServerLevel serverLevel) {
			if (serverLevel.m_213780_().m_188501_() < 0.15F) {
				spawnMobs(serverLevel, blockPos, sourceBlockState, null, false);
			}
		}
	}

	@Override
	public void m_7892_(BlockState blockstate, Level world, BlockPos pos, Entity entity) {
		if (entity instanceof LivingEntity livingEntity) {
			// Undead creatures pass through unharmed.
			if (livingEntity.m_6336_() == MobType.f_21641_) return;

			if (!world.f_46443_ && world instanceof ServerLevel serverLevel) {
				// Runs only on the entity's ticks that are multiples of 10, which limits how often
				// the roll happens.
				if (entity.f_19797_ % 10 == 0) {
					int layers = blockstate.m_61143_(LAYERS);
					// The hit chance is 5 + 3 per layer, in percent: 1 layer gives 8% and 16
					// layers give 53%. Damage is 1 + 0.25 per layer, so a 16-layer pile deals 5.0.
					if (serverLevel.m_213780_().m_188503_(100) < (5 + (layers * 3))) {
						float oldHealth = livingEntity.m_21223_();

						if (livingEntity.m_6469_(serverLevel.m_269111_().m_269264_(), 1.0F + (layers * 0.25F))) {
							// Debuffs, sounds and particles follow only when the health actually
							// dropped by more than 0.5, so hits that are mostly absorbed produce
							// no effects.
							if (oldHealth - livingEntity.m_21223_() > 0.5F) {
								for (ConfigProcedure.ConfiguredEffect debuff : ConfigProcedure.appliedDebuffs) {
									livingEntity.m_7292_(new MobEffectInstance(debuff.effect, debuff.duration, debuff.amplifier, false, true));
								}

								world.m_5594_(null, pos, SoundEvents.f_12614_, SoundSource.BLOCKS, 1.0F, 0.5F);
								world.m_5594_(null, pos, SoundEvents.f_12609_, SoundSource.BLOCKS, 0.2F, 0.6F);
								serverLevel.m_8767_(WelteVioModParticles.ZOMBIE_HAND.get(),
										entity.m_20185_(), pos.m_123342_() + 0.5, entity.m_20189_(), 5, 0.3, 0.2, 0.3, 0.05);
								serverLevel.m_8767_(ParticleTypes.f_123798_,
										entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 3, 0.2, 0.1, 0.2, 0.01);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void m_6861_(BlockState blockstate, Level world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
		super.m_6861_(blockstate, world, pos, fromBlock, fromPos, isMoving);
		if (!world.m_5776_() && world instanceof ServerLevel serverLevel) {
			// Updates that come from other remains blocks are ignored, so layer changes in a
			// neighbouring pile don't trigger extra spawn rolls here.
			if (fromBlock instanceof BurntWeltevioBlock) return;

			if (!serverLevel.m_45914_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, ConfigProcedure.PLAYER_DETECTION_RADIUS.get()))
				return;
			if (!checkLightLevel(serverLevel, pos)) return;
			if (serverLevel.m_213780_().m_188501_() < ConfigProcedure.SPAWN_CHANCE.get()) {
				ZombieSpawnPipeline.enqueue(serverLevel, pos.m_7949_());
			}
		}
	}

	/**
	 * Rolls the block's loot table once per layer, so a 3-layer pile gives three independent
	 * rolls. With no loot table the list stays empty.
	 */
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		List<ItemStack> drops = new ArrayList<>();
		ResourceLocation location = this.m_60589_();
		if (location != null) {
			LootParams lootparams = builder.m_287286_(LootContextParams.f_81461_, state)
					.m_287235_(LootContextParamSets.f_81421_);
			LootTable loottable = lootparams.m_287182_().m_7654_().m_278653_().m_278676_(location);
			for (int layer = 0; layer < state.m_61143_(LAYERS); layer++) {
				drops.addAll(loottable.m_287195_(lootparams));
			}
		}
		return drops;
	}

	@Override
	public int m_7753_(BlockState blockstate, BlockGetter worldIn, BlockPos pos) {
		// Light blocking grows with the layer count using integer division: 16 layers block 15, 8
		// layers block 7, and 1 layer blocks 0.
		return Math.min(15, blockstate.m_61143_(LAYERS) * 15 / 16);
	}

	protected boolean checkLightLevel(ServerLevel world, BlockPos pos) {
		// Reads the block light at the position above, and passes when it is at or below the
		// configured maximum.
		return world.m_45517_(LightLayer.BLOCK, pos.m_7494_()) <= ConfigProcedure.MAX_LIGHT_LEVEL.get();
	}

	protected ConfigProcedure.SpawnRule selectSpawnRule(int layer, ServerLevel world) {
		// A fresh Random is seeded from the next long of the level's random, so the choice of rule
		// follows the level's random sequence.
		return ConfigProcedure.getRandomSpawnRuleForLayers(layer, new Random(world.f_46441_.m_188505_()));
	}

	/**
	 * A no-op by default. It runs after the configured enhancements and before the target is set
	 * and the mob is added.
	 */
	protected void postProcessMob(Mob mob, ConfigProcedure.SpawnRule rule, int layer) {
	}

	protected void onSpawnParticles(ServerLevel world, double x, double y, double z) {
		world.m_8767_(ParticleTypes.f_123759_, x, y + 0.5, z, 5, 0.3, 0.3, 0.3, 0.1);
	}

	@Override
	public void m_213898_(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.m_213898_(blockstate, world, pos, random);

		// Germination is checked first. A tick that germinates replaces the block and skips the
		// spawn roll.
		if (tryGerminateGravebloom(blockstate, world, pos, random)) {
			return;
		}

		if (!world.m_45914_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, ConfigProcedure.PLAYER_DETECTION_RADIUS.get()))
			return;
		if (!checkLightLevel(world, pos)) return;

		if (random.m_188501_() < ConfigProcedure.SPAWN_CHANCE.get()) {
			ZombieSpawnPipeline.enqueue(world, pos.m_7949_());
		}
	}

	protected boolean tryGerminateGravebloom(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		// Only a full pile of 16 layers can germinate.
		if (blockstate.m_61143_(LAYERS) < 16) {
			return false;
		}

		if (random.m_188501_() < ConfigProcedure.GRAVEBLOOM_GERMINATION_CHANCE.get()) {
			world.m_7731_(pos, WelteVioModBlocks.GRAVEBLOOM_ROOT.get().m_49966_(), 3);

			if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
				WelteVioMod.LOGGER.info("[GRAVEBLOOM-ROOT] 16-Layer-Haufen an Position {} keimt zur Wurzel.", pos);
			}
			return true;
		}
		return false;
	}

	public int spawnMobs(ServerLevel world, BlockPos pos, BlockState state, Player targetPlayer, boolean forceSpawnAll) {
		int currentLayers = state.m_61143_(LAYERS);
		int mobsSpawned = 0;
		RandomSource random = world.m_213780_();
		// A non-forced call handles only the top layer. A forced call handles every layer,
		// counting the layer index down from the top: 4 layers give indices 4, 3, 2 and 1.
		int layersToProcess = !forceSpawnAll ? 1 : currentLayers;

		for (int i = 0; i < layersToProcess; i++) {
			int layerIndex = currentLayers - i;
			ConfigProcedure.SpawnRule rule = selectSpawnRule(layerIndex, world);

			if (rule != null && rule.mobType != null) {
				// The cast requires that every configured mob type creates a Mob.
				Mob mob = (Mob) rule.mobType.m_20615_(world);
				if (mob != null) {
					// The mob is placed one block up, within ±0.75 of the block centre on X and Z,
					// with a random yaw.
					double spawnX = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 1.5;
					double spawnY = pos.m_123342_() + 1;
					double spawnZ = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 1.5;

					mob.m_7678_(spawnX, spawnY, spawnZ, random.m_188501_() * 360f, 0f);
					ConfigProcedure.applyEnhancements(mob, rule, layerIndex);
					postProcessMob(mob, rule, layerIndex);

					if (targetPlayer != null) {
						mob.m_6710_(targetPlayer);
					}

					world.m_7967_(mob);
					mobsSpawned++;
					onSpawnParticles(world, spawnX, spawnY, spawnZ);
				}
			}
		}

		// A non-forced call on a pile with more than one layer removes one layer. A forced call,
		// or the last remaining layer, removes the block, even when no mob was spawned.
		if (!forceSpawnAll && currentLayers > 1) {
			world.m_7731_(pos, state.m_61124_(LAYERS, currentLayers - 1), 3);
		} else {
			world.m_7471_(pos, false);
		}

		return mobsSpawned;
	}



	public static boolean addLayer(ServerLevel world, BlockPos pos, int layersToAdd) {
		BlockState state = world.m_8055_(pos);

		// Only blocks of the remains family (including subclasses) can take extra layers
		if (state.m_60734_() instanceof BurntWeltevioBlock) {
			int currentLayers = state.m_61143_(LAYERS);
			// The result is capped at 16 layers. The method returns true only when the count
			// changed: 15 + 3 sets 16 and returns true, while 16 + 1 returns false.
			int newLayers = Math.min(16, currentLayers + layersToAdd);
			if (newLayers != currentLayers) {
				world.m_7731_(pos, state.m_61124_(LAYERS, newLayers), 3);
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * Adds a single layer.
	 */
	public static boolean addLayer(ServerLevel world, BlockPos pos) {
		return addLayer(world, pos, 1);
	}
}
