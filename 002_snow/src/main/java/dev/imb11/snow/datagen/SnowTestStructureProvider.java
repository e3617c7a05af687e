package dev.imb11.snow.datagen;

import dev.imb11.snow.gametest.support.SnowTestHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Generates the game test structures: a solid floor at y=0 with air above, 9x9 for most tests and
 * 16x16 for those that run the snow feature over a whole chunk's width.
 */
public class SnowTestStructureProvider implements DataProvider {
    /**
     * Tests place blocks up to y=4, so five layers: the floor and four of air.
     */
    private static final int HEIGHT = 5;

    private final FabricPackOutput output;

    public SnowTestStructureProvider(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        write(cache, SnowTestHelper.PLATFORM, 9);
        write(cache, SnowTestHelper.CHUNK_PLATFORM, 16);
        return CompletableFuture.completedFuture(null);
    }

    private void write(CachedOutput cache, Identifier id, int width) {
        StructureTemplate template = new StructureTemplate();
        template.fill(new BlockPos(width, HEIGHT, width), pos -> pos.getY() == 0 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
        try {
            cache.writeIfNeeded(output.dataPath(id, "structure", "nbt"), NbtIo.writeCompressed(template.save(new CompoundTag())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getName() {
        return "Snow Test Structures";
    }
}
