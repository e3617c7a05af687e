/*
 * Wraps the snow block's baked model so that a plant recorded for the same position is drawn as
 * part of the snow block. emitQuads draws the snow first. It then asks SnowloggingClient for the
 * plant at that position and emits the plant's own model inside a pushed transform that applies
 * the plant's random offset. The geometry key and the position-aware material flags use the same
 * lookup, so a position with a plant gets combined flags and no snow-only geometry key.
 */
package dev.imb11.snow.client;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class SnowloggedBlockStateModel implements BlockStateModel {
    /**
     * The wrapped snow model; every call that does not depend on the world position is passed
     * straight to it.
     */
    private final BlockStateModel snow;

    public SnowloggedBlockStateModel(BlockStateModel snow) {
        this.snow = snow;
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        this.snow.collectParts(random, output);
    }

    @Override
    public Material.Baked particleMaterial() {
        return this.snow.particleMaterial();
    }

    @Override
    public int materialFlags() {
        return this.snow.materialFlags();
    }

    @Override
    public void emitQuads(QuadEmitter emitter, BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, Predicate<@Nullable Direction> cullTest) {
        this.snow.emitQuads(emitter, level, pos, state, random, cullTest);

        BlockState plant = plantAt(level, pos);
        // With no plant recorded here the result is exactly the snow model's output.
        if (plant == null) return;

        // Shift the plant's quads by its random model offset so it lines up with the standalone block.
        Vec3 offset = plant.getOffset(pos);
        // Each of the quad's four vertices is moved by the offset and true keeps the quad; the
        // transform must be popped after the plant is emitted, or any later quads from this
        // emitter would also be shifted.
        emitter.pushTransform(quad -> {
            for (int i = 0; i < 4; i++) {
                quad.pos(i, quad.x(i) + (float) offset.x, quad.y(i) + (float) offset.y, quad.z(i) + (float) offset.z);
            }
            return true;
        });
        model(plant).emitQuads(emitter, level, pos, plant, random, cullTest);
        emitter.popTransform();
    }

    @Override
    public @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        // When a plant is present a null key is returned, so the snow-only key is not reused for a
        // block whose geometry also holds the plant.
        return plantAt(level, pos) == null ? this.snow.createGeometryKey(level, pos, state, random) : null;
    }

    @Override
    public int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        BlockState plant = plantAt(level, pos);
        int flags = this.snow.materialFlags(level, pos, state, random);
        // The bits of both models are ORed, so flags needed by the plant's model survive alongside
        // the snow's.
        return plant == null ? flags : flags | model(plant).materialFlags(level, pos, plant, random);
    }

    private static @Nullable BlockState plantAt(BlockAndTintGetter level, BlockPos pos) {
        // A position in the empty getter does not refer to a loaded world, so no plant lookup is
        // done.
        return level == BlockAndTintGetter.EMPTY ? null : SnowloggingClient.INSTANCE.plantAt(pos);
    }

    private static BlockStateModel model(BlockState plant) {
        // The plant's baked model is fetched from the client model manager on every call, not
        // stored.
        return Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(plant);
    }
}
