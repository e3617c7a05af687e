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

	/** Plants: two crossed quads (tint 0 for short grass and fern); snow: a box 2/16 high per layer; leaves: a tinted cube; others: a cube. */
	public static SimpleModel forState(BlockState state) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		Material.Baked sprite = new Material.Baked(id == null ? Identifier.withDefaultNamespace("missingno")
			: Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
		if (state.isAir()) return new SimpleModel(List.of(), sprite, 0);
		Part part;
		if (state.getBlock() instanceof VegetationBlock) {
			part = cross(state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN) ? 0 : -1, sprite, CUTOUT);
		} else if (state.getBlock() instanceof SnowLayerBlock) {
			part = box(0, 0, 0, 1, state.getValue(SnowLayerBlock.LAYERS) * 2 / 16.0F, 1, -1, sprite, 0);
		} else if (state.getBlock() instanceof LeavesBlock) {
			part = box(0, 0, 0, 1, 1, 1, 0, sprite, CUTOUT);
		} else {
			part = box(0, 0, 0, 1, 1, 1, state.is(Blocks.GRASS_BLOCK) ? 0 : -1, sprite, 0);
		}
		return new SimpleModel(List.of(part), sprite, part.materialFlags());
	}

	/** A box in block units; each face on the block's edge is culled by its side, the others never. */
	public static Part box(float x0, float y0, float z0, float x1, float y1, float z1, int tint, Material.Baked sprite, int flags) {
		List<BakedQuad> unculled = new ArrayList<>();
		Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
		for (Direction side : Direction.values()) {
			float[] c = switch (side) {
				case DOWN -> new float[] {x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1};
				case UP -> new float[] {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0};
				case NORTH -> new float[] {x1, y1, z0, x1, y0, z0, x0, y0, z0, x0, y1, z0};
				case SOUTH -> new float[] {x0, y1, z1, x0, y0, z1, x1, y0, z1, x1, y1, z1};
				case WEST -> new float[] {x0, y1, z0, x0, y0, z0, x0, y0, z1, x0, y1, z1};
				case EAST -> new float[] {x1, y1, z1, x1, y0, z1, x1, y0, z0, x1, y1, z0};
			};
			boolean onEdge = switch (side) {
				case DOWN -> y0 == 0;
				case UP -> y1 == 1;
				case NORTH -> z0 == 0;
				case SOUTH -> z1 == 1;
				case WEST -> x0 == 0;
				case EAST -> x1 == 1;
			};
			BakedQuad quad = quad(c, tint, side);
			if (onEdge) culled.put(side, List.of(quad));
			else unculled.add(quad);
		}
		return new Part(List.copyOf(unculled), culled, true, sprite, flags);
	}

	/** Two diagonal quads crossing in the block's middle, never culled. */
	public static Part cross(int tint, Material.Baked sprite, int flags) {
		return new Part(List.of(quad(new float[] {0, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1, 1}, tint, Direction.NORTH),
			quad(new float[] {0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0}, tint, Direction.EAST)), Map.of(), false, sprite, flags);
	}

	private static BakedQuad quad(float[] c, int tint, Direction side) {
		return new BakedQuad(new Vector3f(c[0], c[1], c[2]), new Vector3f(c[3], c[4], c[5]), new Vector3f(c[6], c[7], c[8]),
			new Vector3f(c[9], c[10], c[11]), tint, side);
	}

	public record Part(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, boolean useAmbientOcclusion,
			Material.Baked particleMaterial, int materialFlags) implements BlockStateModelPart {
		@Override
		public List<BakedQuad> getQuads(@Nullable Direction side) {
			return side == null ? unculled : culled.getOrDefault(side, List.of());
		}
	}
}
