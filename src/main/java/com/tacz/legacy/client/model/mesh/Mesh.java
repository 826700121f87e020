/*
 * Draws one static mesh, preferring per-material-group GPU buffers held by MeshVbo. It falls back
 * to immediate-mode Tessellator batches when no group could be uploaded. Both paths push every
 * vertex through MeshTransform with the same scale and flipY, and both bind each group's texture
 * through the optional MaterialResolver just before that group is drawn. Each draw records a VBO
 * hit or a fallback in MeshVboStats. destroyVbo frees the GPU buffers, and the next draw rebuilds
 * them.
 */
package com.tacz.legacy.client.model.mesh;

import com.tacz.legacy.client.resource.mesh.MeshGroup;
import com.tacz.legacy.client.resource.mesh.StaticMeshData;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * 单个网格渲染器
 */
public class Mesh {
    private final StaticMeshData data;
    /**
     * Owned by this mesh alone; buffers are created lazily on the first draw and freed only by
     * destroyVbo.
     */
    private final MeshVbo vbo = new MeshVbo();
    private final String tag;

    /** Optional per-material texture resolver. */
    @Nullable
    private MaterialResolver materialResolver;

    /**
     * 顶点位置缩放：位置乘以 scale / 16
     */
    private float scale = 16.0F;
    /** OBJ Y 轴为上，Minecraft OpenGL Y 轴为下，需取反 */
    private boolean flipY = true;

    public Mesh(StaticMeshData data) {
        this(data, "unnamed");
    }

    public Mesh(StaticMeshData data, String tag) {
        this.data = data;
        // A null tag becomes "unnamed" so that VBO failure logs always carry a label.
        this.tag = tag == null ? "unnamed" : tag;
    }

    public StaticMeshData getData() {
        return data;
    }

    public void setMaterialResolver(@Nullable MaterialResolver resolver) {
        this.materialResolver = resolver;
    }

    public void setScale(float scale) {
        // Only a real change marks the buffers dirty, so setting the same value every frame causes
        // no re-upload; with the default 16 positions are multiplied by 16/16 = 1.
        if (scale != this.scale) {
            this.scale = scale;
            vbo.markDirty();
        }
    }

    public void setFlipY(boolean flipY) {
        if (flipY != this.flipY) {
            this.flipY = flipY;
            vbo.markDirty();
        }
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Preferred draw path: VBO + per-material texture binding after a successful upload.
     * Falls back to immediate mode if no group could be uploaded.
     */
    public void draw() {
        if (data.isEmpty()) {
            return;
        }
        // True when at least one group is READY; groups that failed are skipped by vbo.draw, so in
        // that case only the ready groups appear.
        if (vbo.ensureUploaded(data, scale, flipY, tag)) {
            vbo.draw(this::bindGroupTexture);
            MeshVboStats.INSTANCE.recordHit();
        } else {
            drawImmediate();
            MeshVboStats.INSTANCE.recordFallback();
        }
    }

    /** Bind the material texture for {@code group} before its draw call (no-op if unresolved). */
    private void bindGroupTexture(MeshGroup group) {
        MaterialResolver resolver = materialResolver;
        if (resolver == null) {
            return;
        }
        String key = group.getMaterialKey();
        // A group with no material key keeps whatever texture is already bound, for example the
        // gun texture bound earlier.
        if (key == null) {
            return;
        }
        ResourceLocation tex = resolver.resolve(key);
        // A null result from the resolver likewise leaves the previous binding in place.
        if (tex != null) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);
        }
    }

    /**
     * 渲染网格
     */
    public void render() {
        if (data.isEmpty()) {
            return;
        }

        GlStateManager.func_179094_E();

        // render brackets draw in a matrix push/pop; callers that manage the matrix stack
        // themselves can call draw directly.
        draw();

        GlStateManager.func_179121_F();
    }

    /**
     * 即时模式渲染所有组（VBO 上传失败时的降级路径）
     * 每个材质组起一次 begin/end，先绑定该组纹理
     */
    private void drawImmediate() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        for (MeshGroup group : data.getGroups()) {
            if (group.isEmpty()) {
                continue;
            }
            bindGroupTexture(group);
            // One begin/end per group, because a texture bind only affects batches drawn after it.
            buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181710_j);
            compileGroup(buffer, group);
            tessellator.func_78381_a();
        }
    }

    /**
     * 编译网格到 BufferBuilder（不调用 draw，由调用者管理）
     */
    public void compile(BufferBuilder buffer) {
        // Writes every non-empty group into the caller's buffer without binding textures; the
        // caller supplies a position-UV-normal begin and the final draw.
        for (MeshGroup group : data.getGroups()) {
            if (!group.isEmpty()) {
                compileGroup(buffer, group);
            }
        }
    }

    private void compileGroup(BufferBuilder buffer, MeshGroup group) {
        // Scratch output reused for every vertex: px, py, pz, nx, ny, nz.
        float[] res = new float[6];
        float[] positions = group.getPositions();
        float[] uvs = group.getUvs();
        float[] normals = group.getNormals();
        int[] indices = group.getIndices();

        // Walks indices rather than vertices, so shared vertices are emitted once per use; a quad
        // with 4 vertices and 6 indices emits 6 vertices.
        for (int i = 0; i < indices.length; i++) {
            int vertex = indices[i];
            MeshTransform.transform(positions, normals, vertex, scale, flipY, res);
            buffer.func_181662_b(res[0], res[1], res[2])
                    .func_187315_a(uvs[vertex * 2], uvs[vertex * 2 + 1])
                    .func_181663_c(res[3], res[4], res[5])
                    .func_181675_d();
        }
    }

    /** 销毁该网格的 GPU 资源 */
    public void destroyVbo() {
        // Afterwards the group list is empty, so the next draw re-creates and re-uploads every
        // group.
        vbo.destroy();
    }
}
