// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemRenderer {
    private final Minecraft mc;

    public ItemRenderer(Minecraft mc) { this.mc = mc; }

    /**
     * No hand is moved by view bobbing, swing or equip animation, and equip progress is always 0,
     * where Minecraft applies those offsets and tracks equip progress for each hand.
     */
    public void renderItemInFirstPerson(float partialTicks) {
        AbstractClientPlayer player = mc.field_71439_g;
        float pitch = player.field_70127_C + (player.field_70125_A - player.field_70127_C) * partialTicks;
        float swing = player.getSwingProgress(partialTicks);
        for (EnumHand hand : EnumHand.values()) {
            ItemStack stack = player.getHeldItem(hand);
            float handSwing = hand == player.swingingHand ? swing : 0f;
            if (MinecraftForge.EVENT_BUS.post(new RenderSpecificHandEvent(hand, partialTicks, pitch, handSwing, 0f, stack))) continue;
            renderItemInFirstPerson(player, partialTicks, pitch, hand, handSwing, stack, 0f);
        }
    }

    public void renderItemInFirstPerson(AbstractClientPlayer player, float partialTicks, float pitch, EnumHand hand, float swingProgress,
                                        ItemStack stack, float equipProgress) {
        boolean mainHand = hand == EnumHand.MAIN_HAND;
        if (stack.isEmpty()) {
            Render<AbstractClientPlayer> render = mc.getRenderManager().getEntityRenderObject(player);
            if (mainHand && !player.isInvisible() && render instanceof RenderPlayer renderPlayer) renderPlayer.renderRightArm(player);
            return;
        }
        ItemCameraTransforms.TransformType transform = mainHand
                ? ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND : ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND;
        renderItemSide(player, stack, transform, !mainHand);
    }

    public void renderItemSide(EntityLivingBase entity, ItemStack stack, ItemCameraTransforms.TransformType transform, boolean leftHanded) {
        if (stack.isEmpty()) return;
        GlStateManager.pushMatrix();
        mc.getRenderItem().renderItem(stack, entity, transform, leftHanded);
        GlStateManager.popMatrix();
    }
}
