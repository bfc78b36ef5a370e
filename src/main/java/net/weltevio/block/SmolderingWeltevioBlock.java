/*
 * Defines a smoldering variant of WeltevioBlock that turns off biomass siphoning and gravebloom
 * germination, lets the light check always pass, and ignores both ignition and neighbour updates.
 * Spawns use the smoldering rule table, and each spawned mob is set burning. On each tick it emits
 * smoke, may place fire beside itself, runs the parent tick, and then may resolve: it either cools
 * into burnt weltevio or vanishes.
 */
package net.weltevio.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.weltevio.init.WelteVioModBlocks;
import net.weltevio.procedures.ConfigProcedure;

public class SmolderingWeltevioBlock extends WeltevioBlock {
    public SmolderingWeltevioBlock() {
        // The light function returns 8 for every state, so the block glows the same whatever its
        // layer count.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56739_)
                .m_60913_(1f, 10f)
                .m_60953_(state -> 8)
                .m_60977_());
    }

    @Override
    public boolean canSiphonBiomass() {
        return false;
    }

    @Override
    protected boolean checkLightLevel(ServerLevel world, BlockPos pos) {
        // Returning true means the parent's light requirement never blocks spawning here.
        return true;
    }

    @Override
    protected boolean tryGerminateGravebloom(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        return false;
    }

    @Override
    protected ConfigProcedure.SpawnRule selectSpawnRule(int layer, ServerLevel world) {
        // The config helper takes a java.util.Random, so one long from the world's random seeds a
        // fresh generator; the world's random advances once per call.
        return ConfigProcedure.getRandomSmolderingSpawnRuleForLayers(layer, new Random(world.f_46441_.m_188505_()));
    }

    @Override
    protected void postProcessMob(Mob mob, ConfigProcedure.SpawnRule rule, int layer) {
        // Every mob spawned from this block is set burning, whatever rule or layer produced it.
        mob.m_20254_(8);
    }

    @Override
    protected void onSpawnParticles(ServerLevel world, double x, double y, double z) {
        world.m_8767_(
                ParticleTypes.f_123756_,
                x, y + 0.5, z,
                5,
                0.2, 0.2, 0.2,
                0.05);
    }

    @Override
    public void onCaughtFire(BlockState state, Level world, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Already smoldering; igniting it has no effect.
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Keeps its state regardless of neighbor changes.
        return state;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        int layers = state.m_61143_(LAYERS);

        world.m_8767_(ParticleTypes.f_123762_,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.15 + (layers / 32.0),
                pos.m_123343_() + 0.5,
                2,
                0.25, 0.05, 0.25,
                0.01);

        trySpreadFire(world, pos, random);
        // Fire spread runs before the parent tick, so it is tried even if the parent logic then
        // changes the block.
        super.m_213898_(state, world, pos, random);

        // The two rolls are nested, so with a resolve chance of 0.1 and a cool-down chance of 0.5,
        // each tick has a 0.05 chance to cool and 0.05 to burn out.
        if (random.m_188501_() < ConfigProcedure.SMOLDERING_RESOLVE_CHANCE.get()) {
            if (random.m_188501_() < ConfigProcedure.SMOLDERING_CHANCE_TO_COOL_DOWN.get()) {
                // The burnt block keeps the same LAYERS value, so cooling never changes its
                // height.
                world.m_7731_(pos, WelteVioModBlocks.BURNT_WELTEVIO.get().m_49966_()
                        .m_61124_(LAYERS, layers), 3);
            } else {
                world.m_7471_(pos, false);
                world.m_8767_(ParticleTypes.f_123755_,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5,
                        8,
                        0.3, 0.2, 0.3,
                        0.02);
            }
            // The sound plays on both outcomes, but only when the block resolves.
            world.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5f, 1.2f);
        }
    }

    private void trySpreadFire(ServerLevel world, BlockPos pos, RandomSource random) {
        if (random.m_188501_() < ConfigProcedure.SMOLDERING_FIRE_SPREAD_CHANCE.get()) {
            // One of the six directions is picked uniformly; if that spot fails the check, nothing
            // is placed and no other side is tried.
            BlockPos target = pos.m_121945_(Direction.values()[random.m_188503_(Direction.values().length)]);
            if (world.m_8055_(target).m_60795_() && Blocks.f_50083_.m_49966_().m_60710_(world, target)) {
                world.m_7731_(target, Blocks.f_50083_.m_49966_(), 11);
            }
        }
    }
}
