// Stand-in for Minecraft's LevelChunkSection: 16x16x16 block states and a count of the non-air ones.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
	private final BlockState[] states = new BlockState[4096];
	private int nonEmptyBlockCount;

	public LevelChunkSection() {
		Arrays.fill(states, Blocks.AIR.defaultBlockState());
	}

	private static int index(int x, int y, int z) {
		return (y << 8) | (z << 4) | x;
	}

	public BlockState getBlockState(int x, int y, int z) {
		return states[index(x, y, z)];
	}

	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		return setBlockState(x, y, z, state, true);
	}

	/** Writes one state, keeping the non-air count right; the stand-in takes no lock either way. */
	public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
		BlockState old = states[index(x, y, z)];
		states[index(x, y, z)] = state;
		nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
		return old;
	}

	public boolean hasOnlyAir() {
		return nonEmptyBlockCount == 0;
	}

	public int nonEmptyBlockCount() {
		return nonEmptyBlockCount;
	}

	public LevelChunkSection copy() {
		LevelChunkSection copy = new LevelChunkSection();
		System.arraycopy(states, 0, copy.states, 0, states.length);
		copy.nonEmptyBlockCount = nonEmptyBlockCount;
		return copy;
	}
}
