// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf for registry codecs.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf() {}

	public RegistryFriendlyByteBuf(byte[] data) { super(data); }
}
