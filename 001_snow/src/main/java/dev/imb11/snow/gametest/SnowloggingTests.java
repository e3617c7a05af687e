/*
 * Game tests for snowlogging, where snow layers share a cell with a plant that Snowlogging.plantAt
 * still reports. Each test builds its fixture at SnowTestHelper.SURFACE, acts through item use,
 * direct level calls or chunk serialization, then checks the layer count through SnowTestHelper
 * and the stored plant through assertPlant before calling succeed. Every test but the last runs in
 * the MELTING environment on the PLATFORM structure. The last runs in SNOWLOGGING_OFF, where the
 * config switch is false.
 */
package dev.imb11.snow.gametest;

import dev.imb11.snow.accumulation.SnowAccumulation;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.snowlogging.SnowloggedChunkData;
import dev.imb11.snow.snowlogging.Snowlogging;
import dev.imb11.snow.snowlogging.SnowloggingStorage;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class SnowloggingTests {
    /**
     * Returns the definitions in a fixed order, each pairing a name with an environment key, the
     * structure id, the same numeric argument 20 and the test method.
     */
    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
                new SnowGameTests.TestDefinition("snowlogging/place_on_flower", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::placeOnFlower),
                new SnowGameTests.TestDefinition("snowlogging/place_on_grass", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::placeOnGrass),
                new SnowGameTests.TestDefinition("snowlogging/adds_layers", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::addsLayers),
                new SnowGameTests.TestDefinition("snowlogging/plant_into_snow", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::plantIntoSnow),
                new SnowGameTests.TestDefinition("snowlogging/accumulation", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::accumulation),
                new SnowGameTests.TestDefinition("snowlogging/break_restores_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::breakRestoresPlant),
                new SnowGameTests.TestDefinition("snowlogging/destroy_restores_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::destroyRestoresPlant),
                new SnowGameTests.TestDefinition("snowlogging/shovel_restores_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::shovelRestoresPlant),
                new SnowGameTests.TestDefinition("snowlogging/replaced_drops_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::replacedDropsPlant),
                new SnowGameTests.TestDefinition("snowlogging/command_clears_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::commandClearsPlant),
                new SnowGameTests.TestDefinition("snowlogging/saves_plant", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20, SnowloggingTests::savesPlant),
                new SnowGameTests.TestDefinition("snowlogging/disabled", SnowTestEnvironments.SNOWLOGGING_OFF, SnowTestHelper.PLATFORM, 20, SnowloggingTests::disabled)
        );
    }

    /**
     * Using a snow item on a standing poppy must give one layer while the poppy is kept as the
     * stored plant.
     */
    private static void placeOnFlower(GameTestHelper helper) {
        plant(helper, Blocks.POPPY);
        use(helper, Items.SNOW);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        assertPlant(helper, Blocks.POPPY);
        helper.succeed();
    }

    private static void placeOnGrass(GameTestHelper helper) {
        plant(helper, Blocks.SHORT_GRASS);
        use(helper, Items.SNOW);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        assertPlant(helper, Blocks.SHORT_GRASS);
        helper.succeed();
    }

    /**
     * A second snow use stacks onto the existing layer, giving 2, without losing the stored poppy.
     */
    private static void addsLayers(GameTestHelper helper) {
        plant(helper, Blocks.POPPY);
        use(helper, Items.SNOW);
        use(helper, Items.SNOW);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 2);
        assertPlant(helper, Blocks.POPPY);
        helper.succeed();
    }

    /**
     * The reverse order: three layers are placed first through SnowColumn, and then a poppy item
     * is used on them. The layer count must stay at 3 and the poppy must be stored.
     */
    private static void plantIntoSnow(GameTestHelper helper) {
        helper.setBlock(SnowTestHelper.SURFACE.below(), Blocks.GRASS_BLOCK);
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 3);
        use(helper, Items.POPPY);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 3);
        assertPlant(helper, Blocks.POPPY);
        helper.succeed();
    }

    /**
     * Calls accumulation directly instead of relying on weather. MELTING has no rain, and random
     * ticks are off, so this call is the only source of snow here.
     */
    private static void accumulation(GameTestHelper helper) {
        plant(helper, Blocks.POPPY);
        SnowAccumulation.accumulate(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        assertPlant(helper, Blocks.POPPY);
        helper.succeed();
    }

    /**
     * Removing the snow (isMoving false) must put the poppy back as the real block and leave no
     * stored plant behind.
     */
    private static void breakRestoresPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 3);
        helper.getLevel().removeBlock(helper.absolutePos(SnowTestHelper.SURFACE), false);
        helper.assertBlockPresent(Blocks.POPPY, SnowTestHelper.SURFACE);
        assertPlant(helper, null);
        helper.succeed();
    }

    /**
     * Destroying with drops enabled must restore the poppy in place, and no poppy item may appear
     * within 2 blocks, so the plant is not both restored and dropped.
     */
    private static void destroyRestoresPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 3);
        helper.getLevel().destroyBlock(helper.absolutePos(SnowTestHelper.SURFACE), true);
        helper.assertBlockPresent(Blocks.POPPY, SnowTestHelper.SURFACE);
        helper.assertItemEntityNotPresent(Items.POPPY, SnowTestHelper.SURFACE, 2);
        helper.succeed();
    }

    /**
     * Using a shovel on 4 layers must leave the poppy standing and drop snowballs. This relies on
     * shovelHarvesting being true in DEFAULT.
     */
    private static void shovelRestoresPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 4);
        use(helper, Items.IRON_SHOVEL);
        helper.assertBlockPresent(Blocks.POPPY, SnowTestHelper.SURFACE);
        helper.assertItemEntityPresent(Items.SNOWBALL, SnowTestHelper.SURFACE, 2);
        helper.succeed();
    }

    /**
     * Overwriting the snow with stone must drop the stored poppy as an item near the cell and
     * clear the stored plant.
     */
    private static void replacedDropsPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 1);
        helper.setBlock(SnowTestHelper.SURFACE, Blocks.STONE);
        helper.assertBlockPresent(Blocks.STONE, SnowTestHelper.SURFACE);
        helper.assertItemEntityPresent(Items.POPPY, SnowTestHelper.SURFACE, 2);
        assertPlant(helper, null);
        helper.succeed();
    }

    /**
     * A raw state write with only the client-update flag must leave air, drop no poppy item and
     * still clear the stored plant.
     */
    private static void commandClearsPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 1);
        helper.getLevel().setBlock(helper.absolutePos(SnowTestHelper.SURFACE), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        helper.assertBlockPresent(Blocks.AIR, SnowTestHelper.SURFACE);
        helper.assertItemEntityNotPresent(Items.POPPY, SnowTestHelper.SURFACE, 2);
        assertPlant(helper, null);
        helper.succeed();
    }

    /**
     * Saves the chunk, writes it to NBT, parses it back and restores the snow, to check that the
     * plant and the layer count survive a round trip.
     */
    private static void savesPlant(GameTestHelper helper) {
        snowlog(helper, Blocks.POPPY, 5);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(SnowTestHelper.SURFACE);
        SerializableChunkData data = SerializableChunkData.copyOf(level, level.getChunkAt(pos));
        // In the copied chunk data the section holds the plain poppy state, while the next line
        // confirms the live level still reports 5 layers.
        helper.assertValueEqual(sectionState(data, pos), Blocks.POPPY.defaultBlockState(), "saved block");
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 5);

        CompoundTag tag = data.write();
        // The written tag must carry the extra layer entry under SnowloggingStorage.TAG; without
        // it the layer count could not be rebuilt on load.
        helper.assertTrue(tag.contains(SnowloggingStorage.TAG), "Saved chunk should store snow layers");
        SerializableChunkData loaded = SerializableChunkData.parse(level, level.palettedContainerFactory(), tag);
        // parse can return null, so a null result fails the test here before the cast below.
        helper.assertTrue(loaded != null, "Saved chunk should parse");
        // The cast relies on the parsed data implementing SnowloggedChunkData. Restore then turns
        // the saved plant cell back into snow with the read layer counts.
        SnowloggingStorage.restore(loaded, ((SnowloggedChunkData) loaded).snow$getLayers());
        helper.assertValueEqual(sectionState(loaded, pos), Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 5), "loaded block");
        helper.succeed();
    }

    /**
     * With snowlogging off, snow replaces the grass outright, so no plant is stored. Removing the
     * snow then leaves air rather than grass.
     */
    private static void disabled(GameTestHelper helper) {
        plant(helper, Blocks.SHORT_GRASS);
        use(helper, Items.SNOW);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        assertPlant(helper, null);
        helper.getLevel().removeBlock(helper.absolutePos(SnowTestHelper.SURFACE), false);
        helper.assertBlockPresent(Blocks.AIR, SnowTestHelper.SURFACE);
        helper.succeed();
    }

    /**
     * Puts a grass block under SURFACE so the plant has support, then places the plant at SURFACE.
     */
    private static void plant(GameTestHelper helper, Block plant) {
        helper.setBlock(SnowTestHelper.SURFACE.below(), Blocks.GRASS_BLOCK);
        helper.setBlock(SnowTestHelper.SURFACE, plant);
    }

    /**
     * Builds a snowlogged fixture and asserts the plant was stored, so later checks start from a
     * known state.
     */
    private static void snowlog(GameTestHelper helper, Block plant, int layers) {
        plant(helper, plant);
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, layers);
        assertPlant(helper, plant);
    }

    /**
     * A null expected value means no plant may be stored. Objects.equals compares correctly when
     * either side is null.
     */
    private static void assertPlant(GameTestHelper helper, @Nullable Block expected) {
        BlockState plant = Snowlogging.plantAt(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
        Block actual = plant == null ? null : plant.getBlock();
        helper.assertTrue(Objects.equals(actual, expected), "Expected snowlogged plant " + expected + " but found " + actual);
    }

    /**
     * Picks the section whose index equals the block's section coordinate, then reads the state at
     * the local 0–15 offsets. For y = -60 that is section -4 and local y 4. orElseThrow fails if
     * the data lacks that section.
     */
    private static BlockState sectionState(SerializableChunkData data, BlockPos pos) {
        LevelChunkSection section = data.sectionData().stream()
                .filter(sectionData -> sectionData.y() == SectionPos.blockToSectionCoord(pos.getY()))
                .findFirst()
                .orElseThrow()
                .chunkSection();
        return section.getBlockState(
                SectionPos.sectionRelative(pos.getX()),
                SectionPos.sectionRelative(pos.getY()),
                SectionPos.sectionRelative(pos.getZ())
        );
    }

    /**
     * Simulates a right-click from a mock survival player holding the item. The hit is at the
     * centre of SURFACE on its top face. stack.useOn is called directly on that context.
     */
    private static void use(GameTestHelper helper, Item item) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos absolute = helper.absolutePos(SnowTestHelper.SURFACE);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(absolute), Direction.UP, absolute, false);
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }
}
