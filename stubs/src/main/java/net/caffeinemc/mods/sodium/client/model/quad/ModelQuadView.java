// Stand-in for Sodium's ModelQuadView: read access to a quad being meshed.
package net.caffeinemc.mods.sodium.client.model.quad;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface ModelQuadView {
	int getTintIndex();

	static ModelQuadView of(BakedQuad quad) { return quad::tintIndex; }
}
