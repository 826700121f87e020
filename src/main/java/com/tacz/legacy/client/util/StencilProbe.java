/*
 * Writes one line, only on the first call, describing the currently bound framebuffer: its
 * binding, completeness status, stencil bit count and the type and name of its depth attachment
 * and the type of its stencil attachment. When the depth attachment is a texture, it briefly binds
 * that texture to read its depth type and size, then rebinds the previous 2D texture. Output goes
 * to standard output, and any exception is printed instead of thrown.
 */
package com.tacz.legacy.client.util;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class StencilProbe {

    private static final int GL_TEXTURE_DEPTH_TYPE_ID = 0x8C16;
    private static final int GL_UNSIGNED_NORMALIZED_ID = 0x8C17;
    /**
     * Latch shared by every call: once set, probeOnce returns at once for the rest of the session.
     */
    private static boolean logged;

    private StencilProbe() {}

    public static void probeOnce() {
        if (logged) return;
        // Set before any GL call, so a probe that throws is never retried either.
        logged = true;
        int prevTex = 0;
        try {
            int fbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
            int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
            int stencilBits = GL11.glGetInteger(GL11.GL_STENCIL_BITS);
            int depthObj = GL30.glGetFramebufferAttachmentParameteri(
                    GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT,
                    GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
            int depthType = GL30.glGetFramebufferAttachmentParameteri(
                    GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT,
                    GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
            int stencilType = GL30.glGetFramebufferAttachmentParameteri(
                    GL30.GL_FRAMEBUFFER, GL30.GL_STENCIL_ATTACHMENT,
                    GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
            StringBuilder sb = new StringBuilder("[StencilProbe] ");
            sb.append("fbo=").append(fbo)
              .append(" status=0x").append(Integer.toHexString(status))
              .append(" stencilBits=").append(stencilBits)
              .append(" depthObj=").append(depthObj)
              .append(" depthAttachType=0x").append(Integer.toHexString(depthType))
              .append(" stencilAttachType=0x").append(Integer.toHexString(stencilType));
            // The texture queries run only for a depth texture: 0 means no depth attachment, and a
            // renderbuffer's name is no texture name.
            if (depthObj != 0 && depthType == GL11.GL_TEXTURE) {
                prevTex = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, depthObj);
                int depthTexType = GL11.glGetTexLevelParameteri(
                        GL11.GL_TEXTURE_2D, 0, GL_TEXTURE_DEPTH_TYPE_ID);
                int w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
                int h = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex);
                // Cleared after the explicit rebind so the finally block does not bind again; it
                // stays nonzero only when a query between the bind and here threw.
                prevTex = 0;
                sb.append(" depthTexType=0x").append(Integer.toHexString(depthTexType))
                  .append(" size=").append(w).append('x').append(h)
                  .append(" unsignedNormalized=").append(depthTexType == GL_UNSIGNED_NORMALIZED_ID);
            }
            // Reads just one pending error flag without draining earlier ones, so the value may
            // come from GL calls made before this probe.
            int err = GL11.glGetError();
            sb.append(" glError=0x").append(Integer.toHexString(err));
            System.out.println(sb);
        } catch (Throwable t) {
            System.out.println("[StencilProbe] failed: " + t);
        } finally {
            if (prevTex != 0 && prevTex != -1) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex);
            }
        }
    }
}
