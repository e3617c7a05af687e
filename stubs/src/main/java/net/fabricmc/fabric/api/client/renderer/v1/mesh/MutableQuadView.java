// Stand-in for Fabric Renderer API's MutableQuadView: a quad's movable corners.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

public interface MutableQuadView {
	float x(int vertex);
	float y(int vertex);
	float z(int vertex);
	MutableQuadView pos(int vertex, float x, float y, float z);
}
