// Stand-in for Forge's IMessage (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

/** A message class needs a no-argument constructor: the receiving side builds it and calls fromBytes. */
public interface IMessage {
    void fromBytes(ByteBuf buf);

    void toBytes(ByteBuf buf);
}
