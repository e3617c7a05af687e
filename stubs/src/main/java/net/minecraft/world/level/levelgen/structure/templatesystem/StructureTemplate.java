// Stand-in for Minecraft's StructureTemplate: a box of block states, saved as vanilla's size/palette/blocks tag.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
	public record StructureBlockInfo(BlockPos pos, BlockState state) {
	}

	private BlockPos size = BlockPos.ZERO;
	private final List<StructureBlockInfo> blocks = new ArrayList<>();

	public BlockPos getSize() {
		return size;
	}

	/** Sets the size and fills the box with the given state at every position. */
	public void fill(BlockPos size, java.util.function.Function<BlockPos, BlockState> states) {
		this.size = size;
		blocks.clear();
		for (int y = 0; y < size.getY(); y++)
			for (int z = 0; z < size.getZ(); z++)
				for (int x = 0; x < size.getX(); x++) blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), states.apply(new BlockPos(x, y, z))));
	}

	/**
	 * Places every stored block exactly as stored, whereas vanilla's placeInWorld also takes
	 * placement settings such as rotation and mirroring.
	 */
	public void placeInWorld(Level level, BlockPos origin) {
		blocks.forEach(info -> level.setBlock(origin.offset(info.pos()), info.state(), Block.UPDATE_CLIENTS));
	}

	private static ListTag ints(int... values) {
		ListTag list = new ListTag();
		for (int value : values) list.add(new IntTag(value));
		return list;
	}

	private static int at(ListTag list, int index) {
		return ((IntTag) list.get(index)).value();
	}

	/**
	 * Writes only the size, a single palette and the blocks, whereas vanilla also writes entities,
	 * block entity data and the data version.
	 */
	public CompoundTag save(CompoundTag tag) {
		List<BlockState> palette = new ArrayList<>();
		ListTag blockTags = new ListTag();
		for (StructureBlockInfo info : blocks) {
			if (!palette.contains(info.state())) palette.add(info.state());
			CompoundTag block = new CompoundTag();
			block.put("pos", ints(info.pos().getX(), info.pos().getY(), info.pos().getZ()));
			block.putInt("state", palette.indexOf(info.state()));
			blockTags.add(block);
		}
		ListTag paletteTag = new ListTag();
		palette.forEach(state -> paletteTag.add(BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow()));
		tag.put("size", ints(size.getX(), size.getY(), size.getZ()));
		tag.put("palette", paletteTag);
		tag.put("blocks", blockTags);
		return tag;
	}

	public void load(CompoundTag tag) {
		ListTag sizeTag = tag.getListOrEmpty("size");
		size = new BlockPos(at(sizeTag, 0), at(sizeTag, 1), at(sizeTag, 2));
		ListTag paletteTag = tag.getListOrEmpty("palette");
		List<BlockState> palette = new ArrayList<>();
		for (int i = 0; i < paletteTag.size(); i++) palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, paletteTag.get(i)).getOrThrow());
		blocks.clear();
		ListTag blockTags = tag.getListOrEmpty("blocks");
		for (int i = 0; i < blockTags.size(); i++) {
			CompoundTag block = blockTags.getCompoundOrEmpty(i);
			ListTag pos = block.getListOrEmpty("pos");
			blocks.add(new StructureBlockInfo(new BlockPos(at(pos, 0), at(pos, 1), at(pos, 2)), palette.get(block.getIntOr("state", 0))));
		}
	}
}
