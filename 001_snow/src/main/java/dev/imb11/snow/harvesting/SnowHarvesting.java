package dev.imb11.snow.harvesting;

import dev.imb11.snow.config.SnowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Lets a player scoop a snow layer with a shovel.
 */
public class SnowHarvesting {
    /** Returns true when a scoop happened and the swing should animate. */
    public static boolean useOn(UseOnContext context) {
        // Snow cannot be scooped from below.
        if (!SnowConfig.get().shovelHarvesting || context.getClickedFace() == Direction.DOWN) {
            return false;
        }

        Level level = context.getLevel();
        // Without the mod on the server the client must not predict the scoop.
        if (level.isClientSide() && !SnowConfig.SYNC.serverPresent()) {
            return false;
        }

        // The clicked position is the snow block itself.
        BlockPos pos = context.getClickedPos();
        BlockState snow = level.getBlockState(pos);

        // Only snow with air above it can be scooped.
        if (!snow.is(Blocks.SNOW) || !level.getBlockState(pos.above()).isAir()) {
            return false;
        }

        // Only the server changes the world. The client falls through to true just so the swing
        // animates.
        if (level instanceof ServerLevel server) {
            Player player = context.getPlayer();
            ItemStack stack = context.getItemInHand();
            // Drops are computed from the captured state before the block is removed.
            Block.dropResources(snow, server, pos, null, player, stack);
            level.removeBlock(pos, false);
            level.levelEvent(2001, pos, Block.getId(snow));
            level.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(player, snow));
            // With no player there is no one to charge durability to, so the tool is not damaged.
            if (player != null) {
                stack.hurtAndBreak(1, player, context.getHand().asEquipmentSlot());
            }
        }

        return true;
    }
}
