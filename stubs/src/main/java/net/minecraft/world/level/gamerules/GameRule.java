// Stand-in for Minecraft's GameRule: a named rule with a default value.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
}
