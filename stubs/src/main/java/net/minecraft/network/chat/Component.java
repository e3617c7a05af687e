// Stand-in for Minecraft's Component: a literal text or a translation key resolved through Language.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
	private final String text;
	private final boolean translatable;

	private Component(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public static Component literal(String text) {
		return new Component(text, false);
	}

	public static Component translatable(String key) {
		return new Component(key, true);
	}

	/** The translation key, or null for a literal. */
	public String getKey() {
		return translatable ? text : null;
	}

	public String getString() {
		return translatable ? Language.getInstance().getOrDefault(text) : text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Component c && c.translatable == translatable && c.text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode() * 31 + (translatable ? 1 : 0);
	}

	@Override
	public String toString() {
		return getString();
	}
}
