// Stand-in for Fabric Renderer API's QuadTransform: edits a quad; false drops it.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

public interface QuadTransform {
	boolean transform(MutableQuadView quad);
}
