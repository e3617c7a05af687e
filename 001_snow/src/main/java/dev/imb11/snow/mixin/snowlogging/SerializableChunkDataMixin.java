/*
 * A layer list is added to SerializableChunkData so snowlogged layers travel through chunk saving
 * and loading. When saving, copyOf snapshots the layers from the live chunk and write adds them to
 * the finished tag. When loading, parse reads them from the tag and read passes them to
 * SnowloggingStorage.restore before the ProtoChunk is built. Each copy only carries the layers set
 * on it by copyOf or parse.
 */
package dev.imb11.snow.mixin.snowlogging;

import com.llamalad7.mixinextras.sugar.Local;

import dev.imb11.snow.snowlogging.SnowloggedChunkData;
import dev.imb11.snow.snowlogging.SnowloggingStorage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SerializableChunkData.class)
public class SerializableChunkDataMixin implements SnowloggedChunkData {
    /**
     * It starts as an empty immutable list, so data that neither copyOf nor parse filled writes
     * and restores no layers instead of hitting null.
     */
    @Unique
    private List<SnowloggingStorage.Layers> snow$layers = List.of();

    @Override
    public List<SnowloggingStorage.Layers> snow$getLayers() {
        return this.snow$layers;
    }

    @Override
    public void snow$setLayers(List<SnowloggingStorage.Layers> layers) {
        this.snow$layers = layers;
    }

    // Snapshots the chunk's snowlogged layers onto the serializable data so they
    // are written together with it.
    @Inject(method = "copyOf", at = @At("RETURN"))
    private static void snow$storePlants(CallbackInfoReturnable<SerializableChunkData> cir, @Local(argsOnly = true) ChunkAccess chunk) {
        // At RETURN the new data already exists, so store can be given both the source chunk and
        // the data it belongs to.
        SerializableChunkData data = cir.getReturnValue();
        ((SnowloggedChunkData) data).snow$setLayers(SnowloggingStorage.store(chunk, data));
    }

    /**
     * This runs after vanilla has built the tag, so the layers are added to the completed output.
     */
    @Inject(method = "write", at = @At("RETURN"))
    private void snow$writeLayers(CallbackInfoReturnable<CompoundTag> cir) {
        SnowloggingStorage.write(cir.getReturnValue(), this.snow$layers);
    }

    @Inject(method = "parse", at = @At("RETURN"))
    private static void snow$readLayers(CallbackInfoReturnable<SerializableChunkData> cir, @Local(argsOnly = true) CompoundTag tag) {
        SerializableChunkData data = cir.getReturnValue();
        // The null check skips attaching layers when parse returned no data.
        if (data != null) {
            ((SnowloggedChunkData) data).snow$setLayers(SnowloggingStorage.read(tag));
        }
    }

    // Restores the stored layers before the ProtoChunk is built from this data.
    @Inject(method = "read", at = @At("HEAD"))
    private void snow$restorePlants(CallbackInfoReturnable<ProtoChunk> cir) {
        // At HEAD the layers are restored before the read body builds the chunk. The cast through
        // Object is needed because the mixin class is not statically a SerializableChunkData.
        SnowloggingStorage.restore((SerializableChunkData) (Object) this, this.snow$layers);
    }
}
