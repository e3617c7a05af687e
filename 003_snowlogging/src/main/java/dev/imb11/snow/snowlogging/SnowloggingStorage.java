package dev.imb11.snow.snowlogging;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;

public class SnowloggingStorage {
	public static final String TAG = "snow:snowlogged_layers";

	private static final Codec<List<Layers>> CODEC = Layers.CODEC.listOf();

	// Writes the snowlogged plants into the saved section data and collects the snow layers that were replaced.
	public static List<Layers> store(ChunkAccess chunk, SerializableChunkData data) {
		List<Layers> layers = new ArrayList<>();

		for (Map.Entry<BlockPos, BlockState> entry : SnowloggingAttachment.get(chunk).plants().entrySet()) {
			BlockPos pos = entry.getKey();
			BlockState snow = chunk.getBlockState(pos);
			LevelChunkSection section = section(data, pos);
			// Entries no longer under snow, or at a height with no saved section, are skipped and
			// produce no layer record.
			if (!snow.is(Blocks.SNOW) || section == null) {
				continue;
			}

			// Only the saved copy gets the plant in place of the snow; the live chunk is just
			// read.
			setBlockState(section, pos, entry.getValue());
			layers.add(new Layers(pos, snow.getValue(SnowLayerBlock.LAYERS)));
		}

		return layers;
	}

	// Puts the stored snow layers back over snowloggable blocks in the loaded section data.
	public static void restore(SerializableChunkData data, List<Layers> layers) {
		Set<LevelChunkSection> changed = new HashSet<>();
		for (Layers entry : layers) {
			LevelChunkSection section = section(data, entry.pos);
			if (section == null) {
				continue;
			}

			// Snow goes back only where the loaded block is still snowloggable; anything else at
			// that position stays as saved.
			if (!getBlockState(section, entry.pos).is(Snowlogging.SNOWLOGGABLE)) {
				continue;
			}

			setBlockState(section, entry.pos, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, entry.layers));
			changed.add(section);
		}
		// The writes went straight into the states container, so each touched section's block
		// counts are recalculated once here; the set stops a section being recounted per entry.
		changed.forEach(LevelChunkSection::recalcBlockCounts);
	}

	public static void write(CompoundTag tag, List<Layers> layers) {
		// An empty list writes no tag, and read then falls back to an empty list.
		if (!layers.isEmpty()) {
			tag.store(TAG, CODEC, layers);
		}
	}

	public static List<Layers> read(CompoundTag tag) {
		return tag.read(TAG, CODEC).orElse(List.of());
	}

	private static @Nullable LevelChunkSection section(SerializableChunkData data, BlockPos pos) {
		// For example, y = 37 gives section 2 and y = -1 gives section -1.
		int sectionY = SectionPos.blockToSectionCoord(pos.getY());
		for (SerializableChunkData.SectionData section : data.sectionData()) {
			if (section.y() == sectionY) {
				return section.chunkSection();
			}
		}
		return null;
	}

	private static BlockState getBlockState(LevelChunkSection section, BlockPos pos) {
		return section.getBlockState(SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()), SectionPos.sectionRelative(pos.getZ()));
	}

	private static void setBlockState(LevelChunkSection section, BlockPos pos, BlockState state) {
		section.getStates().getAndSetUnchecked(SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()), SectionPos.sectionRelative(pos.getZ()), state);
	}

	public record Layers(BlockPos pos, int layers) {
		/**
		 * Layer counts outside 1 to 8 fail to decode.
		 */
		private static final Codec<Layers> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				BlockPos.CODEC.fieldOf("pos").forGetter(Layers::pos),
				Codec.intRange(1, 8).fieldOf("layers").forGetter(Layers::layers)
		).apply(instance, Layers::new));
	}
}
