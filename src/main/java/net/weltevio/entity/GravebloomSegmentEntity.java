/*
 * Ties a body segment to a GravebloomEntity through a cached reference and a UUID, with getParent
 * resolving the UUID through the ServerLevel when the cache is unusable. On the server, m_8119_
 * checks the parent every twentieth call, removing orphans and copying the parent's DEAD_HUSK
 * state into the synced flag. Player damage drains a private segmentHealth pool and, at zero or
 * below, is reported to the parent through interceptAt. Spawn data and the CompoundTag carry the
 * previous position, index, parent UUID and husk flag, the tag also holding segmentHealth.
 */
package net.weltevio.entity;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * The body-movement worm segment for the Gravebloom.
 */
public class GravebloomSegmentEntity extends LivingEntity implements IEntityAdditionalSpawnData {

    /**
     * m_8097_ defines this husk flag in the entity's synced data with a default of false.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEAD_HUSK =
            SynchedEntityData.m_135353_(GravebloomSegmentEntity.class, EntityDataSerializers.f_135035_);

    private GravebloomEntity parent;
    private UUID parentUuid;
    private int segmentIndex = 0;
    private Vec3 prevPos = null;
    /**
     * Only m_6469_ subtracts from this pool, so three player hits of 5.0 take it from 15.0 to 0.0
     * and end the segment.
     */
    private float segmentHealth = 15.0f;
    /**
     * Reset to 0 once it reaches 20, so the parent check runs on every twentieth server-side call.
     */
    private int parentCheckTimer = 0;

    // --- CONSTRUCTORS ---

    public GravebloomSegmentEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public GravebloomSegmentEntity(EntityType<? extends LivingEntity> type, Level level,
                                    GravebloomEntity parent, int segmentIndex,
                                    Vec3 pos, Vec3 prevPos) {
        this(type, level);
        this.parent = parent;
        // A null parent leaves the UUID null too, so the first parent check finds nothing and
        // removes the segment.
        this.parentUuid = parent != null ? parent.m_20148_() : null;
        this.segmentIndex = segmentIndex;
        this.prevPos = prevPos;
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22276_, 15.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    // --- SYNCED DATA ---

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_DEAD_HUSK, false);
    }

    public boolean isDeadHusk() { return this.f_19804_.m_135370_(DATA_DEAD_HUSK); }
    public void setDeadHusk(boolean value) { this.f_19804_.m_135381_(DATA_DEAD_HUSK, value); }

    public int getSegmentIndex() { return segmentIndex; }
    public void setSegmentIndex(int i) { this.segmentIndex = i; }
    public UUID getParentUuid() { return parentUuid; }
    public void setParentUuid(UUID uuid) { this.parentUuid = uuid; }
    public Vec3 getPrevPos() { return prevPos; }
    public void setPrevPos(Vec3 pos) { this.prevPos = pos; }

    public GravebloomEntity getParent() {
        // The cache is used only while m_6084_ holds; otherwise the UUID is looked up again, which
        // lets a segment restored from a tag or spawn data find its parent.
        if (parent != null && parent.m_6084_()) return parent;
        // Only a ServerLevel performs the lookup, so elsewhere an unusable cache yields null.
        if (parentUuid != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.m_8791_(parentUuid);
            if (e instanceof GravebloomEntity g) {
                parent = g;
                return g;
            }
        }
        return null;
    }

    // --- MOVEMENT ---

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0.0, 0.0, 0.0);

        // Everything below runs only when f_46443_ is false; the m_20334_ call above runs on every
        // call.
        if (m_9236_().f_46443_) return;

        // Re-check the parent once per second; orphaned segments remove themselves.
        if (++parentCheckTimer >= 20) {
            parentCheckTimer = 0;
            GravebloomEntity p = getParent();
            // getParent's lookup path returns a match without testing m_6084_, so the test is
            // repeated here.
            if (p == null || !p.m_6084_()) {
                this.m_146870_();
            } else if (p.getOrganismState() == GravebloomEntity.OrganismState.DEAD_HUSK
                    && !isDeadHusk()) {
                // This path only sets the flag, so a segment stays a husk once its parent reaches
                // DEAD_HUSK.
                setDeadHusk(true);
            }
        }
    }

    // --- DAMAGE ---

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refused hits return false and leave segmentHealth untouched, as do hits whose m_7639_ is
        // not a Player.
        if (m_9236_().f_46443_ || isDeadHusk()) return false;
        if (!(source.m_7639_() instanceof Player)) return false;

        segmentHealth -= amount;
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11710_,
                SoundSource.HOSTILE, 1.2f, 0.8f);

        if (segmentHealth <= 0.0f) {
            GravebloomEntity p = getParent();
            // With no parent found the segment is removed without reporting its position or index.
            if (p != null) p.interceptAt(m_20182_(), segmentIndex);
            this.m_146870_();
        }
        return true;
    }

    // --- SPAWN DATA ---

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Falls back to the current coordinates when prevPos is null, so the reader always gets
        // three doubles and a non-null prevPos.
        buffer.writeDouble(prevPos != null ? prevPos.f_82479_ : m_20185_());
        buffer.writeDouble(prevPos != null ? prevPos.f_82480_ : m_20186_());
        buffer.writeDouble(prevPos != null ? prevPos.f_82481_ : m_20189_());
        buffer.writeInt(segmentIndex);
        // A zero UUID stands in for a missing parent.
        buffer.m_130077_(parentUuid != null ? parentUuid : new UUID(0L, 0L));
        buffer.writeBoolean(isDeadHusk());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        // Reads follow the write order exactly, three doubles, int, UUID, boolean; changing one
        // side alone shifts every later read.
        this.prevPos = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.segmentIndex = buffer.readInt();
        // The zero UUID is not mapped back to null, so parentUuid is non-null after this read even
        // for a parentless segment.
        this.parentUuid = buffer.m_130259_();
        setDeadHusk(buffer.readBoolean());
    }

    // --- SERIALISATION ---

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The three Prev keys are written together or not at all, which is why m_7378_ tests only
        // PrevX.
        if (prevPos != null) {
            tag.m_128347_("PrevX", prevPos.f_82479_);
            tag.m_128347_("PrevY", prevPos.f_82480_);
            tag.m_128347_("PrevZ", prevPos.f_82481_);
        }
        tag.m_128405_("SegmentIndex", segmentIndex);
        if (parentUuid != null) tag.m_128362_("ParentUuid", parentUuid);
        tag.m_128350_("SegmentHealth", segmentHealth);
        tag.m_128379_("IsDeadHusk", isDeadHusk());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("PrevX")) {
            this.prevPos = new Vec3(tag.m_128459_("PrevX"), tag.m_128459_("PrevY"), tag.m_128459_("PrevZ"));
        }
        this.segmentIndex = tag.m_128451_("SegmentIndex");
        if (tag.m_128403_("ParentUuid")) this.parentUuid = tag.m_128342_("ParentUuid");
        // Absent keys leave segmentHealth and the husk flag at their current values.
        if (tag.m_128441_("SegmentHealth")) this.segmentHealth = tag.m_128457_("SegmentHealth");
        if (tag.m_128441_("IsDeadHusk")) setDeadHusk(tag.m_128471_("IsDeadHusk"));
    }

    /**
     * The segment holds no equipment: the list is empty, every slot reads as ItemStack.f_41583_
     * and m_8061_ discards what it is given.
     */
    @Override
    public Iterable<ItemStack> m_6168_() { return Collections.emptyList(); }
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    @Override
    public boolean m_6094_() { return false; }
}
