// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderer {
    private final Minecraft mc;
    public final ItemRenderer itemRenderer;
    private float fovModifierHand = 1f;
    private float fovModifierHandPrev = 1f;
    /** Stand-in: the camera angles and FOV of the last frame, after the Forge events. */
    public float cameraYaw, cameraPitch, cameraRoll, cameraFov;

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
        this.itemRenderer = new ItemRenderer(mc);
    }

    public void updateRenderer() {
        fovModifierHandPrev = fovModifierHand;
        if (mc.getRenderViewEntity() instanceof AbstractClientPlayer player) {
            fovModifierHand += (player.getFovModifier() - fovModifierHand) * 0.5f;
            fovModifierHand = Math.max(0.1f, Math.min(1.5f, fovModifierHand));
        }
    }

    public void getMouseOver(float partialTicks) {
        Entity view = mc.getRenderViewEntity();
        if (view == null || mc.field_71441_e == null || mc.field_71442_b == null) return;
        double reach = mc.field_71442_b.getBlockReachDistance();
        Vec3d eye = view.getPositionEyes(partialTicks);
        Vec3d look = view.getLook(partialTicks);
        Vec3d end = eye.add(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
        RayTraceResult hit = mc.field_71441_e.rayTraceBlocks(eye, end);
        double best = hit == null ? reach : hit.field_72307_f.distanceTo(eye);
        AxisAlignedBB sweep = view.getEntityBoundingBox().expand(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach).grow(1.0);
        for (Entity entity : mc.field_71441_e.getEntitiesWithinAABBExcludingEntity(view, sweep)) {
            if (!entity.canBeCollidedWith()) continue;
            RayTraceResult box = entity.getEntityBoundingBox().calculateIntercept(eye, end);
            if (box != null && box.field_72307_f.distanceTo(eye) < best) {
                best = box.field_72307_f.distanceTo(eye);
                hit = new RayTraceResult(entity, box.field_72307_f);
            }
        }
        mc.objectMouseOver = hit != null ? hit : new RayTraceResult(RayTraceResult.Type.MISS, end, null, new BlockPos(end));
    }

    public void updateCameraAndRender(float partialTicks, long nanoTime) {
        if (mc.field_71441_e != null && mc.getRenderViewEntity() != null) {
            renderWorld(partialTicks, nanoTime);
            mc.ingameGUI.renderGameOverlay(partialTicks);
        }
        if (mc.field_71462_r != null) mc.field_71462_r.drawScreen(0, 0, partialTicks);
    }

    public void renderWorld(float partialTicks, long finishTimeNano) {
        getMouseOver(partialTicks);
        Entity view = mc.getRenderViewEntity();
        double x = view.lastTickPosX + (view.field_70165_t - view.lastTickPosX) * partialTicks;
        double y = view.lastTickPosY + (view.field_70163_u - view.lastTickPosY) * partialTicks;
        double z = view.lastTickPosZ + (view.field_70161_v - view.lastTickPosZ) * partialTicks;
        IBlockState state = mc.field_71441_e.getBlockState(new BlockPos(x, y + view.getEyeHeight(), z));
        EntityViewRenderEvent.CameraSetup camera = new EntityViewRenderEvent.CameraSetup(this, view, state, partialTicks,
                view.field_70126_B + (view.field_70177_z - view.field_70126_B) * partialTicks + 180f,
                view.field_70127_C + (view.field_70125_A - view.field_70127_C) * partialTicks, 0f);
        MinecraftForge.EVENT_BUS.post(camera);
        cameraYaw = camera.getYaw();
        cameraPitch = camera.getPitch();
        cameraRoll = camera.getRoll();
        GlStateManager.rotate(cameraRoll, 0f, 0f, 1f);
        GlStateManager.rotate(cameraPitch, 1f, 0f, 0f);
        GlStateManager.rotate(cameraYaw, 0f, 1f, 0f);
        float fov = mc.field_71474_y.fovSetting * (fovModifierHandPrev + (fovModifierHand - fovModifierHandPrev) * partialTicks);
        EntityViewRenderEvent.FOVModifier fovEvent = new EntityViewRenderEvent.FOVModifier(this, view, state, partialTicks, fov);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        cameraFov = fovEvent.getFOV();

        RenderManager renderManager = mc.getRenderManager();
        renderManager.viewerPosX = x;
        renderManager.viewerPosY = y;
        renderManager.viewerPosZ = z;
        boolean firstPerson = mc.field_71474_y.thirdPersonView == 0;
        for (Entity entity : new ArrayList<>(mc.field_71441_e.field_72996_f)) {
            if (entity != view || !firstPerson) renderManager.renderEntityStatic(entity, partialTicks, false);
        }
        for (TileEntity te : new ArrayList<>(mc.field_71441_e.loadedTileEntityList)) {
            BlockPos pos = te.getPos();
            TileEntityRendererDispatcher.instance.render(te, pos.getX() - x, pos.getY() - y, pos.getZ() - z, partialTicks);
        }
        mc.effectRenderer.renderParticles(view, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(mc.renderGlobal, partialTicks));
        if (firstPerson && view == mc.field_71439_g && !MinecraftForge.EVENT_BUS.post(new RenderHandEvent(mc.renderGlobal, partialTicks, 2))) {
            itemRenderer.renderItemInFirstPerson(partialTicks);
        }
    }
}
