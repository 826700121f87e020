// Stand-in for BlockFire (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockFire extends Block {
    public BlockFire() { super(Material.FIRE); }
}
