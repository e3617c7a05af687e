// Stand-in for Minecraft's GlobalSettingsUniform: the globals block every shader reads, written once a frame.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalSettingsUniform {
	public final Map<String, Float> values = new ConcurrentHashMap<>();

	public void update(float gameTime) {
		values.put("GameTime", gameTime);
	}
}
