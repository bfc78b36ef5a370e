/*
 * Describes and poses a giant flower mesh: createBodyLayer builds a base slab plus two rings of
 * petals (eight on the outside, four inside), and the constructor looks up those same petals by
 * name into two arrays. m_6973_ reads the entity's growth state each frame and, through
 * setAllPetalsPitch, gives every outer petal one pitch and every inner petal another. m_7695_
 * draws the root, so base and petals render together. The names in createBodyLayer and the
 * constructor must stay identical or the lookups will not find their petals.
 */
package net.weltevio.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.weltevio.entity.GravebloomEntity;

/**
 * Gravebloom 模型类
 * 由 8 片外层苞片和 4 片内层骨瓣组成的巨花，围绕基座分两圈排布。
 * 12 片花瓣都挂在 root 下，按生长状态同步翻转。
 */
public class ModelGravebloom<T extends GravebloomEntity> extends EntityModel<T> {
    /**
     * Key for this mesh; the renderer bakes the model from the part tree registered under it.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("weltevio", "model_gravebloom"), "main");

    private final ModelPart root;
    private final ModelPart[] outerPetals = new ModelPart[8]; // 外层苞片，每 45 度一片
    private final ModelPart[] innerPetals = new ModelPart[4]; // 内层骨瓣，每 90 度一片

    public ModelGravebloom(ModelPart root) {
        this.root = root;
        // Must list the same names as createBodyLayer; the slot order only matters for lookup,
        // since setAllPetalsPitch treats all slots alike.
        String[] outerNames = {"outer_s", "outer_se", "outer_e", "outer_ne", "outer_n", "outer_nw", "outer_w", "outer_sw"};
        for (int i = 0; i < 8; i++) {
            this.outerPetals[i] = root.m_171324_(outerNames[i]);
        }

        String[] innerNames = {"inner_s", "inner_e", "inner_n", "inner_w"};
        for (int i = 0; i < 4; i++) {
            this.innerPetals[i] = root.m_171324_(innerNames[i]);
        }
    }

    /**
     * 创建模型层定义：基座、外层苞片和内层骨瓣
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // 1. 基座 (UV 0, 0)
        partdefinition.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-10.0F, -2.0F, -10.0F, 20.0F, 4.0F, 20.0F), PartPose.f_171404_);

        // 2. 8 片外层苞片 (14 宽 x 30 高，UV 0, 24)，均匀分布在半径 10 的圆上并朝外
        CubeListBuilder outerShape = CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(-7.0F, -30.0F, -1.5F, 14.0F, 30.0F, 3.0F);
        // The outer shape's texture box starts at v 24, directly below the base's box (depth 20
        // plus height 4 gives 24 rows).
        String[] outerNames = {"outer_s", "outer_se", "outer_e", "outer_ne", "outer_n", "outer_nw", "outer_w", "outer_sw"};
        float rOuter = 10.0F;
        for (int i = 0; i < 8; i++) {
            // Example: i = 2 gives angle π/2, so x = 10 and z ≈ 0, and the yaw of π/2 turns
            // "outer_e" to face out along +X.
            float angle = i * ((float) Math.PI / 4);
            float x = (float) (rOuter * Math.sin(angle));
            float z = (float) (rOuter * Math.cos(angle));
            partdefinition.m_171599_(outerNames[i], outerShape, PartPose.m_171423_(x, 0.0F, z, 0.0F, angle, 0.0F));
        }

        // 3. 4 片内层骨瓣 (10 宽 x 24 高，UV 34, 24)，均匀分布在半径 5 的圆上
        CubeListBuilder innerShape = CubeListBuilder.m_171558_().m_171514_(34, 24).m_171481_(-5.0F, -24.0F, -1.5F, 10.0F, 24.0F, 3.0F);
        String[] innerNames = {"inner_s", "inner_e", "inner_n", "inner_w"};
        float rInner = 5.0F;
        for (int i = 0; i < 4; i++) {
            // Example: i = 1 gives (5, 0, 0) with yaw π/2 for "inner_e", halfway between the outer
            // ring's 45-degree slots.
            float angle = i * ((float) Math.PI / 2);
            float x = (float) (rInner * Math.sin(angle));
            float z = (float) (rInner * Math.cos(angle));
            partdefinition.m_171599_(innerNames[i], innerShape, PartPose.m_171423_(x, 0.0F, z, 0.0F, angle, 0.0F));
        }

        // The 64 × 64 size is the texture the UV offsets above are laid out against.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * 按生长状态设置全部花瓣的俯仰角
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        GravebloomEntity.OrganismState state = entity.getOrganismState();

        // 四种动画表现：
        // GROWING：花瓣微微内收
        // ACTIVE_SIPHON：花瓣向外张开并缓慢脉动
        // LINGERING：花瓣进一步张开并快速微颤
        // DEAD_HUSK：花瓣完全外翻，静止不动
        root.f_104204_ = 0.0F; // 根部不做偏航旋转
        // A state not listed here leaves the petals at whatever pitch they last had.
        switch (state) {
            case GROWING:
                // 外层约 17.2 度 (0.3 弧度)，内层 0.19 弧度
                setAllPetalsPitch(0.3F, 0.19F); 
                break;
            case ACTIVE_SIPHON:
                // 外层 -0.8、内层 -0.4，叠加缓慢脉动
                float pulse = (float) Math.sin(ageInTicks * 0.12F) * 0.05F;
                setAllPetalsPitch(-0.8F + pulse, -0.4F + pulse * 0.5F);
                break;
            case LINGERING:
                // 外层 -0.9、内层 -0.5，叠加快速微颤
                float deathTremor = (float) Math.sin(ageInTicks * 1.8F) * 0.05F;
                setAllPetalsPitch(-0.9F + deathTremor, -0.5F + deathTremor);
                break;
            case DEAD_HUSK:
                // 外层 -1.1、内层 -0.65
                setAllPetalsPitch(-1.1F, -0.65F);
                break;
        }
    }

    /**
     * 同步设置外层与内层花瓣绕 X 轴的俯仰角
     */
    private void setAllPetalsPitch(float outerPitch, float innerPitch) {
        // Each petal was already yawed to face outward, so one shared pitch tips every petal along
        // its own radial direction.
        for (ModelPart outer : outerPetals) {
            outer.f_104203_ = outerPitch;
        }
        for (ModelPart inner : innerPetals) {
            inner.f_104203_ = innerPitch;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // 渲染 root 及其全部子部件
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
