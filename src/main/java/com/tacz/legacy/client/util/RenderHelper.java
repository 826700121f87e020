package com.tacz.legacy.client.util;

import com.tacz.legacy.TACZLegacy;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * GL-state helpers for stencil-based scope rendering and main framebuffer stencil maintenance.
 */
public final class RenderHelper {

    /** Last logged [boundFbo, mainFramebufferStencil] pair.
     *  Log only on state transitions — steady-state spam is not useful. Starting at
     *  Integer.MIN_VALUE, which the bound-FBO query never yields (it gives a binding or -1),
     *  guarantees the first diagnostic call always logs. */
    private static int lastDiagFbo = Integer.MIN_VALUE;
    private static boolean lastDiagStencil = false;

    /** {@code GL_TEXTURE_DEPTH_TYPE}: queried type of a texture's depth channel. */
    private static final int GL_TEXTURE_DEPTH_TYPE = 0x8C16;

    /** {@code GL_UNSIGNED_NORMALIZED}: value returned for a normalized unsigned integer depth channel. */
    private static final int GL_UNSIGNED_NORMALIZED = 0x8C17;

    /** One-shot guard: the first safe clear logs the stencil mask/scissor so later clears stay silent. */
    private static boolean clearLogged;

    /** Latch guard so the renderer-resize probe fires at most once per client session. */
    private static boolean resizeProbeFired;

    private static final int GL_RENDERBUFFER_BINDING = 0x8CA7;
    private static final int GL_STENCIL_INDEX8 = 0x8D48;

    /** Minimum delay between two attempts to patch a stencil buffer onto the bound framebuffer. */
    private static final long PATCH_MIN_INTERVAL_MS = 200L;
    /** After this many failed patch attempts in a row no further attempt is made. */
    private static final int PATCH_MAX_FAILURES = 8;
    /**
     * Starts at 0, so the first patch attempt is never throttled.
     */
    private static long patchLastAttemptMs;
    /**
     * Reset whenever stencil bits are seen, so a run of failures stops blocking attempts once any
     * framebuffer reports stencil.
     */
    private static int patchConsecutiveFailures;
    /** Renderbuffer currently attached as stencil by the patch, 0 if none. */
    private static int patchStencilRenderbuffer;

    /**
     * Set by markScopeFallbackThisFrame and cleared by consumeScopeFallbackThisFrame.
     */
    private static boolean scopeFallbackThisFrame;

    private RenderHelper() {
    }

    /**
     * Does nothing when the client or its main framebuffer is null, or when stencil is already on.
     */
    public static void ensureMainFramebufferStencil() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return;
        }
        Framebuffer mainFramebuffer = mc.func_147110_a();
        if (mainFramebuffer != null && !mainFramebuffer.isStencilEnabled()) {
            mainFramebuffer.enableStencil();
        }
    }

    /**
     * Calls {@code net.optifine.shaders.Shaders#scheduleResize()} once when the
     * {@code TACZ_PROBE} environment variable contains {@code resizebomb}.
     * Reflective lookup so we don't take a compile-time dependency on
     * {@code net.optifine.shaders.Shaders}.
     */
    private static void fireResizeProbe() {
        if (resizeProbeFired) return;
        String probe = System.getenv("TACZ_PROBE");
        if (probe == null || !probe.contains("resizebomb")) return;
        // Latched before the reflective call, so a call that throws is never repeated either.
        resizeProbeFired = true;
        try {
            Class<?> shaders = Class.forName("net.optifine.shaders.Shaders");
            shaders.getMethod("scheduleResize").invoke(null);
            TACZLegacy.logger.info("[ResizeProbe] Shaders.scheduleResize() called");
        } catch (Throwable t) {
            TACZLegacy.logger.warn("[ResizeProbe] failed: {}", t.toString());
        }
    }

    /**
     * Enables the stencil test if the bound framebuffer has stencil bits, trying to patch a
     * stencil attachment onto it first when it has none.
     *
     * @return whether the stencil test was enabled
     */
    public static boolean enableItemEntityStencilTest() {
        // Runs on every call but acts at most once per session.
        fireResizeProbe();
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return false;
        }
        int stencilBits;
        try {
            stencilBits = GL11.glGetInteger(GL11.GL_STENCIL_BITS);
        } catch (Throwable t) {
            // A failing query counts as "no stencil", which leads to the patch path below.
            stencilBits = 0;
        }
        // Patching runs only when stencil is missing and the tacz.scope.stencilPatch property is
        // not "false". Bits are queried again because a successful patch changes them.
        if (stencilBits <= 0 && Boolean.parseBoolean(System.getProperty("tacz.scope.stencilPatch", "true"))
                && ensureShaderFramebufferStencil()) {
            try {
                stencilBits = GL11.glGetInteger(GL11.GL_STENCIL_BITS);
            } catch (Throwable t) {
                stencilBits = 0;
            }
        }
        // Any framebuffer with stencil re-arms patching after earlier failures.
        if (stencilBits > 0) {
            patchConsecutiveFailures = 0;
        }
        if (stencilBits <= 0) {
            // The diagnostic logs only when the bound FBO or this flag changes, so per-frame calls
            // stay quiet.
            logStencilDiag(false);
            return false;
        }
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        logStencilDiag(true);
        return true;
    }

    /**
     * Clears the stencil buffer with a full write mask and the scissor test disabled,
     * restoring both afterwards.
     */
    public static void clearStencilSafely() {
        // With the property set to "false", the clear honours the current write mask and scissor
        // box, so it may clear only part of the stencil.
        if (!Boolean.parseBoolean(System.getProperty("tacz.scope.stencilSafeClear", "true"))) {
            GL11.glClearStencil(0);
            GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
            return;
        }
        boolean scissor = false;
        // 0xFF is what gets restored if the query below throws.
        int mask = 0xFF;
        try {
            scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
            if (!clearLogged) {
                clearLogged = true;
                TACZLegacy.logger.info("[StencilClear] stencilMask=0x{} scissor={}",
                        Integer.toHexString(GL11.glGetInteger(GL11.GL_STENCIL_WRITEMASK)), scissor);
            }
            mask = GL11.glGetInteger(GL11.GL_STENCIL_WRITEMASK);
        } catch (Throwable ignore) {
        }
        // glClear is clipped by the scissor box and masked by the stencil write mask, so both are
        // lifted for a full clear.
        if (scissor) {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }
        GL11.glStencilMask(0xFF);
        GL11.glClearStencil(0);
        GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
        GL11.glStencilMask(mask);
        if (scissor) {
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
        }
    }

    /**
     * Tries to give the bound (non-default) framebuffer a stencil buffer, either as a separate
     * stencil renderbuffer or by turning its depth texture into a depth24/stencil8 texture.
     * Attempts are rate limited and stop after repeated failures.
     */
    private static boolean ensureShaderFramebufferStencil() {
        // Non-zero only while the depth texture is bound here; set back to 0 after the restore so
        // the finally block does not rebind.
        int prevTexture = 0;
        try {
            int fbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
            // The default framebuffer (0) cannot take attachments, so it is never patched.
            if (fbo == 0) {
                return false;
            }
            long now = System.currentTimeMillis();
            // The 200 ms gap allows at most five attempts a second. After 8 consecutive failures,
            // attempts stop until stencil is seen again.
            if (patchConsecutiveFailures >= PATCH_MAX_FAILURES || now - patchLastAttemptMs < PATCH_MIN_INTERVAL_MS) {
                return false;
            }
            // Stamped before the checks, so early exits below are throttled too, though they do
            // not count as failures.
            patchLastAttemptMs = now;
            // Drain pending GL errors so the error logged below belongs to this attempt.
            for (int i = 0; i < 16 && GL11.glGetError() != GL11.GL_NO_ERROR; i++) {
            }
            int depthName = GL30.glGetFramebufferAttachmentParameteri(GL30.GL_FRAMEBUFFER,
                    GL30.GL_DEPTH_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
            int depthType = GL30.glGetFramebufferAttachmentParameteri(GL30.GL_FRAMEBUFFER,
                    GL30.GL_DEPTH_ATTACHMENT, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
            // Only texture depth attachments are handled. A renderbuffer or missing attachment
            // exits without counting a failure.
            if (depthType != GL11.GL_TEXTURE) {
                return false;
            }
            prevTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, depthName);
            int depthTexType = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL_TEXTURE_DEPTH_TYPE);
            int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int height = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTexture);
            prevTexture = 0;
            if (width <= 0 || height <= 0) {
                return false;
            }
            // Only unsigned-normalized or float depth textures are accepted.
            if (depthTexType != GL_UNSIGNED_NORMALIZED && depthTexType != GL11.GL_FLOAT) {
                return false;
            }
            // The separate stencil renderbuffer is tried first because it leaves the depth texture
            // untouched. The fallback reallocates that texture and discards its depth contents.
            String way = tryStencilRenderbuffer(width, height) ? "stencil-renderbuffer" : null;
            if (way == null) {
                way = tryDepthStencilTexture(depthName, width, height) ? "depth24-stencil8" : null;
            }
            if (way == null) {
                patchConsecutiveFailures++;
                return false;
            }
            int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
            int stencilBits = GL11.glGetInteger(GL11.GL_STENCIL_BITS);
            // This error belongs to this attempt only because pending errors were drained above.
            int error = GL11.glGetError();
            TACZLegacy.logger.info("[StencilPatch] fbo={} depthTex={} texType=0x{} size={}x{} way={} status=0x{} stencilBits={} glError=0x{}",
                    fbo, depthName, Integer.toHexString(depthTexType), width, height, way,
                    Integer.toHexString(status), stencilBits, Integer.toHexString(error));
            if (status != GL30.GL_FRAMEBUFFER_COMPLETE || stencilBits <= 0) {
                patchConsecutiveFailures++;
                return false;
            }
            patchConsecutiveFailures = 0;
            // Fresh stencil storage has undefined contents, so it is zeroed before use.
            GL11.glClearStencil(0);
            GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
            return true;
        } catch (Throwable t) {
            TACZLegacy.logger.warn("[StencilPatch] failed: {}", t.toString());
            // Exceptions count toward PATCH_MAX_FAILURES like incomplete results.
            patchConsecutiveFailures++;
            return false;
        } finally {
            if (prevTexture != 0) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTexture);
            }
        }
    }

    /** Attaches a new stencil-only renderbuffer to the bound framebuffer, replacing a previously patched one. */
    private static boolean tryStencilRenderbuffer(int width, int height) {
        // -1 means the binding was never read, so the finally block skips the restore.
        int prevRenderbuffer = -1;
        int renderbuffer = 0;
        try {
            prevRenderbuffer = GL11.glGetInteger(GL_RENDERBUFFER_BINDING);
            renderbuffer = GL30.glGenRenderbuffers();
            if (renderbuffer == 0) {
                return false;
            }
            GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, renderbuffer);
            GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL_STENCIL_INDEX8, width, height);
            GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_STENCIL_ATTACHMENT,
                    GL30.GL_RENDERBUFFER, renderbuffer);
            if (GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) == GL30.GL_FRAMEBUFFER_COMPLETE
                    && GL11.glGetInteger(GL11.GL_STENCIL_BITS) > 0) {
                // Only one patched renderbuffer is kept. The previous one is deleted only after
                // the new one is attached and complete.
                if (patchStencilRenderbuffer != 0 && patchStencilRenderbuffer != renderbuffer) {
                    GL30.glDeleteRenderbuffers(patchStencilRenderbuffer);
                }
                patchStencilRenderbuffer = renderbuffer;
                return true;
            }
            // Detached before deleting so the framebuffer is not left pointing at a deleted name.
            GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_STENCIL_ATTACHMENT,
                    GL30.GL_RENDERBUFFER, 0);
            GL30.glDeleteRenderbuffers(renderbuffer);
            return false;
        } catch (Throwable t) {
            if (renderbuffer != 0) {
                try {
                    GL30.glDeleteRenderbuffers(renderbuffer);
                } catch (Throwable ignore) {
                }
            }
            return false;
        } finally {
            if (prevRenderbuffer >= 0) {
                try {
                    GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, prevRenderbuffer);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /** Reallocates the depth texture as depth24/stencil8 and attaches it as depth-stencil. */
    private static boolean tryDepthStencilTexture(int depthName, int width, int height) {
        int prevTexture = 0;
        try {
            prevTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, depthName);
            // A null buffer allocates storage with undefined contents, so existing depth values
            // are lost.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_DEPTH24_STENCIL8, width, height, 0,
                    GL30.GL_DEPTH_STENCIL, GL30.GL_UNSIGNED_INT_24_8, (ByteBuffer) null);
            // Binding to the depth-stencil point replaces the existing depth attachment with the
            // same texture.
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT,
                    GL11.GL_TEXTURE_2D, depthName, 0);
            return GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) == GL30.GL_FRAMEBUFFER_COMPLETE;
        } catch (Throwable t) {
            return false;
        } finally {
            // A previous binding of 0 is not rebound.
            if (prevTexture != 0) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTexture);
            }
        }
    }

    private static void logStencilDiag(boolean mainFramebufferStencil) {
        int boundFbo;
        try {
            boundFbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        } catch (Throwable t) {
            // -1 marks a binding that could not be read and still takes part in change detection.
            boundFbo = -1;
        }
        if (boundFbo == lastDiagFbo && mainFramebufferStencil == lastDiagStencil) {
            return;
        }
        lastDiagFbo = boundFbo;
        lastDiagStencil = mainFramebufferStencil;
        int stencilBits = -1;
        try {
            stencilBits = GL11.glGetInteger(GL11.GL_STENCIL_BITS);
        } catch (Throwable ignore) {
        }
        // -1 marks attachment values that could not be queried.
        int depthType = -1;
        int depthName = -1;
        int stencilType = -1;
        int stencilName = -1;
        try {
            Class<?> gl30 = Class.forName("org.lwjgl.opengl.GL30");
            Method getAttachmentParameter = gl30.getMethod("glGetFramebufferAttachmentParameteri", int.class, int.class,
                    int.class);
            int glFramebuffer = 0x8D40;
            int glDepthAttachment = 0x8D00;
            int glStencilAttachment = 0x8D20;
            int objectType = 0x8CD0;
            int objectName = 0x8CD1;
            depthType = (Integer) getAttachmentParameter.invoke(null, glFramebuffer, glDepthAttachment, objectType);
            depthName = (Integer) getAttachmentParameter.invoke(null, glFramebuffer, glDepthAttachment, objectName);
            stencilType = (Integer) getAttachmentParameter.invoke(null, glFramebuffer, glStencilAttachment, objectType);
            stencilName = (Integer) getAttachmentParameter.invoke(null, glFramebuffer, glStencilAttachment, objectName);
        } catch (Throwable ignore) {
        }
        TACZLegacy.logger.info("[StencilDiag] mainFramebufferStencil={} boundFbo={} stencilBits={} depthAttachmentType={} depthAttachmentName={} stencilAttachmentType={} stencilAttachmentName={}",
                mainFramebufferStencil, boundFbo, stencilBits, depthType, depthName, stencilType, stencilName);
    }

    public static void disableItemEntityStencilTest() {
        GL11.glDisable(GL11.GL_STENCIL_TEST);
    }

    public static void markScopeFallbackThisFrame() {
        scopeFallbackThisFrame = true;
    }

    /** Returns whether a scope fallback was marked this frame and resets the mark. */
    public static boolean consumeScopeFallbackThisFrame() {
        // Read-and-clear, so each mark is reported to exactly one caller.
        boolean value = scopeFallbackThisFrame;
        scopeFallbackThisFrame = false;
        return value;
    }
}
