// Stand-in for Forge's IMessageHandler (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network.simpleimpl;

import javax.annotation.Nullable;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    @Nullable
    REPLY onMessage(REQ message, MessageContext ctx);
}
