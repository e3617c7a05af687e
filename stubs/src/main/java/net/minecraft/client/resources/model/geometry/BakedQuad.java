// Stand-in for Minecraft's BakedQuad: one baked face, its four corners in block units, tint index (-1 none) and facing.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3, int tintIndex, Direction direction) {
	public Vector3fc position(int vertex) {
		return switch (vertex) {
			case 0 -> position0;
			case 1 -> position1;
			case 2 -> position2;
			case 3 -> position3;
			default -> throw new IndexOutOfBoundsException(vertex);
		};
	}
}
