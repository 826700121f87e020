// Stand-in for IBlockState (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block.state;

import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;

public interface IBlockState {
    Block getBlock();

    Map<IProperty<?>, Comparable<?>> getProperties();

    <T extends Comparable<T>> T getValue(IProperty<T> property);

    <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> property, V value);

    default Material func_185904_a() { return getBlock().getMaterial(this); }

    default Material getMaterial() { return func_185904_a(); }

    default boolean isFullCube() { return getBlock().isFullCube(this); }

    default boolean isNormalCube() { return getBlock().isNormalCube(this); }
}
