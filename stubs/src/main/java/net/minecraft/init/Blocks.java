// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockFire;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new BlockAir());
    public static final Block STONE = register("stone", new Block(Material.ROCK));
    public static final BlockFire FIRE = (BlockFire) register("fire", new BlockFire());

    private static Block register(String name, Block block) {
        // The game fetches these from the registry; this stub registers them.
        ForgeRegistries.BLOCKS.register(block.setRegistryName("minecraft", name).setUnlocalizedName(name));
        return block;
    }
}
