// Stand-in for Minecraft's BakedQuad: four corners in block units, tint index (-1 none), facing.
package net.minecraft.client.resources.model.geometry;

import java.util.List;
import net.minecraft.core.Direction;
import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3, int tintIndex, Direction direction) {
	public Vector3fc position(int vertex) {
		return List.of(position0, position1, position2, position3).get(vertex);
	}
}
