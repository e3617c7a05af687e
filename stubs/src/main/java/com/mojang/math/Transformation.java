// Stand-in for Mojang's Transformation: an affine transform of model space, held as a matrix.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Transformation {
	private final Matrix4f matrix;

	public Transformation(Matrix4fc matrix) {
		this.matrix = new Matrix4f(matrix);
	}

	public Matrix4fc getMatrix() {
		return matrix;
	}
}
