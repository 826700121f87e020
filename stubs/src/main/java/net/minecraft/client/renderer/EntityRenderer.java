// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

/**
 * Draws only entities, tile entities, particles and the first-person hand, while Minecraft's
 * renderer also draws terrain, sky and fog and sets a projection before them.
 */
public class EntityRenderer {
    private final Minecraft mc;
    public final ItemRenderer itemRenderer;

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
        this.itemRenderer = new ItemRenderer(mc);
    }

    public void getMouseOver(float partialTicks) {
        Entity view = mc.getRenderViewEntity();
        if (view == null || mc.field_71441_e == null || mc.field_71442_b == null) return;
        // Entities are hit out to the full block reach, where Minecraft in survival drops entity
        // hits beyond three blocks; the client's pointed entity is never set here, unlike
        // Minecraft.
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
        // The mouse position passed is always 0, 0, where Minecraft passes the cursor position
        // scaled to GUI units.
        if (mc.field_71462_r != null) mc.field_71462_r.drawScreen(0, 0, partialTicks);
    }

    public void renderWorld(float partialTicks, long finishTimeNano) {
        GlStateManager.loadIdentity();
        getMouseOver(partialTicks);
        Entity view = mc.getRenderViewEntity();
        double x = view.lastTickPosX + (view.field_70165_t - view.lastTickPosX) * partialTicks;
        double y = view.lastTickPosY + (view.field_70163_u - view.lastTickPosY) * partialTicks;
        double z = view.lastTickPosZ + (view.field_70161_v - view.lastTickPosZ) * partialTicks;
        GlStateManager.rotate(view.field_70127_C + (view.field_70125_A - view.field_70127_C) * partialTicks, 1f, 0f, 0f);
        GlStateManager.rotate(view.field_70126_B + (view.field_70177_z - view.field_70126_B) * partialTicks + 180f, 0f, 1f, 0f);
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
        if (firstPerson) { // the player's hands, as the host draws them whichever entity the view is on
            GlStateManager.loadIdentity(); // the hand is drawn in view space, without the camera's turn
            itemRenderer.renderItemInFirstPerson(partialTicks);
        }
    }
}
