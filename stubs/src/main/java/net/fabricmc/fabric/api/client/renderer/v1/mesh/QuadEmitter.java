// Stand-in for Fabric Renderer API's QuadEmitter: runs the pushed transforms, keeps emitted quads.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

/**
 * Emitting runs the pushed transforms and keeps the surviving quads in emitted.
 */
public class QuadEmitter implements MutableQuadView {
	public final List<BakedQuad> emitted = new ArrayList<>();
	private final Deque<QuadTransform> transforms = new ArrayDeque<>();
	private final Vector3f[] positions = {new Vector3f(), new Vector3f(), new Vector3f(), new Vector3f()};
	private int tintIndex = -1;
	private Direction direction = Direction.UP;

	public float x(int vertex) { return positions[vertex].x; }
	public float y(int vertex) { return positions[vertex].y; }
	public float z(int vertex) { return positions[vertex].z; }

	public QuadEmitter pos(int vertex, float x, float y, float z) {
		positions[vertex].set(x, y, z);
		return this;
	}

	/**
	 * Copies only the corners, tint index and face, not the UVs, colours or normals that Fabric
	 * API takes.
	 */
	public QuadEmitter fromBakedQuad(BakedQuad quad) {
		for (int i = 0; i < 4; i++) positions[i].set(quad.position(i));
		tintIndex = quad.tintIndex();
		direction = quad.direction();
		return this;
	}

	/** The last pushed transform runs first; one returning false drops the quad. */
	public QuadEmitter emit() {
		if (transforms.stream().allMatch(transform -> transform.transform(this))) emitted.add(new BakedQuad(new Vector3f(positions[0]), new Vector3f(positions[1]), new Vector3f(positions[2]), new Vector3f(positions[3]), tintIndex, direction));
		return this;
	}

	public void pushTransform(QuadTransform transform) { transforms.push(transform); }
	public void popTransform() { transforms.pop(); }
}
