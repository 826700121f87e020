// Stand-in for Forge's ByteBufUtils (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class ByteBufUtils {
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // Allows 3-byte length var-ints here and in readUTF8String, so strings up to 2^21-1 bytes;
        // Forge allows 2 bytes, under 16384.
        if (bytes.length >= 1 << 21) throw new IllegalArgumentException("String too long: " + bytes.length + " bytes");
        int value = bytes.length;
        while ((value & -128) != 0) {
            to.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        to.writeByte(value);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int length = 0;
        for (int i = 0; ; i++) {
            if (i >= 3) throw new IllegalArgumentException("String length var-int longer than 3 bytes");
            byte b = from.readByte();
            length |= (b & 127) << (7 * i);
            if ((b & 128) == 0) break;
        }
        String s = from.toString(from.readerIndex(), length, StandardCharsets.UTF_8);
        from.skipBytes(length);
        return s;
    }
}
