// Stand-in for Sodium's ModelQuadView: read access to a quad being meshed.
package net.caffeinemc.mods.sodium.client.model.quad;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface ModelQuadView {
	float getX(int vertex);

	float getY(int vertex);

	float getZ(int vertex);

	/** -1 when the quad is not tinted. */
	int getTintIndex();

	static ModelQuadView of(BakedQuad quad) {
		return new ModelQuadView() {
			@Override
			public float getX(int vertex) {
				return quad.position(vertex).x();
			}

			@Override
			public float getY(int vertex) {
				return quad.position(vertex).y();
			}

			@Override
			public float getZ(int vertex) {
				return quad.position(vertex).z();
			}

			@Override
			public int getTintIndex() {
				return quad.tintIndex();
			}
		};
	}
}
