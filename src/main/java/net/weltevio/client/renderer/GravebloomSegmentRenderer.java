/*
 * Draws one entity segment as a textured tube stretched from its interpolated position back to its
 * previous segment's position. m_7392_ measures that gap, rotates the pose to face along it and
 * passes the length to renderCrimsonCore and renderRibcage, which both emit quads through
 * addQuadColored. Dead husks skip the core and get a darkened ribcage. Segments with no previous
 * position, or one under 0.1 away, get only the base renderer's output.
 */
package net.weltevio.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.weltevio.entity.GravebloomSegmentEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class GravebloomSegmentRenderer extends EntityRenderer<GravebloomSegmentEntity> {

    private static final ResourceLocation SKELETON_TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");
    private static final ResourceLocation CRIMSON_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/crimson_stem.png");

    public GravebloomSegmentRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f; // No shadow
    }

    @Override
    public void m_7392_(GravebloomSegmentEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        
        // A null previous position leaves nothing to stretch toward, so only the base renderer
        // runs.
        Vec3 prev = entity.getPrevPos();
        if (prev == null) {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
            return;
        }

        Vec3 current = entity.m_20318_(partialTicks);
        Vec3 toPrev = prev.m_82546_(current); 
        double dist = toPrev.m_82553_();

        // Very short gaps are skipped rather than drawn as a near-flat tube.
        if (dist < 0.1) {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
            return;
        }

        poseStack.m_85836_();

        // Orient the skeleton towards the previous segment
        float yaw = (float) Mth.m_14136_(toPrev.f_82481_, toPrev.f_82479_) - (float) Math.PI / 2.0f;
        // horizDist is toPrev's length in the plane of its f_82479_ and f_82481_ components, and
        // pitch comes from the remaining component measured against it; yaw is offset by a quarter
        // turn (π/2).
        double horizDist = Math.sqrt(toPrev.f_82479_ * toPrev.f_82479_ + toPrev.f_82481_ * toPrev.f_82481_);
        float pitch = (float) -Mth.m_14136_(toPrev.f_82480_, horizDist);

        // Yaw is applied before pitch, so the pitch acts in the already-yawed frame; both drawing
        // methods then extrude along local z from 0 to dist in this frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) -Math.toDegrees(yaw)));
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) Math.toDegrees(pitch)));

        boolean isDead = entity.isDeadHusk();

        // 1. Render Internal Crimson Core (Only for living)
        if (!isDead) {
            // entity.f_19797_ plus partialTicks gives a time that advances smoothly between ticks,
            // driving both spin and pulse.
            renderCrimsonCore(poseStack, buffers, (float) dist, entity.f_19797_ + partialTicks, entity.getSegmentIndex(), packedLight);
        }

        // 2. Render Skeletal Ribcage (Husk mode if dead)
        renderRibcage(poseStack, buffers, (float) dist, packedLight, isDead);

        poseStack.m_85849_();

        // The base renderer is also called after the custom geometry, so every path through this
        // method reaches it.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    private void renderCrimsonCore(PoseStack poseStack, MultiBufferSource buffers, float dist, float age, int segmentIndex, int packedLight) {
        poseStack.m_85836_();
        float spin = (age * 2.5f) + (segmentIndex * 15f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));

        // The sine stays within ±1, so h ranges from 0.41 to 0.49; segmentIndex * 3 shifts each
        // segment's phase.
        float pulse = (float) Math.sin((age + (segmentIndex * 3)) * 0.15f) * 0.04f;
        float h = 0.45f + pulse; // Half-width of the crimson stem core

        VertexConsumer core = buffers.m_6299_(RenderType.m_110458_(CRIMSON_TEXTURE));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        // V tiles once per unit of length
        float vTile = dist;

        // Four quads form the walls of a square tube of half-width h around local z, from z 0 to
        // dist; V runs from 0 to dist along the length.
        addQuadColored(core, mat, norm, -h, h, 0, 0, 0, h, h, 0, 1, 0, h, h, dist, 1, vTile, -h, h, dist, 0, vTile, packedLight, 255, 255, 255);
        addQuadColored(core, mat, norm, h, -h, 0, 0, 0, -h, -h, 0, 1, 0, -h, -h, dist, 1, vTile, h, -h, dist, 0, vTile, packedLight, 255, 255, 255);
        addQuadColored(core, mat, norm, h, h, 0, 0, 0, h, -h, 0, 1, 0, h, -h, dist, 1, vTile, h, h, dist, 0, vTile, packedLight, 255, 255, 255);
        addQuadColored(core, mat, norm, -h, -h, 0, 0, 0, -h, h, 0, 1, 0, -h, h, dist, 1, vTile, -h, -h, dist, 0, vTile, packedLight, 255, 255, 255);

        poseStack.m_85849_();
    }

    private void renderRibcage(PoseStack poseStack, MultiBufferSource buffers, float dist, int packedLight, boolean isDead) {
        VertexConsumer bone = buffers.m_6299_(RenderType.m_110458_(SKELETON_TEXTURE));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        float hw = 0.85f; // half width of the body
        // hh is the half height, paired with hw.
        float hh = 0.65f;

        // U and V bounds are sixteenths of the skeleton texture, and every face shares the v1 to
        // v2 band.
        float uFront1 = 5/16f, uFront2 = 7/16f;
        float uBack1  = 8/16f, uBack2  = 10/16f;
        float uSide1  = 4/16f, uSide2  = 5/16f;
        float v1 = 10/16f;
        float v2 = 16/16f;

        // Dead husks are tinted to 28 of 255 on each channel, a dark grey; living segments stay
        // untinted white.
        int r = isDead ? 28 : 255;
        int g = isDead ? 28 : 255;
        int b = isDead ? 28 : 255;

        float slice = 1.0f;
        // The body is cut into 1-unit slices, each laying out the texture band once, and the last
        // slice is clipped to dist; for example, dist 2.5 gives slices 0–1, 1–2 and 2–2.5.
        for (float z = 0; z < dist; z += slice) {
            float zEnd = Math.min(dist, z + slice);
            // A partial slice uses a proportionally shorter band so the texture is not squashed:
            // for the 0.5 slice, 10/16 + 6/16 × 0.5 = 13/16.
            float curV2 = v1 + (v2 - v1) * ((zEnd - z) / slice);

            // The faces sit at y = ±hh and x = ±hw, and no end caps are drawn.
            addQuadColored(bone, mat, norm, -hw, hh, z, uFront1, v1, hw, hh, z, uFront2, v1, hw, hh, zEnd, uFront2, curV2, -hw, hh, zEnd, uFront1, curV2, packedLight, r, g, b);
            addQuadColored(bone, mat, norm, hw, -hh, z, uBack1, v1, -hw, -hh, z, uBack2, v1, -hw, -hh, zEnd, uBack2, curV2, hw, -hh, zEnd, uBack1, curV2, packedLight, r, g, b);
            addQuadColored(bone, mat, norm, hw, hh, z, uSide1, v1, hw, -hh, z, uSide2, v1, hw, -hh, zEnd, uSide2, curV2, hw, hh, zEnd, uSide1, curV2, packedLight, r, g, b);
            addQuadColored(bone, mat, norm, -hw, -hh, z, uSide1, v1, -hw, hh, z, uSide2, v1, -hw, hh, zEnd, uSide2, curV2, -hw, -hh, zEnd, uSide1, curV2, packedLight, r, g, b);
        }
    }

    /**
     * Emits a quad's four vertices in the order given, each with the same colour at full alpha,
     * the OverlayTexture.f_118083_ overlay, the same light and normal (0,1,0) passed with the
     * normal matrix; callers supply the corners in winding order.
     */
    private void addQuadColored(VertexConsumer builder, Matrix4f pose, Matrix3f normal,
                                float x1, float y1, float z1, float u1, float v1,
                                float x2, float y2, float z2, float u2, float v2,
                                float x3, float y3, float z3, float u3, float v3,
                                float x4, float y4, float z4, float u4, float v4,
                                int light, int r, int g, int b) {
        builder.m_252986_(pose, x1, y1, z1).m_6122_(r, g, b, 255).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x2, y2, z2).m_6122_(r, g, b, 255).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x3, y3, z3).m_6122_(r, g, b, 255).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x4, y4, z4).m_6122_(r, g, b, 255).m_7421_(u4, v4).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
    }

    /**
     * Reports the same skeleton texture that the ribcage draws with.
     */
    @Override
    public ResourceLocation m_5478_(GravebloomSegmentEntity entity) { return SKELETON_TEXTURE; }
}
