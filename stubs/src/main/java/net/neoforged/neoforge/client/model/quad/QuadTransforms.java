// Stand-in for NeoForge's QuadTransforms: baked quads moved by a transformation.
package net.neoforged.neoforge.client.model.quad;

import com.mojang.math.Transformation;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class QuadTransforms {
	public static BakedQuad applyTransformation(BakedQuad quad, Transformation transformation) {
		Vector3fc[] c = new Vector3fc[4];
		for (int i = 0; i < 4; i++) c[i] = transformation.getMatrix().transformPosition(quad.position(i), new Vector3f());
		return new BakedQuad(c[0], c[1], c[2], c[3], quad.tintIndex(), quad.direction());
	}
}
