/*
 * Keeps one vertex buffer and one index buffer per material group of a StaticMeshData. Each vertex
 * buffer holds interleaved position, UV and normal floats produced by MeshTransform.
 * ensureUploaded must run before draw: it rebuilds the group list when the group count or the
 * transform changes, lets each GroupVbo upload itself, and reports whether any group is READY.
 * draw sets up the client arrays once, calls the optional binder before each ready group, then
 * unbinds the buffers and disables the arrays. Buffer sizes are added to and removed from
 * MeshVboStats in pairs, so its live total matches what is allocated.
 */
package com.tacz.legacy.client.model.mesh;

import com.tacz.legacy.TACZLegacy;
import com.tacz.legacy.client.resource.mesh.MeshGroup;
import com.tacz.legacy.client.resource.mesh.StaticMeshData;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.OpenGLException;

/**
 * 网格 VBO 管理器
 * 使用 OpenGL VBO 渲染，上传失败时由调用者降级为即时模式
 *
 * <p>Each {@link MeshGroup} (material group) gets its own VBO+IBO pair so the renderer can
 * choose the current material group's texture before drawing that group.
 * {@link #draw(GroupBinder)} is the canonical entry point; {@link #draw()} draws without
 * texture binding.</p>
 *
 * <p>Lifecycle: groups are uploaded lazily on the first {@link #ensureUploaded} call and
 * re-uploaded whenever the transform (scale / flipY) changes. A GPU out-of-memory error during
 * upload leaves the group {@link State#DIRTY} for a retry; any other error marks the affected
 * group as {@link State#FAILED}. Failed groups are skipped by the VBO draw; the rest of the model
 * keeps its VBO path.</p>
 */
public final class MeshVbo {

    /** 顶点格式：POSITION(3) + TEX(2) + NORMAL(3) = 8 floats = 32 字节 */
    private static final int STRIDE_BYTES = 8 * Float.BYTES;
    /**
     * Byte offsets inside one 32-byte vertex: UV starts after 3 position floats (12 bytes), the
     * normal after 3 + 2 floats (20 bytes).
     */
    private static final int OFFSET_TEX = 3 * Float.BYTES;
    private static final int OFFSET_NORMAL = 5 * Float.BYTES;

    /**
     * NEW or DIRTY becomes READY on a successful upload; READY becomes DIRTY through markDirty; a
     * non-memory error gives FAILED, which only destroy resets to NEW.
     */
    public enum State {
        /** 尚未上传 */
        NEW,
        /** 已上传并可绘制 */
        READY,
        /** 已标脏，等待下次重建 */
        DIRTY,
        /** 上传失败（终态，本组不再走 VBO） */
        FAILED
    }

    /** 一个材质组对应的一组 VBO/IBO */
    private final class GroupVbo {
        /** 已上传的材质组（draw 时交给 binder 绑纹理） */
        private MeshGroup materialGroup;
        private State state = State.NEW;
        private int vboId = 0;
        private int iboId = 0;
        private int indexCount = 0;
        private int indexType = GL11.GL_UNSIGNED_SHORT;
        private int vertexCount = 0;
        /**
         * Bytes this group has registered with MeshVboStats; destroyBuffers subtracts them once
         * and zeroes the field.
         */
        private long liveBytes = 0;
        /** 上次上传时的缩放，scale 变化时重传 */
        private float cachedScale = Float.NaN;
        /** 上次上传时的 flipY，翻转变化时重传 */
        private boolean cachedFlipY = false;

        boolean isReady() {
            return state == State.READY;
        }

        boolean isFailed() {
            return state == State.FAILED;
        }

        /**
         * Only READY groups free their buffers here; a FAILED group stays FAILED.
         */
        void markDirty() {
            if (state == State.READY) {
                destroyBuffers();
                state = State.DIRTY;
            }
        }

        /**
         * 确保本组 VBO/IBO 为最新状态，必要时重建。
         *
         * @return true 表示本组已可用 VBO 绘制
         */
        boolean ensureUploaded(MeshGroup materialGroup, float scale, boolean flipY, String tag) {
            // Stored before the FAILED check so that draw's binder always sees the group passed in
            // most recently.
            this.materialGroup = materialGroup;
            if (state == State.FAILED) {
                return false;
            }

            // Any state other than READY forces an upload, so a NEW or DIRTY group rebuilds
            // whatever the cached transform holds.
            boolean needsUpload = state != State.READY
                    || cachedScale != scale
                    || cachedFlipY != flipY;
            if (!needsUpload) {
                return true;
            }

            // Old handles are deleted before upload generates new ones, so no buffers leak and
            // live bytes are not counted twice.
            if (state == State.READY) {
                destroyBuffers();
            }

            try {
                upload(materialGroup, scale, flipY);
                state = State.READY;
                cachedScale = scale;
                cachedFlipY = flipY;
                MeshVboStats.INSTANCE.recordRebuild();
                return true;
            } catch (Throwable t) {
                // Read before destroyBuffers issues more GL calls.
                int glErr = GL11.glGetError();
                // Only an OpenGLException together with GL_OUT_OF_MEMORY is retried; the "empty
                // mesh group" IllegalStateException, for example, ends as FAILED.
                boolean outOfMemory = t instanceof OpenGLException && glErr == GL11.GL_OUT_OF_MEMORY;
                // Frees a half-finished upload, such as a created vertex buffer whose index buffer
                // failed.
                destroyBuffers();
                if (outOfMemory) {
                    // OUT_OF_MEMORY 可能是瞬时的；保留为 DIRTY 让下次重试，而不是卡在即时模式
                    state = State.DIRTY;
                    MeshVboStats.INSTANCE.recordRecoverableFailure();
                } else {
                    state = State.FAILED;
                    MeshVboStats.INSTANCE.recordPersistentFailure();
                    logPersistentFailure(tag, t, glErr);
                }
                return false;
            }
        }

        void draw() {
            // Pointers are set per group because each group has its own array buffer, and the
            // offsets are relative to the buffer bound here.
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
            GL11.glVertexPointer(3, GL11.GL_FLOAT, STRIDE_BYTES, 0L);
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, STRIDE_BYTES, (long) OFFSET_TEX);
            GL11.glNormalPointer(GL11.GL_FLOAT, STRIDE_BYTES, (long) OFFSET_NORMAL);

            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, iboId);
            // indexType was chosen at upload to match the element width stored in the index
            // buffer.
            GL11.glDrawElements(GL11.GL_TRIANGLES, indexCount, indexType, 0L);
        }

        void destroy() {
            destroyBuffers();
            state = State.NEW;
            // NaN never equals any scale, so the next comparison counts as a transform change.
            cachedScale = Float.NaN;
        }

        private void upload(MeshGroup g, float scale, boolean flipY) {
            vertexCount = g.getVertexCount();
            int[] inds = g.getIndices();
            // Throwing routes an empty group to FAILED instead of allocating zero-size buffers.
            if (vertexCount == 0 || inds.length == 0) {
                throw new IllegalStateException("empty mesh group");
            }

            float[] positions = g.getPositions();
            float[] uvs = g.getUvs();
            float[] normals = g.getNormals();

            // 变换位置和法线后交错存入顶点 buffer
            float[] res = new float[6];
            // 8 floats per vertex: 100 vertices give 800 floats, or 3200 bytes.
            FloatBuffer verts = BufferUtils.createFloatBuffer(vertexCount * (STRIDE_BYTES / Float.BYTES));
            // Transforms each vertex once, since the GPU handles the indexing.
            for (int i = 0; i < vertexCount; i++) {
                MeshTransform.transform(positions, normals, i, scale, flipY, res);
                verts.put(res[0]).put(res[1]).put(res[2]);
                verts.put(uvs[i * 2]).put(uvs[i * 2 + 1]);
                verts.put(res[3]).put(res[4]).put(res[5]);
            }
            // Sets the limit to the written length and the position to 0, so glBufferData uploads
            // exactly the filled data.
            verts.flip();

            vboId = GL15.glGenBuffers();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, verts, GL15.GL_STATIC_DRAW);

            // 索引：顶点数在无符号短整型范围内用 SHORT，否则用 INT
            iboId = GL15.glGenBuffers();
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, iboId);
            // With at most 65535 vertices every index fits in 16 bits; the (short) cast makes
            // 40000 into -25536, and GL reads those same bits back as unsigned 40000.
            if (vertexCount <= 0xFFFF) {
                ShortBuffer idx =
                        BufferUtils.createShortBuffer(inds.length);
                for (int index : inds) {
                    idx.put((short) index);
                }
                idx.flip();
                GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, idx, GL15.GL_STATIC_DRAW);
                indexType = GL11.GL_UNSIGNED_SHORT;
            } else {
                IntBuffer idx =
                        BufferUtils.createIntBuffer(inds.length);
                for (int index : inds) {
                    idx.put(index);
                }
                idx.flip();
                GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, idx, GL15.GL_STATIC_DRAW);
                indexType = GL11.GL_UNSIGNED_INT;
            }
            indexCount = inds.length;

            // For 100 vertices and 300 short indices: 100 × 32 + 300 × 2 = 3800 bytes.
            liveBytes = vertexCount * (long) STRIDE_BYTES
                    + indexCount * (indexType == GL11.GL_UNSIGNED_SHORT ? 2L : 4L);
            MeshVboStats.INSTANCE.addLive(liveBytes);

            // Unbinds so that later draws, including the immediate-mode fallback, do not source
            // data from this group's buffers.
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

        private void destroyBuffers() {
            if (vboId != 0) {
                GL15.glDeleteBuffers(vboId);
                vboId = 0;
            }
            if (iboId != 0) {
                GL15.glDeleteBuffers(iboId);
                iboId = 0;
            }
            // The guard makes sure only bytes that were added are ever subtracted.
            if (liveBytes > 0) {
                MeshVboStats.INSTANCE.removeLive(liveBytes);
                liveBytes = 0;
            }
            indexCount = 0;
            vertexCount = 0;
        }
    }

    /**
     * Matches data.getGroups() by position: entry i holds the buffers for source group i.
     */
    private final List<GroupVbo> groups = new ArrayList<>();
    /**
     * NaN makes the first ensureUploaded see a transform change and build the list.
     */
    private float cachedScale = Float.NaN;
    private boolean cachedFlipY = false;

    /**
     * True if any single group is READY; draw uses this to skip client-state setup when nothing
     * can draw.
     */
    public boolean isReady() {
        for (GroupVbo g : groups) {
            if (g.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every group FAILED; an empty list counts as not failed.
     */
    public boolean isFailed() {
        if (groups.isEmpty()) {
            return false;
        }
        for (GroupVbo g : groups) {
            if (!g.isFailed()) {
                return false;
            }
        }
        return true;
    }

    public void markDirty() {
        for (GroupVbo g : groups) {
            g.markDirty();
        }
    }

    /**
     * 确保每个材质组都已上传。某个组上传失败只让该组不走 VBO，其余组仍走 VBO。
     *
     * @return true 表示至少一个组已可用 VBO（调用者可继续 draw 取得 VBO 路径）
     */
    public boolean ensureUploaded(StaticMeshData data, float scale, boolean flipY, String tag) {
        List<MeshGroup> source = data.getGroups();

        // 结构或变换变化时整体重置，保证每个材质组一一对应
        boolean transformChanged = cachedScale != scale || cachedFlipY != flipY;
        // The whole list is rebuilt so that every position again matches its source group; all
        // entries start NEW and upload below.
        if (groups.size() != source.size() || transformChanged) {
            destroyAll();
            cachedScale = scale;
            cachedFlipY = flipY;
            for (int i = 0; i < source.size(); i++) {
                groups.add(new GroupVbo());
            }
        }

        // Any ready group counts: with 3 groups and one FAILED this returns true, and the other
        // two draw from their buffers.
        boolean any = false;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).ensureUploaded(source.get(i), scale, flipY, tag)) {
                any = true;
            }
        }
        return any;
    }

    /**
     * 绘制所有就绪组（不绑定纹理）。
     */
    public void draw() {
        draw(null);
    }

    /**
     * 绘制所有就绪组：每组先经 {@code binder} 绑纹理再 draw，未就绪的组跳过。
     *
     * @param binder 每个就绪组绘制前回调（可为 null）
     */
    public void draw(@Nullable GroupBinder binder) {
        if (!isReady()) {
            return;
        }

        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

        for (GroupVbo g : groups) {
            if (!g.isReady()) {
                continue;
            }
            if (binder != null) {
                // The binder gets the source group that was stored at the last ensureUploaded.
                binder.beforeDraw(g.materialGroup);
            }
            g.draw();
        }

        // Resets both bindings so later client-side array draws do not read from the last group's
        // buffers.
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);

        GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
    }

    /** 每个就绪组绘制前的钩子（用来绑定该组材质的纹理） */
    @FunctionalInterface
    public interface GroupBinder {
        /** @param group 即将绘制的已上传材质组 */
        void beforeDraw(MeshGroup group);
    }

    /** 销毁全部 GPU 资源 */
    public void destroy() {
        destroyAll();
        // Together with the emptied list, this makes the next ensureUploaded rebuild every group
        // from scratch.
        cachedScale = Float.NaN;
    }

    private void destroyAll() {
        for (GroupVbo g : groups) {
            g.destroy();
        }
        // Emptying the list makes ensureUploaded's size check recreate the entries.
        groups.clear();
    }

    private void logPersistentFailure(String tag, Throwable t, int glErr) {
        // The driver strings are only queried on a persistent failure, and only once for each
        // group that fails.
        String version = safeGlString(GL11.GL_VERSION);
        String renderer = safeGlString(GL11.GL_RENDERER);
        TACZLegacy.INSTANCE.getLogger().warn(
                "[MeshVbo] Persistent immediate-mode fallback for '{}' | GL {} | renderer {} | glError 0x{} | {}",
                tag, version, renderer, Integer.toHexString(glErr), t.toString());
    }

    /** glGetString 可能因驱动异常抛出，失败时返回 "unknown" */
    @Nonnull
    private static String safeGlString(int name) {
        try {
            return GL11.glGetString(name);
        } catch (Throwable ignored) {
            return "unknown";
        }
    }
}
