// Stand-in for Minecraft 1.20.1, not the game's code: a baked model part with boxes (in pixels) and named children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
	public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
	private final List<float[]> cubes;
	private final Map<String, ModelPart> children;

	/** Each cube is {minX, minY, minZ, maxX, maxY, maxZ}. */
	public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart m_171324_(String name) {
		ModelPart child = children.get(name);
		if (child == null) throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	/** Moves by the offset / 16 and rotates Z, Y, X; then writes each cube's 6 faces (4 corners each, in blocks) and the children. */
	public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		poseStack.m_85836_();
		poseStack.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
		poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		for (float[] c : cubes) {
			for (int face = 0; face < 6; face++) {
				int axis = face >> 1;
				for (int corner : new int[]{0, 1, 3, 2}) {
					float[] p = new float[3];
					p[axis] = c[axis + 3 * (face & 1)];
					p[(axis + 1) % 3] = c[(axis + 1) % 3 + 3 * (corner & 1)];
					p[(axis + 2) % 3] = c[(axis + 2) % 3 + 3 * (corner >> 1)];
					buffer.m_252986_(pose, p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F)
							.m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
							.m_86008_(packedOverlay).m_85969_(packedLight).m_5752_();
				}
			}
		}
		for (ModelPart child : children.values()) child.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		poseStack.m_85849_();
	}
}
