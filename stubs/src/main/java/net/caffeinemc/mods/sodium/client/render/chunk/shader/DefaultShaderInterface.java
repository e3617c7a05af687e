// Stand-in for Sodium's chunk shader interface: the chunk shader's uniforms, set up once a frame.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultShaderInterface {
	private final Map<String, Float> uniforms = new ConcurrentHashMap<>();

	public void setupState(float gameTime) {
		uniforms.put("u_GameTime", gameTime);
	}

	public Map<String, Float> uniforms() {
		return uniforms;
	}
}
