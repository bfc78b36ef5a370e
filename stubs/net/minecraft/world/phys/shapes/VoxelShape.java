// Stand-in for Minecraft 1.20.1, not the game's code: a block's outline, as one box in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
	public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);
	public final AABB bounds;

	public VoxelShape(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.bounds = new AABB(x1, y1, z1, x2, y2, z2);
	}
}
