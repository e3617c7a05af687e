// Stand-in for Minecraft's BlockBehaviour: block settings, and the per-state behaviour that asks the block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	/** The block settings the stand-in world reads. */
	public static class Properties {
		public boolean air, solid = true, opaque = true, replaceable, offset;
		public int light;

		public static Properties of() {
			return new Properties();
		}

		public Properties air() {
			// Vanilla air() sets only the air flag; here it also makes the block replaceable,
			// collision-free and non-opaque.
			air = replaceable = true;
			return noCollision();
		}

		/** No collision and not solid, like plants. */
		public Properties noCollision() {
			solid = opaque = false;
			return this;
		}

		public Properties noOcclusion() {
			opaque = false;
			return this;
		}

		public Properties replaceable() {
			replaceable = true;
			return this;
		}

		public Properties lightLevel(int light) {
			// Vanilla takes a function of the block state; here one level applies to every state.
			this.light = light;
			return this;
		}

		/** Shifted per position, like short grass. */
		public Properties offsetType() {
			offset = true;
			return this;
		}
	}

	public abstract static class BlockStateBase {
		protected final Block owner;
		protected final Map<Property<?>, Comparable<?>> values;

		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
			this.owner = owner;
			this.values = values;
		}

		protected abstract BlockState asState();

		public Block getBlock() {
			return owner;
		}

		public boolean is(Block block) {
			return owner == block;
		}

		public boolean is(TagKey<Block> tag) {
			return owner.builtInRegistryHolder().is(tag);
		}

		public boolean is(Holder<Block> block) {
			return block.value() == owner;
		}

		public boolean hasProperty(Property<?> property) {
			return values.containsKey(property);
		}

		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T getValue(Property<T> property) {
			T value = (T) values.get(property);
			if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
			return value;
		}

		public Map<Property<?>, Comparable<?>> getValues() {
			return values;
		}

		public boolean isAir() {
			return owner.properties.air;
		}

		public boolean isSolid() {
			return owner.properties.solid;
		}

		public boolean canOcclude() {
			return owner.properties.opaque;
		}

		public boolean canBeReplaced() {
			return owner.properties.replaceable;
		}

		public int getLightEmission() {
			return owner.properties.light;
		}

		public FluidState getFluidState() {
			// Always empty here; vanilla states can hold a fluid, as waterlogged blocks hold
			// water.
			return FluidState.EMPTY;
		}

		public boolean canSurvive(LevelReader level, BlockPos pos) {
			return owner.canSurvive(asState(), level, pos);
		}

		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
			return owner.getCollisionShape(asState());
		}

		public Vec3 getOffset(BlockPos pos) {
			if (!owner.properties.offset) return Vec3.ZERO;
			// Vanilla multiplies x in int arithmetic before widening, so for larger x its offsets
			// differ from these.
			long seed = pos.getX() * 3129871L ^ pos.getZ() * 116129781L;
			seed = seed * seed * 42317861L + seed * 11L;
			return new Vec3(((seed >> 16 & 15) / 15.0 - 0.5) * 0.5, 0, ((seed >> 24 & 15) / 15.0 - 0.5) * 0.5);
		}

		public boolean canBeReplaced(BlockPlaceContext context) {
			return owner.canBeReplaced(asState(), context);
		}

		public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
			owner.randomTick(asState(), level, pos, random);
		}

		@Override
		public String toString() {
			return owner + (values.isEmpty() ? "" : values.toString());
		}
	}
}
