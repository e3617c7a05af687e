// Stand-in for Minecraft's Material: a texture in an atlas; Baked is the sprite it was baked to.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture) {
	public record Baked(Identifier sprite) {
	}
}
