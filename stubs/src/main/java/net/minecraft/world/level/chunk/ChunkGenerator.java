// Stand-in for Minecraft's ChunkGenerator: the stand-in world generates empty chunks, so it carries nothing.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
