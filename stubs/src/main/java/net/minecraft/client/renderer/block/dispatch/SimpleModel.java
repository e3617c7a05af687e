// Stand-in for Minecraft's baked block models: fixed parts of quads, and the plain model each vanilla block state bakes to.
package net.minecraft.client.renderer.block.dispatch;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public record SimpleModel(List<BlockStateModelPart> parts, Material.Baked particleMaterial, int materialFlags) implements BlockStateModel {
	/** Material flag of see-through textures (plants, leaves). */
	public static final int CUTOUT = 1;

	@Override
	public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
		output.addAll(parts);
	}

	/** Plants: two crossed quads (tint 0 for short grass and fern); snow: a box 2/16 high per layer; leaves: a tinted cube; others: a cube (tint 0 for grass blocks). */
	public static SimpleModel forState(BlockState state) {
		Block block = state.getBlock();
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		Material.Baked sprite = new Material.Baked(id == null ? Identifier.withDefaultNamespace("missingno")
			: Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
		if (state.isAir()) return new SimpleModel(List.of(), sprite, 0);
		Part part = block instanceof VegetationBlock ? cross(state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN) ? 0 : -1, sprite)
			: block instanceof SnowLayerBlock ? box(state.getValue(SnowLayerBlock.LAYERS) * 2 / 16.0F, -1, sprite, 0)
			: block instanceof LeavesBlock ? box(1, 0, sprite, CUTOUT)
			: box(1, state.is(Blocks.GRASS_BLOCK) ? 0 : -1, sprite, 0);
		return new SimpleModel(List.of(part), sprite, part.materialFlags());
	}

	/** A full-width box of the given height; each face on the block's edge is culled by its side, a lower top never. */
	private static Part box(float h, int tint, Material.Baked sprite, int flags) {
		List<BakedQuad> unculled = new ArrayList<>();
		Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
		for (Direction side : Direction.values()) {
			BakedQuad quad = quad(tint, side, switch (side) {
				case DOWN -> new float[] {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1};
				case UP -> new float[] {0, h, 0, 0, h, 1, 1, h, 1, 1, h, 0};
				case NORTH -> new float[] {1, h, 0, 1, 0, 0, 0, 0, 0, 0, h, 0};
				case SOUTH -> new float[] {0, h, 1, 0, 0, 1, 1, 0, 1, 1, h, 1};
				case WEST -> new float[] {0, h, 0, 0, 0, 0, 0, 0, 1, 0, h, 1};
				case EAST -> new float[] {1, h, 1, 1, 0, 1, 1, 0, 0, 1, h, 0};
			});
			if (side != Direction.UP || h == 1) culled.put(side, List.of(quad));
			else unculled.add(quad);
		}
		return new Part(List.copyOf(unculled), culled, true, sprite, flags);
	}

	/** Two diagonal quads crossing in the block's middle, never culled. */
	private static Part cross(int tint, Material.Baked sprite) {
		return new Part(List.of(quad(tint, Direction.NORTH, new float[] {0, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1, 1}),
			quad(tint, Direction.EAST, new float[] {0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0})), Map.of(), false, sprite, CUTOUT);
	}

	private static BakedQuad quad(int tint, Direction side, float[] c) {
		return new BakedQuad(new Vector3f(c[0], c[1], c[2]), new Vector3f(c[3], c[4], c[5]), new Vector3f(c[6], c[7], c[8]),
			new Vector3f(c[9], c[10], c[11]), tint, side);
	}

	private record Part(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, boolean useAmbientOcclusion,
			Material.Baked particleMaterial, int materialFlags) implements BlockStateModelPart {
		@Override
		public List<BakedQuad> getQuads(@Nullable Direction side) {
			return side == null ? unculled : culled.getOrDefault(side, List.of());
		}
	}
}
