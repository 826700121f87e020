// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.vertex;

/**
 * Lists fewer formats than Minecraft, which also has BLOCK and ITEM.
 */
public class DefaultVertexFormats {
    public static final VertexFormat POSITION = new VertexFormat("POSITION");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR");
    public static final VertexFormat POSITION_TEX_NORMAL = new VertexFormat("POSITION_TEX_NORMAL");
    public static final VertexFormat field_181706_f = POSITION_COLOR;
    public static final VertexFormat field_181710_j = POSITION_TEX_NORMAL;
}
