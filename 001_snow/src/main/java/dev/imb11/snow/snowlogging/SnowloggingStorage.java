package dev.imb11.snow.snowlogging;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;

/**
 * Persists the snow layer counts covering snowlogged plants alongside a chunk's regular data.
 * <p>
 * The plant's full state is kept in the {@link SnowloggingAttachment} chunk attachment, and the layer
 * count is read from the snow block covering it.
 */
public class SnowloggingStorage {
    /**
     * The chunk tag key for the layer list. write leaves it out entirely when the list is empty.
     */
    public static final String TAG = "snow:snowlogged_layers";

    private static final Codec<List<Layers>> CODEC = Layers.CODEC.listOf();

    /**
     * A 1–8 snow layer count at the snow block's position.
     *
     * @param pos The position of the snow block.
     * @param layers The saved snow layers (1–8).
     */
    public record Layers(BlockPos pos, int layers) {
        /**
         * Decoding rejects counts outside 1 to 8, the range of SnowLayerBlock.LAYERS.
         */
        private static final Codec<Layers> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockPos.CODEC.fieldOf("pos").forGetter(Layers::pos),
            Codec.intRange(1, SnowLayerBlock.MAX_HEIGHT).fieldOf("layers").forGetter(Layers::layers)
        ).apply(instance, Layers::new));
    }

    /**
     * Records the layer count of each snow block covering a snowlogged plant in this chunk, and
     * replaces those snow blocks in the serialized sections with the plant.
     */
    public static List<Layers> store(ChunkAccess chunk, SerializableChunkData data) {
        var layers = new ArrayList<Layers>();

        // Each covering snow block is swapped for its plant only in the serialized sections. The
        // chunk itself keeps the snow.
        for (var entry : SnowloggingAttachment.get(chunk).plants().entrySet()) {
            var pos = entry.getKey();
            var snow = chunk.getBlockState(pos);
            var section = section(data, pos);

            // Plants whose position no longer holds snow, or whose section is missing from the
            // data, are left out of the list.
            if (snow.is(Blocks.SNOW) && section != null) {
                setBlockState(section, pos, entry.getValue());
                layers.add(new Layers(pos, snow.getValue(SnowLayerBlock.LAYERS)));
            }
        }

        return layers;
    }

    /**
     * Puts the snow blocks with their saved layer counts back over the stored snowlogged plants.
     */
    public static void restore(SerializableChunkData data, List<Layers> layers) {
        for (var entry : layers) {
            var section = section(data, entry.pos());

            // Skip entries whose position doesn't hold a snowloggable block.
            if (section == null || !getBlockState(section, entry.pos()).is(Snowlogging.SNOWLOGGABLE)) {
                continue;
            }

            setBlockState(section, entry.pos(), Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, entry.layers()));
        }
    }

    /**
     * Stores the given layer counts in the chunk's data, unless there are none.
     */
    public static void write(CompoundTag tag, List<Layers> layers) {
        if (!layers.isEmpty()) {
            tag.store(TAG, CODEC, layers);
        }
    }

    /**
     * @param tag The chunk's data.
     * @return The layer counts of each snow block covering a snowlogged plant, or an empty list.
     */
    public static List<Layers> read(CompoundTag tag) {
        // When the tag has no entry for this key, the result is an empty list and restore does
        // nothing.
        return tag.read(TAG, CODEC).orElse(List.of());
    }

    /**
     * @param data The serializable chunk data being written or read.
     * @param pos The block position to look up.
     * @return The chunk section containing the position, or {@code null} if the data has no such section.
     */
    private static @Nullable LevelChunkSection section(SerializableChunkData data, BlockPos pos) {
        // blockToSectionCoord floors the division by 16. For example, y = -17 gives section -2,
        // and y = 15 gives section 0.
        var y = SectionPos.blockToSectionCoord(pos.getY());

        for (var section : data.sectionData()) {
            // The first section with a matching y is returned.
            if (section.y() == y) {
                return section.chunkSection();
            }
        }

        return null;
    }

    private static BlockState getBlockState(LevelChunkSection section, BlockPos pos) {
        // sectionRelative keeps the low four bits of each coordinate. For example, x = -1 gives 15
        // and x = 17 gives 1.
        return section.getBlockState(SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()), SectionPos.sectionRelative(pos.getZ()));
    }

    private static void setBlockState(LevelChunkSection section, BlockPos pos, BlockState state) {
        // The final false turns off the container's locking for this write.
        section.setBlockState(SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()), SectionPos.sectionRelative(pos.getZ()), state, false);
    }
}
