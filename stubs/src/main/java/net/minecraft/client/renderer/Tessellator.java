// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.vertex.VertexFormat;

public class Tessellator {
    public static final class Draw {
        public final int mode;
        public final VertexFormat format;
        public final List<BufferBuilder.Vertex> vertices;
        /** The modelview matrix at the draw (see GlStateManager.modelview). */
        public final float[] modelview = GlStateManager.modelview.clone();

        Draw(int mode, VertexFormat format, List<BufferBuilder.Vertex> vertices) {
            this.mode = mode;
            this.format = format;
            this.vertices = vertices;
        }
    }

    private static final Tessellator INSTANCE = new Tessellator(2097152);
    private final BufferBuilder buffer;
    /** Stand-in capture: every draw() so far, oldest first (a run may read or clear it). */
    public final List<Draw> draws = new ArrayList<>();

    public Tessellator(int bufferSize) { buffer = new BufferBuilder(bufferSize); }

    public static Tessellator func_178181_a() { return INSTANCE; }

    public static Tessellator getInstance() { return func_178181_a(); }

    public BufferBuilder func_178180_c() { return buffer; }

    public BufferBuilder getBuffer() { return func_178180_c(); }

    public void func_78381_a() {
        buffer.finishDrawing();
        draws.add(new Draw(buffer.getDrawMode(), buffer.getVertexFormat(), new ArrayList<>(buffer.getVertices())));
    }

    public void draw() { func_78381_a(); }
}
