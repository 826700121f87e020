// Stand-in for Forge's IMessageHandler (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network.simpleimpl;

import javax.annotation.Nullable;

/** A non-null reply goes back to the sender through the same channel. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    @Nullable
    REPLY onMessage(REQ message, MessageContext ctx);
}
