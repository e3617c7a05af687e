/*
 * Hooks three ClientLevel methods so SnowClient is notified; each handler only casts the instance
 * and passes the arguments on, never changing results or cancelling.
 */
package dev.imb11.snow.mixin.client;

import dev.imb11.snow.client.SnowClient;

import java.util.function.BooleanSupplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forwards client level ticks, chunk unloads and block changes to SnowClient.
 */
@Mixin(ClientLevel.class)
public class ClientLevelMixin {
    /**
     * TAIL: SnowClient ticks after the level's own tick work for this call.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void snow$tick(BooleanSupplier haveTime, CallbackInfo ci) {
        // The double cast is the mixin idiom; at runtime this object is the ClientLevel being
        // hooked.
        SnowClient.tick((ClientLevel) (Object) this);
    }

    /**
     * HEAD: SnowClient sees the chunk before the vanilla unload body runs.
     */
    @Inject(method = "unload", at = @At("HEAD"))
    private void snow$chunkUnloaded(LevelChunk chunk, CallbackInfo ci) {
        SnowClient.chunkUnloaded((ClientLevel) (Object) this, chunk);
    }

    /**
     * Both old and new states are passed along, so SnowClient can compare them before the vanilla
     * body runs.
     */
    @Inject(method = "setBlocksDirty", at = @At("HEAD"))
    private void snow$blockChanged(BlockPos pos, BlockState oldState, BlockState newState, CallbackInfo ci) {
        SnowClient.blockChanged((ClientLevel) (Object) this, pos, oldState, newState);
    }
}
