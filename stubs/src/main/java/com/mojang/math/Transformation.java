// Stand-in for Mojang's Transformation: an affine transform of model space as a matrix.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public record Transformation(Matrix4fc getMatrix) {
	public Transformation {
		getMatrix = new Matrix4f(getMatrix);
	}
}
