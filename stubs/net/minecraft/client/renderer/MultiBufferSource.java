// Stand-in for Minecraft 1.20.1, not the game's code: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);

	/** The stand-in's buffer for runs: keeps, per render type, each vertex as {x, y, z, red, green, blue, alpha}. */
	class Recording implements MultiBufferSource {
		public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();

		@Override
		public VertexConsumer m_6299_(RenderType type) {
			List<float[]> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
			return new VertexConsumer() {
				private float[] vertex;

				public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
					Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
					vertex = new float[]{p.x, p.y, p.z, 255, 255, 255, 255};
					return this;
				}

				public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
					vertex[3] = red;
					vertex[4] = green;
					vertex[5] = blue;
					vertex[6] = alpha;
					return this;
				}

				public void m_5752_() {
					out.add(vertex);
				}
			};
		}
	}
}
