/*
 * Builds the render model for a snow block that hides a plant: the snow's own parts come first,
 * then the parts of the plant state the client recorded at that position, each moved by the
 * plant's per-position offset. Material flags are merged the same way, so the combined block
 * reports whatever either model needs. Where no plant is recorded, both methods return only what
 * the wrapped snow model gives.
 */
package dev.imb11.snow.client;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;
import net.neoforged.neoforge.client.model.quad.QuadTransforms;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The snow model plus the plant snowlogged at the position, shifted by the plant's own offset.
 */
public class SnowloggedBlockStateModel extends DelegateBlockStateModel {

    public SnowloggedBlockStateModel(BlockStateModel snow) {
        super(snow);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                             List<BlockStateModelPart> output) {
        super.collectParts(level, pos, state, random, output);
        BlockState plant = plantAt(level, pos);
        if (plant == null) {
            return;
        }

        // getOffset gives the plant's per-position shift; translating its quads by it places the
        // plant where it would render on its own.
        Vec3 offset = plant.getOffset(pos);
        Matrix4f matrix = new Matrix4f().translation((float) offset.x, (float) offset.y, (float) offset.z);
        Transformation transformation = new Transformation(matrix);
        List<BlockStateModelPart> plantParts = new ArrayList<>();
        // Parts are gathered into a separate list so each can be wrapped before joining the snow's
        // parts in output.
        SnowloggedBlockStateModel.model(plant).collectParts(level, pos, plant, random, plantParts);
        plantParts.forEach(part -> output.add(new OffsetPart(part, transformation)));
    }

    @Override
    public int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        BlockState plant = plantAt(level, pos);
        int flags = super.materialFlags(level, pos, state);
        // OR-ing keeps every flag either model sets.
        return plant == null ? flags : flags | SnowloggedBlockStateModel.model(plant).materialFlags(level, pos, plant);
    }

    private static @Nullable BlockState plantAt(BlockAndTintGetter level, BlockPos pos) {
        // The empty getter is not a world, so no plant is shown there.
        return level == BlockAndTintGetter.EMPTY ? null : SnowloggingClient.INSTANCE.plantAt(pos);
    }

    private static BlockStateModel model(BlockState plant) {
        // Looks the plant's model up in the current baked model set on each call.
        return Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(plant);
    }

    /**
     * A model part whose quads are moved by {@code transform}.
     */
    private record OffsetPart(BlockStateModelPart parent, Transformation transform) implements BlockStateModelPart {
        @Override
        public List<BakedQuad> getQuads(@Nullable Direction side) {
            // A new transformed quad list is built on every call rather than cached.
            return parent.getQuads(side).stream().map(quad -> QuadTransforms.applyTransformation(quad, transform))
                .toList();
        }

        /**
         * Ambient occlusion, particle material and flags pass through unchanged; only quad
         * positions move.
         */
        @Override
        public boolean useAmbientOcclusion() {
            return parent.useAmbientOcclusion();
        }

        @Override
        public TriState ambientOcclusion() {
            return parent.ambientOcclusion();
        }

        @Override
        public Material.Baked particleMaterial() {
            return parent.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return parent.materialFlags();
        }
    }
}
