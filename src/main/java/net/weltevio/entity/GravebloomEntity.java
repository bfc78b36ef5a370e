/*
 * Grows a buried vine from a root block toward a target block along a winding path, then erupts at
 * the tip, feeds zombie spawns from the root's biomass, and finally withers and removes itself. A
 * byte-coded state machine drives this: GROWING, then ACTIVE_SIPHON, then LINGERING, then
 * DEAD_HUSK, then discard. Root, target, grown length, state and a pulse counter live in synced
 * entity data, while timers, the cached distance and the map of spawned segment entities are
 * server-only fields. initOrganism must run first, because the state machine and path maths do
 * nothing while root or target still equal the default position registered at setup. A player can
 * cut the vine short during growth, which forces an early eruption at the cut.
 */
package net.weltevio.entity;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.weltevio.WelteVioMod;
import net.weltevio.ZombieSpawnPipeline;
import net.weltevio.block.entity.GravebloomRootBlockEntity;
import net.weltevio.init.WelteVioModEntities;
import net.weltevio.init.WelteVioModSounds;
import net.weltevio.procedures.ConfigProcedure;

/**
 * The vine head; segment entities spaced along the path are spawned and discarded from here and
 * point back to it by UUID and segment index.
 */
public class GravebloomEntity extends Monster {
    /**
     * Segment i sits at path length i * 3.0, so a grown length of 10 yields floor(10 / 3) = 3
     * segments, at lengths 3, 6 and 9.
     */
    public static final double SEGMENT_SPACING = 3.0; // Ein Segment alle 3.0 Einheiten

    /**
     * Each id is stored as a byte both in synced data and in the save tag, so existing ids must
     * not be renumbered.
     */
    public enum OrganismState {
        GROWING((byte) 0),
        ACTIVE_SIPHON((byte) 1),
        LINGERING((byte) 2),
        DEAD_HUSK((byte) 3);

        public final byte id;
        OrganismState(byte id) { this.id = id; }

        public static OrganismState fromId(byte id) {
            for (OrganismState s : values()) if (s.id == id) return s;
            // Any unknown byte falls back to GROWING, so a bad stored value restarts growth
            // instead of throwing.
            return GROWING;
        }
    }

    // Synchronisierte Datentracker
    private static final EntityDataAccessor<BlockPos> DATA_ROOT_POS = SynchedEntityData.m_135353_(GravebloomEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<BlockPos> DATA_TARGET_POS = SynchedEntityData.m_135353_(GravebloomEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Float> DATA_CURRENT_LENGTH = SynchedEntityData.m_135353_(GravebloomEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Byte> DATA_STATE = SynchedEntityData.m_135353_(GravebloomEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Raised by one on each successful siphon, so every wave produces a fresh change in the synced
     * value.
     */
    private static final EntityDataAccessor<Integer> DATA_SIPHON_PULSE = SynchedEntityData.m_135353_(GravebloomEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Keyed by segment index starting at 1, since index 0 is the root itself. Entries may point at
     * removed entities, so every reader checks that the entity is still alive. The map is not
     * saved; after a reload tickGrowing refills it by searching the world for matching segments.
     */
    private final Int2ObjectMap<GravebloomSegmentEntity> activeSegments = new Int2ObjectOpenHashMap<>();
    /**
     * A separate health pool that only player-caused damage during GROWING drains, kept apart from
     * the normal health that applies in ACTIVE_SIPHON.
     */
    private float growingHeadHealth = 20.0f;
    private int siphonTimer = 0;
    private int lingerTimer = 0;
    /**
     * Straight-line root-to-target distance, cached but neither synced nor saved, so it reads 0
     * after a reload until tickGrowing recomputes it.
     */
    private double totalDistance = 0.0;
    /**
     * Size of the next siphon request; it doubles after each successful wave up to 32, giving 1,
     * 2, 4, 8, 16, 32, 32, and so on.
     */
    private int currentWaveZombieCount = 1;

    public GravebloomEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // Durchschreitet Bodenblöcke ungehindert
        this.m_20242_(true); // Schwebt, hängt und krümmt sich in der freien Wurzellinie ohne Fallgeschwindigkeit
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.0) // Wird manuell über unseren Wellen-Algorithmus gesteuert
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Root and target start at BlockPos.f_121853_, which the tick logic and calculatePathPoint
        // treat as the uninitialised marker.
        this.f_19804_.m_135372_(DATA_ROOT_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_TARGET_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_CURRENT_LENGTH, 0.0f);
        this.f_19804_.m_135372_(DATA_STATE, OrganismState.GROWING.id);
        this.f_19804_.m_135372_(DATA_SIPHON_PULSE, 0);
    }

    /**
     * Sets both endpoints, puts the head at the centre of the root block and resets length and
     * state. Timers and segments are left untouched. Example: root (0,64,0) and target (3,60,4)
     * give totalDistance = sqrt(9 + 16 + 16) ≈ 6.40.
     */
    public void initOrganism(BlockPos root, BlockPos target) {
        this.f_19804_.m_135381_(DATA_ROOT_POS, root);
        this.f_19804_.m_135381_(DATA_TARGET_POS, target);
        this.m_6034_(root.m_123341_() + 0.5, root.m_123342_() + 0.5, root.m_123343_() + 0.5);
        this.totalDistance = Math.sqrt(root.m_123331_(target));
        this.f_19804_.m_135381_(DATA_CURRENT_LENGTH, 0.0f);
        this.f_19804_.m_135381_(DATA_STATE, OrganismState.GROWING.id);
    }

    public BlockPos getRootPos() { return this.f_19804_.m_135370_(DATA_ROOT_POS); }
    public BlockPos getTargetPos() { return this.f_19804_.m_135370_(DATA_TARGET_POS); }
    public float getCurrentLength() { return this.f_19804_.m_135370_(DATA_CURRENT_LENGTH); }
    public OrganismState getOrganismState() { return OrganismState.fromId(this.f_19804_.m_135370_(DATA_STATE)); }

    /**
     * Berechnet einen verfeinerten, natürlich windenden (sinoiden) Pfad von der Wurzel bis zum Ziel.
     */
    public Vec3 calculatePathPoint(double currentLen) {
        BlockPos root = getRootPos();
        BlockPos target = getTargetPos();
        // Before initOrganism has run, the current position is returned, so callers still get a
        // usable point.
        if (root.equals(BlockPos.f_121853_) || target.equals(BlockPos.f_121853_)) return this.m_20182_();

        Vec3 rootCenter = Vec3.m_82512_(root);
        Vec3 targetCenter = Vec3.m_82512_(target);
        Vec3 delta = targetCenter.m_82546_(rootCenter);
        double totalDist = delta.m_82553_();

        // Root and target coincide, and normalising a zero vector would produce NaN.
        if (totalDist <= 0.0001) return rootCenter;

        Vec3 dir = delta.m_82541_();
        double clampedLen = Mth.m_14008_(currentLen, 0.0, totalDist);
        Vec3 baseline = rootCenter.m_82549_(dir.m_82490_(clampedLen));

        // Senkrechte Ebene aufspannen
        Vec3 up = Math.abs(dir.f_82480_) > 0.95 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        // When dir is nearly vertical (|y| > 0.95), crossing it with the y axis would be close to
        // zero, so the x axis is used instead. The two cross products give a unit pair
        // perpendicular to dir and to each other.
        Vec3 norm1 = dir.m_82537_(up).m_82541_();
        Vec3 norm2 = dir.m_82537_(norm1).m_82541_();

        // Sinoiden welliger Pfad
        double envelope = Math.sin(Math.PI * (clampedLen / totalDist)); // Biegt sich in der Mitte voll aus
        double maxDisplacement = 2.2;

        // The frequencies are in radians per block of absolute length, so a longer vine winds more
        // times rather than stretching the same curve.
        double wave1 = Math.sin(clampedLen * 0.35);
        double wave2 = Math.cos(clampedLen * 0.22 + 1.2);

        Vec3 offset = norm1.m_82490_(wave1 * maxDisplacement * envelope)
                .m_82549_(norm2.m_82490_(wave2 * maxDisplacement * envelope));

        return baseline.m_82549_(offset);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0.0, 0.0, 0.0); // Blockiert jegliche unvorhergesehene Verlagerung durch Gravitation

        // Client copies only display the synced data; all growth, spawning and state changes
        // happen on the server.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        BlockPos root = getRootPos();
        BlockPos target = getTargetPos();
        if (root.equals(BlockPos.f_121853_) || target.equals(BlockPos.f_121853_)) return;

        OrganismState state = getOrganismState();
        switch (state) {
            case GROWING -> tickGrowing(serverLevel, root, target);
            case ACTIVE_SIPHON -> tickSiphon(serverLevel, root);
            // DEAD_HUSK also runs tickLingering because lingerTimer keeps counting past the husk
            // point until the configured decay tick.
            case LINGERING, DEAD_HUSK -> tickLingering(serverLevel, root);
        }
    }

    /**
     * Each call grows the vine by the configured speed, moves the head to the new tip, emits
     * surface effects, fills in missing segments and erupts once the target is reached. Example:
     * with speed 0.25 and distance 6.40, the length is 6.25 after 25 calls, the 26th call clamps
     * it to 6.40 and the eruption follows.
     */
    private void tickGrowing(ServerLevel level, BlockPos root, BlockPos target) {
        // Restores the cached distance after a reload, when the unsaved field reads 0.
        if (totalDistance <= 0.0) totalDistance = Math.sqrt(root.m_123331_(target));

        float currentLen = getCurrentLength();
        double speed = ConfigProcedure.GRAVEBLOOM_GROWTH_SPEED.get();
        float newLen = (float) Math.min(totalDistance, currentLen + speed);

        this.f_19804_.m_135381_(DATA_CURRENT_LENGTH, newLen);

        // Kopf-Position bewegen
        Vec3 currentTip = calculatePathPoint(newLen);
        this.m_6034_(currentTip.f_82479_, currentTip.f_82480_, currentTip.f_82481_);

        // Optische Grabungs- und Wühl-Partikel an der Oberfläche (alle 4 Ticks)
        if (this.f_19797_ % 4 == 0) {
            // Uses the top surface above the head's XZ column, so effects show above ground while
            // the head itself moves underground.
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(currentTip.f_82479_), Mth.m_14107_(currentTip.f_82481_));
            
            // Partikel an der echten Oberfläche (Y+0.15) basierend auf der XZ-Position des Kopfes
            level.m_8767_(ParticleTypes.f_123746_, currentTip.f_82479_, surfaceY + 0.15, currentTip.f_82481_, 2, 0.2, 0.05, 0.2, 0.01);
            level.m_8767_(ParticleTypes.f_123777_, currentTip.f_82479_, surfaceY + 0.10, currentTip.f_82481_, 1, 0.1, 0.05, 0.1, 0.01);

            // Diegetischer dreidimensionaler Grab-Sound, der exakt am Boden-Kontakt und unter Tage rumort!
            if (this.f_19797_ % 16 == 0) {
                // Pitch is chosen at random between 0.85 and 1.15. Because 16 is a multiple of 4,
                // this block runs every 16th tick.
                float pitch = 0.85f + level.f_46441_.m_188501_() * 0.3f;
                
                // 1. Ton direkt an der sichtbaren Oberfläche / im Boden am Vorstoß-Punkt
                level.m_6263_(null, currentTip.f_82479_, surfaceY, currentTip.f_82481_, WelteVioModSounds.GRAVEBLOOMDIG.get(), SoundSource.HOSTILE, 1.2f, pitch);
                
                // 2. Zusätzlicher Ton direkt am Kopf, wenn dieser mehr als 16 Blöcke unter der Oberfläche liegt
                if (surfaceY - currentTip.f_82480_ > 16.0) {
                    level.m_6263_(null, currentTip.f_82479_, currentTip.f_82480_, currentTip.f_82481_, WelteVioModSounds.GRAVEBLOOMDIG.get(), SoundSource.HOSTILE, 1.0f, pitch);
                }
                
                if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
                    WelteVioMod.LOGGER.info("[GRAVEBLOOM-DIG] Grab-Sound ausgeloest: Kopf=[{}] / Oberflaeche=[Y={}], Pitch={}", currentTip, surfaceY, pitch);
                }
            }
        }

        // ---------------------------------------------------------
        // Dynamische Bodensegment-Entities managen
        // ---------------------------------------------------------
        int maxSegments = (int) (newLen / SEGMENT_SPACING);
        // Recreates any slot from 1 to floor(newLen / 3) that is missing or whose entity was
        // removed. Example: length 7.5 gives slots 1 and 2, at lengths 3 and 6.
        for (int i = 1; i <= maxSegments; i++) {
            if (!activeSegments.containsKey(i) || activeSegments.get(i).m_213877_()) {
                final int segIndex = i;
                // The previous path point, at index 0 the root centre, is passed along with the
                // segment's own point.
                Vec3 prev = calculatePathPoint((i - 1) * SEGMENT_SPACING);
                Vec3 segPos = calculatePathPoint(i * SEGMENT_SPACING);
                
                // Segmente nur in geladenen Chunks suchen oder spawnen
                if (level.m_46749_(BlockPos.m_274446_(segPos))) {
                    // Looks for an existing segment with the same index and this head's UUID
                    // within 1.5 blocks before spawning, which stops duplicates when the map is
                    // empty after a reload.
                    AABB checkArea = new AABB(BlockPos.m_274446_(segPos)).m_82400_(1.5);
                    List<GravebloomSegmentEntity> existing = level.m_6443_(GravebloomSegmentEntity.class, checkArea, 
                        s -> s.getSegmentIndex() == segIndex && this.m_20148_().equals(s.getParentUuid()));

                    if (existing.isEmpty()) {
                        GravebloomSegmentEntity seg = new GravebloomSegmentEntity(WelteVioModEntities.GRAVEBLOOM_SEGMENT.get(), level, this, segIndex, segPos, prev);
                        level.m_7967_(seg);
                        activeSegments.put(segIndex, seg);
                    } else {
                        activeSegments.put(segIndex, existing.get(0));
                    }
                }
            }
        }

        // Falls Keule das Ziel erreicht hat!
        if (newLen >= (float)totalDistance) {
            // triggerEruption switches the state away from GROWING, so this branch runs only once.
            triggerEruption(level, BlockPos.m_274446_(currentTip));
        }
    }

    /**
     * Works only while GROWING. It sets the length to hitSegmentIndex * 3, moves the head there,
     * discards every tracked segment with a higher index and erupts at the cut. Example: a hit on
     * segment 4 cuts the length to 12; segments 1 to 4 stay and 5 onward are removed. Once the
     * state leaves GROWING, the vine does not grow back.
     */
    public void interceptAt(Vec3 hitPos, int hitSegmentIndex) {
        if (getOrganismState() != OrganismState.GROWING) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        float cutLength = (float) (hitSegmentIndex * SEGMENT_SPACING);
        this.f_19804_.m_135381_(DATA_CURRENT_LENGTH, cutLength);
        Vec3 eruptionTip = calculatePathPoint(cutLength);
        this.m_6034_(eruptionTip.f_82479_, eruptionTip.f_82480_, eruptionTip.f_82481_);

        // Entries above the cut leave the map even when their entity is already gone, so no stale
        // slot remains.
        activeSegments.int2ObjectEntrySet().removeIf(entry -> {
            if (entry.getIntKey() > hitSegmentIndex) {
                GravebloomSegmentEntity seg = entry.getValue();
                if (seg != null && seg.m_6084_()) {
                    serverLevel.m_8767_(ParticleTypes.f_123759_, seg.m_20185_(), seg.m_20186_() + 0.5, seg.m_20189_(), 4, 0.2, 0.2, 0.2, 0.02);
                    seg.m_146870_();
                }
                return true;
            }
            return false;
        });

        if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
            WelteVioMod.LOGGER.info("[GRAVEBLOOM-INTERRUPT] Ranke bei Segment {} abgefangen! Eruption bei {}", hitSegmentIndex, BlockPos.m_274446_(eruptionTip));
        }
        triggerEruption(serverLevel, BlockPos.m_274446_(eruptionTip));
    }

    private void triggerEruption(ServerLevel level, BlockPos eruptionPos) {
        // The state changes before any effects, so a second call from growth or damage is blocked
        // by the GROWING checks.
        this.f_19804_.m_135381_(DATA_STATE, OrganismState.ACTIVE_SIPHON.id);

        // Vierfache, erdverschmelzende Fühl-Sounds (Abgrund-Schlund)
        level.m_5594_(null, eruptionPos, SoundEvents.f_215781_, SoundSource.HOSTILE, 2.0f, 0.6f);
        level.m_5594_(null, eruptionPos, SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0f, 0.5f);
        level.m_5594_(null, eruptionPos, SoundEvents.f_215750_, SoundSource.HOSTILE, 1.8f, 0.5f);
        level.m_5594_(null, eruptionPos, SoundEvents.f_12616_, SoundSource.HOSTILE, 1.5f, 0.6f);

        // Brutale Envelopment-Partikel von der Aufbrechstelle nach oben
        BlockState ground = level.m_8055_(eruptionPos.m_7495_());
        if (ground.m_60795_()) {
            ground = level.m_8055_(eruptionPos);
        }
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground), this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 60, 0.8, 1.2, 0.8, 0.35);
        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 15, 0.6, 0.6, 0.6, 0.05);
        level.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 20, 0.4, 0.8, 0.4, 0.1);

        // Gewaltsamer Rückstoß (Physische Stoßwelle) auf jedes Lebewesen in Aufbrechweite
        AABB blastArea = new AABB(eruptionPos).m_82400_(6.0);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, blastArea, e -> e != this && !(e instanceof GravebloomSegmentEntity));
        
        for (LivingEntity target : targets) {
            Vec3 delta = target.m_20182_().m_82546_(Vec3.m_82512_(eruptionPos));
            double dist = delta.m_82553_();
            
            // An entity at the exact eruption centre gets no push, because its direction cannot be
            // normalised.
            if (dist > 0.001) {
                // Stoßrichtung weg von der Aufbrechstelle mit Aufwärts-Auftrieb
                Vec3 knockbackVec = delta.m_82541_()
                        .m_82490_(0.85)
                        .m_82520_(0.0, 0.45, 0.0);
                        
                target.m_20256_(target.m_20184_().m_82549_(knockbackVec));
                target.f_19864_ = true; 
            }
            
            if (target instanceof Player player) {
                // Players also get a 120-tick effect at level 0 with both flags set to false.
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false));
            }
        }

        // Hauptwurzel darüber informieren
        BlockPos root = getRootPos();
        // The root is notified only if the block entity at the root position is still a
        // GravebloomRootBlockEntity.
        if (level.m_7702_(root) instanceof GravebloomRootBlockEntity rootEntity) {
            rootEntity.onMawErupted(this.m_20148_(), eruptionPos);
        }
    }

    /**
     * Fires once every configured interval of calls; an interval of 0 or 1 fires on every call.
     * Each firing asks the root for up to currentWaveZombieCount strengths. Each returned strength
     * queues one zombie spawn at the head. An empty answer, or a missing root block entity, ends
     * the siphon by moving to LINGERING.
     */
    private void tickSiphon(ServerLevel level, BlockPos root) {
        siphonTimer++;
        int interval = ConfigProcedure.GRAVEBLOOM_SIPHON_INTERVAL.get();
        if (siphonTimer >= interval) {
            siphonTimer = 0;

            if (level.m_7702_(root) instanceof GravebloomRootBlockEntity rootEntity) {
                List<Integer> drainedStrengths = rootEntity.requestBiomassSiphon(currentWaveZombieCount);
                if (!drainedStrengths.isEmpty()) {
                    this.f_19804_.m_135381_(DATA_SIPHON_PULSE, this.f_19804_.m_135370_(DATA_SIPHON_PULSE) + 1);
                    
                    // Knirschender Schlund-Sound an der Eruptionsstelle
                    level.m_5594_(null, this.m_20183_(), SoundEvents.f_215740_, SoundSource.HOSTILE, 1.4f, 0.5f);
                    level.m_5594_(null, this.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.5f, 0.7f);
                    
                    // Kriecht visuelle Pulsieradern durch die Bodensegmente
                    for (GravebloomSegmentEntity seg : activeSegments.values()) {
                        if (seg != null && seg.m_6084_()) {
                            level.m_8767_(ParticleTypes.f_123745_, seg.m_20185_(), seg.m_20186_() + 0.3, seg.m_20189_(), 3, 0.1, 0.1, 0.1, 0.02);
                        }
                    }

                    // --------------------------------------------------
                    // Reiht die abgezogene Armee am Schlund zum Spawnen ein
                    // --------------------------------------------------
                    for (int strength : drainedStrengths) {
                        // Every spawn in the wave is queued at this head's block position.
                        ZombieSpawnPipeline.enqueueAtPosition(level, this.m_20183_(), strength, null);
                    }

                    // The logged "next" figure uses the same expression as the assignment that
                    // follows, so it shows the new wave size before it is stored.
                    if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
                        WelteVioMod.LOGGER.info("[GRAVEBLOOM-SIPHON] Welle gefeuert: {} Mobs am Schlund eingereiht (Naechstes Kontingent: {}).", drainedStrengths.size(), Math.min(32, currentWaveZombieCount * 2));
                    }

                    // Exponentielles Anwachsen der nächsten Welle
                    currentWaveZombieCount = Math.min(32, currentWaveZombieCount * 2);
                } else {
                    enterLingeringState();
                }
            } else {
                enterLingeringState();
            }
        }
    }

    /**
     * Public, so outside callers can end the siphon early. It restarts lingerTimer, so the
     * 200-tick effect phase always plays in full from this point.
     */
    public void enterLingeringState() {
        this.f_19804_.m_135381_(DATA_STATE, OrganismState.LINGERING.id);
        this.lingerTimer = 0;
        if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
            WelteVioMod.LOGGER.info("[GRAVEBLOOM-LINGER] Biomasse versiegt. Sterbephase eingeleitet.");
        }
    }

    /**
     * For lingerTimer 1 to 200, it emits pulsing particles and sounds. At exactly 200 it switches
     * to DEAD_HUSK, then keeps counting until the configured decay tick, where it crumbles.
     * Example: with 600 configured, the vine spends 200 ticks withering and 400 as a husk. With
     * 150 configured, it crumbles at 150 and never becomes a husk.
     */
    private void tickLingering(ServerLevel level, BlockPos root) {
        lingerTimer++;

        // Sterbe-Animation: Schwebt wehrlos und sprüht Partikel für genau 10 Sekunden (200 Ticks)
        if (lingerTimer <= 200) {
            // Rhythmisches Pulsieren der Todes-Partikel
            if (this.f_19797_ % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(), 12, 0.8, 0.4, 0.8, 0.05);
                level.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 4, 0.4, 0.3, 0.4, 0.02);
                level.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 2, 0.2, 0.2, 0.2, 0.01);
            }

            // Die Segment-Keulen beginnen an verschiedenen Stellen zu knistern und Partikel auszutreten
            if (this.f_19797_ % 20 == 0) {
                for (GravebloomSegmentEntity seg : activeSegments.values()) {
                    if (seg != null && seg.m_6084_()) {
                        level.m_8767_(ParticleTypes.f_123783_, seg.m_20185_(), seg.m_20186_() + 0.5, seg.m_20189_(), 4, 0.3, 0.2, 0.3, 0.02);
                    }
                }
                level.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.7f, 0.5f);
            }

            // Bei exakt 200 Ticks: Erstarre endgültig in den toten, unbeweglichen Kadaver!
            if (lingerTimer == 200) {
                // The exact match fires once. Only segments currently in the map and alive are
                // marked as husks.
                this.f_19804_.m_135381_(DATA_STATE, OrganismState.DEAD_HUSK.id);
                for (GravebloomSegmentEntity seg : activeSegments.values()) {
                    if (seg != null && seg.m_6084_()) {
                        seg.setDeadHusk(true);
                    }
                }
                if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
                    WelteVioMod.LOGGER.info("[GRAVEBLOOM-LINGER] 10s-Agonie vorueber. Organismus erstarrt als toter, schwarzer Kadaver.");
                }
            }
        }

        // Logs every 100th lingering tick.
        if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get() && lingerTimer % 100 == 0) {
            WelteVioMod.LOGGER.info("[GRAVEBLOOM-LINGER] Kadaver-Status: {} / {} Ticks bis Zerfall.", lingerTimer, ConfigProcedure.GRAVEBLOOM_LINGER_TICKS.get());
        }

        if (lingerTimer >= ConfigProcedure.GRAVEBLOOM_LINGER_TICKS.get()) {
            crumbleAndDiscard(level);
        }
    }

    /**
     * Discards every live tracked segment, clears the map and discards the head. Segments not yet
     * reacquired into the map after a reload are left untouched.
     */
    public void crumbleAndDiscard(ServerLevel level) {
        if (ConfigProcedure.GRAVEBLOOM_DEBUG_LOGS.get()) {
            WelteVioMod.LOGGER.info("[GRAVEBLOOM-CLEANUP] Kette zerfaellt vollstaendig zu Asche.");
        }
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 1.0f, 0.7f);
        level.m_8767_(ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 15, 0.5, 0.5, 0.5, 0.05);
        
        for (GravebloomSegmentEntity seg : activeSegments.values()) {
            if (seg != null && seg.m_6084_()) {
                level.m_8767_(ParticleTypes.f_123759_, seg.m_20185_(), seg.m_20186_() + 0.5, seg.m_20189_(), 3, 0.2, 0.2, 0.2, 0.02);
                seg.m_146870_();
            }
        }
        activeSegments.clear();
        this.m_146870_();
    }

    /**
     * While GROWING, only damage whose m_7639_ result is a Player counts. It drains
     * growingHeadHealth, plays a sound and reports success without passing damage to the parent.
     * At zero or below, the vine is cut at floor(length / 3); for example, length 10 gives index 3
     * and a cut back to 9. Damage in ACTIVE_SIPHON goes to the parent. Every other case is refused
     * with false.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (getOrganismState() == OrganismState.GROWING && source.m_7639_() instanceof Player) {
            growingHeadHealth -= amount;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11710_, SoundSource.HOSTILE, 1.2f, 0.8f);
            if (growingHeadHealth <= 0.0f) {
                interceptAt(this.m_20182_(), (int)(getCurrentLength() / SEGMENT_SPACING));
            }
            return true;
        }
        if (getOrganismState() == OrganismState.ACTIVE_SIPHON) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // After the parent handling, a server-side death also removes the whole chain of segments.
        super.m_6667_(damageSource);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            crumbleAndDiscard(serverLevel);
        }
    }

    @Override
    public boolean m_6785_(double distance) { return false; }
    @Override
    public boolean m_6094_() { return false; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge helper to build the spawn packet for this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("RootPos", NbtUtils.m_129224_(getRootPos()));
        tag.m_128365_("TargetPos", NbtUtils.m_129224_(getTargetPos()));
        tag.m_128350_("CurrentLength", getCurrentLength());
        tag.m_128344_("OrganismState", getOrganismState().id);
        tag.m_128405_("SiphonTimer", siphonTimer);
        tag.m_128405_("LingerTimer", lingerTimer);
        tag.m_128350_("GrowingHeadHealth", growingHeadHealth);
        tag.m_128405_("CurrentWaveZombieCount", currentWaveZombieCount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("RootPos")) this.f_19804_.m_135381_(DATA_ROOT_POS, NbtUtils.m_129239_(tag.m_128469_("RootPos")));
        if (tag.m_128441_("TargetPos")) this.f_19804_.m_135381_(DATA_TARGET_POS, NbtUtils.m_129239_(tag.m_128469_("TargetPos")));
        this.f_19804_.m_135381_(DATA_CURRENT_LENGTH, tag.m_128457_("CurrentLength"));
        this.f_19804_.m_135381_(DATA_STATE, tag.m_128445_("OrganismState"));
        this.siphonTimer = tag.m_128451_("SiphonTimer");
        this.lingerTimer = tag.m_128451_("LingerTimer");
        this.growingHeadHealth = tag.m_128457_("GrowingHeadHealth");
        if (tag.m_128441_("CurrentWaveZombieCount")) {
            this.currentWaveZombieCount = tag.m_128451_("CurrentWaveZombieCount");
        }
    }
}
