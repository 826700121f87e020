// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.util;

public interface ITooltipFlag {
    boolean func_194127_a();

    default boolean isAdvanced() { return func_194127_a(); }

    enum TooltipFlags implements ITooltipFlag {
        NORMAL(false), ADVANCED(true);

        final boolean advanced;

        TooltipFlags(boolean advanced) { this.advanced = advanced; }

        @Override
        public boolean func_194127_a() { return advanced; }
    }
}
