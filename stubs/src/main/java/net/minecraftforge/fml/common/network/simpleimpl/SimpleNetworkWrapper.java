// Stand-in for Forge's SimpleNetworkWrapper (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.apache.logging.log4j.LogManager;

/**
 * Forge writes messages to a network channel, but here each delivered message is encoded to a
 * buffer, decoded into a fresh copy and handed at once to the receiving side's handler, with the
 * effective side switched for the call. A non-null reply travels back the same way.
 */
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, ? extends IMessage>>> handlers = new EnumMap<>(Side.class);

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> messageHandler,
                                                                               Class<REQ> requestMessageType, int discriminator, Side side) {
        registerMessage(newInstance(messageHandler), requestMessageType, discriminator, side);
    }

    @SuppressWarnings("unchecked")
    public synchronized <REQ extends IMessage, REPLY extends IMessage> void registerMessage(IMessageHandler<? super REQ, ? extends REPLY> messageHandler,
                                                                                            Class<REQ> requestMessageType, int discriminator, Side side) {
        if (discriminator < 0 || discriminator > 255) throw new IllegalArgumentException("Discriminator out of range: " + discriminator);
        ids.put(requestMessageType, discriminator);
        types.put(discriminator, requestMessageType);
        handlers.computeIfAbsent(side, s -> new HashMap<>()).put(discriminator, (IMessageHandler<IMessage, ? extends IMessage>) messageHandler);
    }

    public void sendToServer(IMessage message) {
        Minecraft mc = Minecraft.getMinecraft();
        NetHandlerPlayClient connection = mc == null ? null : mc.getConnection();
        if (connection != null && connection.server != null) deliver(message, Side.SERVER, connection.server);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        NetHandlerPlayServer connection = player.connection;
        if (connection != null && connection.client != null) deliver(message, Side.CLIENT, connection.client);
    }

    public void sendToAll(IMessage message) {
        for (EntityPlayerMP p : players()) sendTo(message, p);
    }

    public void sendToAllTracking(IMessage message, Entity entity) {
        if (!(entity.field_70170_p instanceof WorldServer)) return;
        for (EntityPlayer p : ((WorldServer) entity.field_70170_p).getEntityTracker().getTrackingPlayers(entity)) {
            if (p instanceof EntityPlayerMP) sendTo(message, (EntityPlayerMP) p);
        }
    }

    private static List<EntityPlayerMP> players() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        return server == null ? new ArrayList<>() : new ArrayList<>(server.getPlayerList().getPlayers());
    }

    private void deliver(IMessage message, Side to, Object netHandler) {
        Integer id;
        IMessageHandler<IMessage, ? extends IMessage> handler;
        Class<? extends IMessage> type;
        ByteBuf buf = Unpooled.buffer();
        synchronized (this) {
            id = ids.get(message.getClass());
            if (id == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + channelName);
            buf.writeByte(id);
            message.toBytes(buf);
            int received = buf.readUnsignedByte();
            type = types.get(received);
            handler = handlers.getOrDefault(to, new HashMap<>()).get(received);
        }
        if (handler == null) {
            LogManager.getLogger("SimpleNetworkWrapper").error("No {} handler for message {} on channel {}", to, type.getName(), channelName);
            return;
        }
        IMessage copy = newInstance(type);
        copy.fromBytes(buf);
        IMessage reply;
        Side previous = FMLCommonHandler.instance().setEffectiveSide(to);
        try {
            // Forge runs these handlers on its network thread, but this stub runs them
            // synchronously on the sender's thread, so work a handler schedules onto the main
            // thread follows the caller's context instead.
            reply = handler.onMessage(copy, new MessageContext(netHandler, to));
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
        if (reply == null) return;
        if (to == Side.SERVER) {
            NetHandlerPlayClient client = ((NetHandlerPlayServer) netHandler).client;
            if (client != null) deliver(reply, Side.CLIENT, client);
        } else {
            NetHandlerPlayServer server = ((NetHandlerPlayClient) netHandler).server;
            if (server != null) deliver(reply, Side.SERVER, server);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName() + " (it needs a no-argument constructor)", e);
        }
    }
}
