// Stand-in for Forge's IEntityAdditionalSpawnData (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.registry;

import io.netty.buffer.ByteBuf;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(ByteBuf buffer);

    void readSpawnData(ByteBuf additionalData);
}
