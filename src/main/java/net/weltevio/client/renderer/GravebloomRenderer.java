/*
 * Draws the Gravebloom entity in two modes chosen by its growth state. While GROWING it first
 * draws a tube from the entity to the last path segment (a spinning inner core inside a tiled bone
 * shell), then turns the flower model along the path's tangent. In the other states it lifts the
 * flower 1.2 blocks and flips it upright; in ACTIVE_SIPHON and LINGERING it also draws a spinning
 * square core. All geometry besides the model goes through addQuad. The model's pose is refreshed
 * on every frame before it is drawn, so the renderer and model share the entity's state and tick
 * clock.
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
import net.weltevio.client.model.ModelGravebloom;
import net.weltevio.entity.GravebloomEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Gravebloom 实体渲染器
 * 生长阶段绘制连向路径的骨质管道，并按路径方向摆放花体；展开后绘制花体模型和中心核心。
 */
public class GravebloomRenderer extends EntityRenderer<GravebloomEntity> {
    private static final ResourceLocation LOTUS_TEXTURE = new ResourceLocation("minecraft", "textures/block/crying_obsidian.png");
    private static final ResourceLocation CRIMSON_TEXTURE = new ResourceLocation("minecraft", "textures/block/crimson_stem.png");
    private static final ResourceLocation SKELETON_TEXTURE = new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");

    private final ModelGravebloom<GravebloomEntity> model;

    public GravebloomRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Bakes the part tree registered for LAYER_LOCATION, so the petal names there must match
        // those the model looks up.
        this.model = new ModelGravebloom<>(context.m_174023_(ModelGravebloom.LAYER_LOCATION));
        // 阴影半径
        this.f_114477_ = 1.4F;
    }

    /**
     * 先绘制生长阶段的连接管道，再绘制花体模型及中心核心
     */
    @Override
    public void m_7392_(GravebloomEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        GravebloomEntity.OrganismState state = entity.getOrganismState();

        // 1. 生长阶段：绘制头部到最后一节路径点之间的连接管道
        if (state == GravebloomEntity.OrganismState.GROWING) {
            // Drawn before the push below, so the tube uses the entity's own frame, unaffected by
            // the flower's turn or lift.
            renderTipConnection(entity, partialTicks, poseStack, buffer, packedLight);
        }

        // Paired with the call just before super; everything in between sees either the path turn
        // or the 1.2 lift.
        poseStack.m_85836_();

        // 2. 生长阶段按当前路径切线方向转向；否则整体上移
        if (state == GravebloomEntity.OrganismState.GROWING) {
            float currentLen = entity.getCurrentLength();
            // 取当前长度前后两点估算路径方向
            Vec3 pAhead = entity.calculatePathPoint(currentLen + 0.3);
            Vec3 pBehind = entity.calculatePathPoint(Math.max(0.0, currentLen - 0.3));
            Vec3 dir = pAhead.m_82546_(pBehind);
            // If both samples nearly coincide (squared length ≤ 0.0001), straight up is used
            // instead of normalizing a near-zero vector.
            dir = dir.m_82556_() > 0.0001 ? dir.m_82541_() : new Vec3(0, 1, 0);
            
            // 由方向向量求偏航角和俯仰角 (角度制)
            float yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180F / Math.PI));
            double horizDist = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
            // Example: a straight-up direction has horizDist 0 and pitch 90, so the X turn below
            // is -180, which flips the Y-down model to point up the path.
            float pitch = (float) (Mth.m_14136_(dir.f_82480_, horizDist) * (180F / Math.PI));
            
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            // With pitch 0 (level path) the X turn is -90, laying the model's axis horizontal
            // along the yaw.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F - pitch));
        } else {
            // 非生长阶段的展开花体
            poseStack.m_85837_(0.0, 1.2, 0.0);
        }

        // 3. 死亡枯壳时颜色变暗
        boolean isDead = (state == GravebloomEntity.OrganismState.DEAD_HUSK);
        // A dead husk is tinted a flat dark grey at 0.12; every other state uses one fixed tint.
        float r = isDead ? 0.12f : 0.85f;
        float g = isDead ? 0.12f : 0.65f;
        float b = isDead ? 0.12f : 0.95f;

        // 4. 按动画状态摆放并绘制花体模型
        this.model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTicks, 0, 0);
        VertexConsumer lotusConsumer = buffer.m_6299_(RenderType.m_110458_(LOTUS_TEXTURE));
        // The model is built with Y pointing down, as vanilla's models are. The growing pose above
        // already turns it along the path; otherwise it is turned upright here, for the model alone.
        poseStack.m_85836_();
        // This flip is pushed and popped on its own, so the core drawn afterwards is not turned
        // over with the model.
        if (state != GravebloomEntity.OrganismState.GROWING) poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        this.model.m_7695_(poseStack, lotusConsumer, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0f);
        poseStack.m_85849_();

        // 5. 吸取或残留阶段绘制中心核心
        if (state == GravebloomEntity.OrganismState.ACTIVE_SIPHON || state == GravebloomEntity.OrganismState.LINGERING) {
            // The core is never drawn while GROWING, so it only ever sees the 1.2 lift, not the
            // path turn.
            renderCentralMawCore(poseStack, buffer, entity, partialTicks, packedLight);
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 绘制绕竖轴旋转的中心核心：由四个竖直侧面组成的方柱
     */
    private void renderCentralMawCore(PoseStack pose, MultiBufferSource buffer, GravebloomEntity entity, float pt, int light) {
        pose.m_85836_();
        float age = entity.f_19797_ + pt;

        // 吸取阶段核心宽度随时间搏动，残留阶段保持不变
        float pulse = entity.getOrganismState() == GravebloomEntity.OrganismState.ACTIVE_SIPHON ? (float) Math.sin(age * 0.15f) * 0.12f : 0f;
        float coreW = 0.65f + pulse;
        float coreH = 1.4f;

        // 1.5 degrees per tick makes one full turn every 240 ticks.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * 1.5f));

        VertexConsumer coreConsumer = buffer.m_6299_(RenderType.m_110458_(CRIMSON_TEXTURE));
        Matrix4f matrix4f = pose.m_85850_().m_252922_();
        Matrix3f matrix3f = pose.m_85850_().m_252943_();

        // 方柱的四个侧面
        addQuad(coreConsumer, matrix4f, matrix3f, -coreW, 0.0f, -coreW, 0f, 0f, coreW, 0.0f, -coreW, 1f, 0f, coreW, coreH, -coreW, 1f, 1f, -coreW, coreH, -coreW, 0f, 1f, light);
        addQuad(coreConsumer, matrix4f, matrix3f, coreW, 0.0f, coreW, 0f, 0f, -coreW, 0.0f, coreW, 1f, 0f, -coreW, coreH, coreW, 1f, 1f, coreW, coreH, coreW, 0f, 1f, light);
        addQuad(coreConsumer, matrix4f, matrix3f, coreW, 0.0f, -coreW, 0f, 0f, coreW, 0.0f, coreW, 1f, 0f, coreW, coreH, coreW, 1f, 1f, coreW, coreH, -coreW, 0f, 1f, light);
        addQuad(coreConsumer, matrix4f, matrix3f, -coreW, 0.0f, coreW, 0f, 0f, -coreW, 0.0f, -coreW, 1f, 0f, -coreW, coreH, -coreW, 1f, 1f, -coreW, coreH, coreW, 0f, 1f, light);

        pose.m_85849_();
    }

    /**
     * 绘制从头部到最后一节路径点 (每 3 格一节) 的连接管道：内层旋转核心加外层骨质管壁
     */
    private void renderTipConnection(GravebloomEntity entity, float pt, PoseStack pose, MultiBufferSource buffer, int light) {
        float currentLen = entity.getCurrentLength();
        // The cast truncates, picking the segment at or before the tip; e.g. length 7.5 with
        // spacing 3 gives index 2, the point at length 6.
        int lastSegIndex = (int) (currentLen / GravebloomEntity.SEGMENT_SPACING);
        Vec3 lastSegPos = entity.calculatePathPoint(lastSegIndex * GravebloomEntity.SEGMENT_SPACING);
        Vec3 headPos = entity.m_20318_(pt);

        Vec3 toLastSeg = lastSegPos.m_82546_(headPos);
        double dist = toLastSeg.m_82553_();
        // Under 0.05 blocks nothing is drawn, avoiding undefined angles and zero-length quads.
        if (dist < 0.05) return;

        pose.m_85836_();
        
        // 使局部 Z 轴指向最后一节路径点
        float yaw = (float) Mth.m_14136_(toLastSeg.f_82481_, toLastSeg.f_82479_) - (float) Math.PI / 2;
        double horizDist = Math.sqrt(toLastSeg.f_82479_ * toLastSeg.f_82479_ + toLastSeg.f_82481_ * toLastSeg.f_82481_);
        float pitch = (float) -Mth.m_14136_(toLastSeg.f_82480_, horizDist);

        pose.m_252781_(Axis.f_252436_.m_252977_((float) -Math.toDegrees(yaw)));
        pose.m_252781_(Axis.f_252529_.m_252977_((float) Math.toDegrees(pitch)));

        // 内层核心，绕管轴旋转
        pose.m_85836_();
        float age = entity.f_19797_ + pt;
        // Spins around the tube's own Z axis at 2.5 degrees per tick; it is popped before the
        // shell so the shell does not spin.
        pose.m_252781_(Axis.f_252403_.m_252977_(age * 2.5f));
        
        float h = 0.45f;
        VertexConsumer coreConsumer = buffer.m_6299_(RenderType.m_110458_(CRIMSON_TEXTURE));
        Matrix4f coreMat = pose.m_85850_().m_252922_();
        Matrix3f coreNormal = pose.m_85850_().m_252943_();

        // 纹理沿长度方向按距离平铺
        float vTile = (float) dist;
        addQuad(coreConsumer, coreMat, coreNormal, -h, h, 0, 0, 0, h, h, 0, 1, 0, h, h, (float) dist, 1, vTile, -h, h, (float) dist, 0, vTile, light);
        addQuad(coreConsumer, coreMat, coreNormal, h, -h, 0, 0, 0, -h, -h, 0, 1, 0, -h, -h, (float) dist, 1, vTile, h, -h, (float) dist, 0, vTile, light);
        addQuad(coreConsumer, coreMat, coreNormal, h, h, 0, 0, 0, h, -h, 0, 1, 0, h, -h, (float) dist, 1, vTile, h, h, (float) dist, 0, vTile, light);
        addQuad(coreConsumer, coreMat, coreNormal, -h, -h, 0, 0, 0, -h, h, 0, 1, 0, -h, h, (float) dist, 1, vTile, -h, -h, (float) dist, 0, vTile, light);
        
        pose.m_85849_();

        // 外层骨质管壁
        VertexConsumer boneConsumer = buffer.m_6299_(RenderType.m_110458_(SKELETON_TEXTURE));
        // Read after the core's pop, so the shell uses the aligned but unspun frame.
        Matrix4f poseMat = pose.m_85850_().m_252922_();
        Matrix3f normalMat = pose.m_85850_().m_252943_();

        // 管壁截面半宽 0.85、半高 0.65
        float hw = 0.85f;
        float hh = 0.65f;
        
        // 骷髅贴图中正面所用的 U 区间
        float uFront1 = 0.3125f;
        float uFront2 = 0.4375f;
        
        // 背面所用的 U 区间
        float uBack1 = 0.5f;
        float uBack2 = 0.625f;
        
        // 两个侧面所用的 U 区间
        float uSide1 = 0.25f;
        float uSide2 = 0.3125f;
        
        // 纵向所用的 V 区间
        float v1 = 0.625f;
        float v2 = 1.0f;
        
        for (float z = 0; z < dist; z += 1.0f) {
            float zEnd = Math.min((float) dist, z + 1.0f);
            // 每格一段，末段按实际长度截取 V 坐标
            float curV2 = v1 + (v2 - v1) * (zEnd - z);
            
            addQuad(boneConsumer, poseMat, normalMat, -hw, hh, z, uFront1, v1, hw, hh, z, uFront2, v1, hw, hh, zEnd, uFront2, curV2, -hw, hh, zEnd, uFront1, curV2, light);
            addQuad(boneConsumer, poseMat, normalMat, hw, -hh, z, uBack1, v1, -hw, -hh, z, uBack2, v1, -hw, -hh, zEnd, uBack2, curV2, hw, -hh, zEnd, uBack1, curV2, light);
            addQuad(boneConsumer, poseMat, normalMat, hw, hh, z, uSide1, v1, hw, -hh, z, uSide2, v1, hw, -hh, zEnd, uSide2, curV2, hw, hh, zEnd, uSide1, curV2, light);
            addQuad(boneConsumer, poseMat, normalMat, -hw, -hh, z, uSide1, v1, -hw, hh, z, uSide2, v1, -hw, hh, zEnd, uSide2, curV2, -hw, -hh, zEnd, uSide1, curV2, light);
        }
        
        pose.m_85849_();
    }

    // 写入一个四边形的四个顶点，颜色为白色，法线固定朝上
    private void addQuad(VertexConsumer builder, Matrix4f pose, Matrix3f normal, 
                         float x1, float y1, float z1, float u1, float v1,
                         float x2, float y2, float z2, float u2, float v2,
                         float x3, float y3, float z3, float u3, float v3,
                         float x4, float y4, float z4, float u4, float v4, int light) {
        // Every vertex gets white colour, the same overlay, the given light and the normal (0, 1,
        // 0) run through the normal matrix, whichever way the face points.
        builder.m_252986_(pose, x1, y1, z1).m_6122_(255, 255, 255, 255).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x2, y2, z2).m_6122_(255, 255, 255, 255).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x3, y3, z3).m_6122_(255, 255, 255, 255).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
        builder.m_252986_(pose, x4, y4, z4).m_6122_(255, 255, 255, 255).m_7421_(u4, v4).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 1, 0).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(GravebloomEntity entity) {
        // The same texture the model itself is drawn with.
        return LOTUS_TEXTURE;
    }
}
