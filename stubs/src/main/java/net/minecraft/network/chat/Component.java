// Stand-in for Minecraft's Component: a literal text or a translation key.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public record Component(String text, boolean translated) {
	public static Component literal(String text) { return new Component(text, false); }
	public static Component translatable(String key) { return new Component(key, true); }
	public String getKey() { return translated ? text : null; }
	public String getString() { return translated ? Language.getInstance().getOrDefault(text) : text; }

	@Override
	public String toString() { return getString(); }
}
