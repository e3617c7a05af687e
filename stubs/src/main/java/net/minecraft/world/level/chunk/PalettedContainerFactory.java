// Stand-in for Minecraft's PalettedContainerFactory: makes the empty sections that loaded chunk data fills.
package net.minecraft.world.level.chunk;

public final class PalettedContainerFactory {
	public LevelChunkSection createSection() {
		return new LevelChunkSection();
	}
}
