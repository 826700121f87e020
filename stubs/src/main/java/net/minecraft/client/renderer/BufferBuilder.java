// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    public static final class Vertex {
        public double x, y, z, u, v;
        public float red = 1f, green = 1f, blue = 1f, alpha = 1f;
        public float normalX, normalY, normalZ;

        @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current = new Vertex();
    private boolean drawing;
    private int drawMode;
    private VertexFormat format;

    public BufferBuilder(int bufferSize) {}

    /**
     * The format is only stored: each vertex keeps every attribute in any call order, whereas
     * Minecraft writes elements into a byte buffer in the format's order.
     */
    public void func_181668_a(int glMode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        drawMode = glMode;
        this.format = format;
        vertices.clear();
        current = new Vertex();
    }

    public void begin(int glMode, VertexFormat format) { func_181668_a(glMode, format); }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        current.x = x; current.y = y; current.z = z;
        return this;
    }

    public BufferBuilder pos(double x, double y, double z) { return func_181662_b(x, y, z); }

    public BufferBuilder func_187315_a(double u, double v) {
        current.u = u; current.v = v;
        return this;
    }

    public BufferBuilder tex(double u, double v) { return func_187315_a(u, v); }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) {
        current.red = r; current.green = g; current.blue = b; current.alpha = a;
        return this;
    }

    public BufferBuilder color(float r, float g, float b, float a) { return func_181666_a(r, g, b, a); }

    public BufferBuilder func_181663_c(float x, float y, float z) {
        current.normalX = x; current.normalY = y; current.normalZ = z;
        return this;
    }

    public BufferBuilder normal(float x, float y, float z) { return func_181663_c(x, y, z); }

    /**
     * Unlike Minecraft, which only counts the vertex, this throws when not building.
     */
    public void func_181675_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        vertices.add(current);
        current = new Vertex();
    }

    public void endVertex() { func_181675_d(); }

    public void func_178977_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
    }

    public void finishDrawing() { func_178977_d(); }

    public int getDrawMode() { return drawMode; }

    public VertexFormat getVertexFormat() { return format; }

    public List<Vertex> getVertices() { return vertices; }
}
