// Stand-in for Minecraft's InteractionResult: how an item use ended.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, PASS, FAIL
}
