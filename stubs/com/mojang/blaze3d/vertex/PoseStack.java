// Stand-in for Minecraft 1.20.1, not the game's code: a stack of position and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.add(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85837_(double x, double y, double z) {
		m_85850_().m_252922_().translate((float) x, (float) y, (float) z);
	}

	public void m_252781_(Quaternionf rotation) {
		m_85850_().m_252922_().rotate(rotation);
		m_85850_().m_252943_().rotate(rotation);
	}

	public void m_85836_() {
		poses.add(new Pose(new Matrix4f(m_85850_().m_252922_()), new Matrix3f(m_85850_().m_252943_())));
	}

	public void m_85849_() {
		poses.removeLast();
	}

	public Pose m_85850_() {
		return poses.getLast();
	}

	public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {
	}
}
