// Stand-in for YACL's YetAnotherConfigLib: titled categories and a save action, as a screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {
	public static Builder createBuilder() { return new Builder(); }
	public YACLScreen generateScreen(Screen parent) { return new YACLScreen(this, parent); }

	public static class Builder {
		private Component title;
		private final List<ConfigCategory> categories = new ArrayList<>();
		private Runnable save = () -> {};

		public Builder title(Component title) { this.title = title; return this; }
		public Builder category(ConfigCategory category) { categories.add(category); return this; }
		public Builder save(Runnable save) { this.save = save; return this; }

		/**
		 * Builds with no title or categories; YACL's builder rejects a missing title or empty
		 * categories.
		 */
		public YetAnotherConfigLib build() { return new YetAnotherConfigLib(title, List.copyOf(categories), save); }
	}
}
