package dev.imb11.snow.gametest;

import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The shovel harvest: which snow a shovel removes, the top-down restriction, stacked columns, and
 * nothing changing without a shovel or with the config off.
 */
public class HarvestingTests {

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
            // A shovel clears the snow, dropping snowballs and taking one point of durability.
            new SnowGameTests.TestDefinition("harvesting/removes_layers", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20,
                HarvestingTests::removesLayers),
            // A block above the snow bars the shovel from the layer beneath, with no drop.
            new SnowGameTests.TestDefinition("harvesting/blocked_above", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20,
                HarvestingTests::blockedAbove),
            // A stacked column is cleared top-down: only its top block can be harvested.
            new SnowGameTests.TestDefinition("harvesting/stacked_column", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20,
                HarvestingTests::stackedColumn),
            // Only shovels harvest; the same press with a stick leaves the snow untouched.
            new SnowGameTests.TestDefinition("harvesting/requires_shovel", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20,
                keepsLayers(Items.STICK)),
            // The config switch turns snow harvesting off.
            new SnowGameTests.TestDefinition("harvesting/disabled", SnowTestEnvironments.HARVESTING_OFF, SnowTestHelper.PLATFORM, 20,
                keepsLayers(Items.IRON_SHOVEL))
        );
    }

    private static void removesLayers(GameTestHelper helper) {
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 4);
        // The stack is returned so its damage can be read after the use.
        var shovel = use(helper, SnowTestHelper.SURFACE, Items.IRON_SHOVEL);

        helper.assertBlockPresent(Blocks.AIR, SnowTestHelper.SURFACE);
        // Snowballs are looked for within a radius of 2.0 of the surface position.
        helper.assertItemEntityPresent(Items.SNOWBALL, SnowTestHelper.SURFACE, 2.0);
        helper.assertValueEqual(shovel.getDamageValue(), 1, "shovel damage");

        helper.succeed();
    }

    private static void blockedAbove(GameTestHelper helper) {
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 4);
        // Stone directly above, so the layer beneath is covered.
        helper.setBlock(SnowTestHelper.SURFACE.above(), Blocks.STONE);

        use(helper, SnowTestHelper.SURFACE, Items.IRON_SHOVEL);

        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 4);
        helper.assertItemEntityNotPresent(Items.SNOWBALL, SnowTestHelper.SURFACE, 2.0);
        helper.succeed();
    }

    private static void stackedColumn(GameTestHelper helper) {
        // Twelve layers make a full block of eight at the surface plus four in the block above.
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 12);

        // The lower block is covered by the top of the column, so it can't be harvested.
        use(helper, SnowTestHelper.SURFACE, Items.IRON_SHOVEL);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 12);

        // Harvesting the top block takes its layers, leaving the full block below.
        use(helper, SnowTestHelper.SURFACE.above(), Items.IRON_SHOVEL);
        // 12 minus the 4 in the top block leaves 8.
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 8);

        helper.succeed();
    }

    /**
     * Shared by the stick case and the config-off case: four layers must survive a use in either.
     */
    private static Consumer<GameTestHelper> keepsLayers(Item item) {
        return helper -> {
            SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 4);
            use(helper, SnowTestHelper.SURFACE, item);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 4);
            helper.succeed();
        };
    }

    private static ItemStack use(GameTestHelper helper, BlockPos pos, Item item) {
        // A survival player, so using the item costs durability as it would in play.
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        var stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        var absolute = helper.absolutePos(pos);
        // Aimed at the centre of the block's top face, the way a player would hit snow from above.
        var hit = new BlockHitResult(Vec3.atCenterOf(absolute), Direction.UP, absolute, false);
        // useOn is called on the stack directly, running the item's own use logic against the
        // block.
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        return stack;
    }
}
