package com.tacz.legacy.mixin.minecraft.client;

import com.tacz.legacy.api.item.IGun;
import com.tacz.legacy.client.fpv.FpvController;
import com.tacz.legacy.client.gameplay.LegacyClientShootCoordinator;
import com.tacz.legacy.client.input.LegacyKeyBindings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Shadow
    private void rightClickMouse() {
    }

    /**
     * While FPV is active, all key binding processing is skipped, but for the use key's presses:
     * they still reach rightClickMouse, which asks for the FPV exit. The return key's presses wait
     * for FpvClientHandler at the next tick's start; the other presses are dropped, not kept for
     * after the exit.
     */
    @Inject(method = "processKeyBinds", at = @At("HEAD"), cancellable = true)
    private void tacz$cancelFpvKeyBinds(CallbackInfo ci) {
        if (tacz$isFpvActive()) {
            Minecraft minecraft = (Minecraft) (Object) this;
            while (minecraft.field_71474_y.field_74313_G.func_151468_f()) {
                rightClickMouse();
            }
            for (KeyBinding binding : minecraft.field_71474_y.field_74324_K) {
                while (binding != LegacyKeyBindings.INSTANCE.getFPV_RETURN() && binding.func_151468_f()) {
                }
            }
            ci.cancel();
        }
    }

    @Inject(method = "clickMouse", at = @At("HEAD"), cancellable = true)
    private void tacz$cancelGunClickMouse(CallbackInfo ci) {
        boolean suppress = tacz$shouldSuppressGunClick();
        if (suppress) {
            // The trigger reads the attack key at the tick's end; a click released before then still pulls it.
            LegacyClientShootCoordinator.INSTANCE.setClicked(true);
        }
        if (suppress || tacz$isFpvActive()) {
            ci.cancel();
        }
    }

    /**
     * In FPV both buttons are cancelled; outside FPV only left clicks with a gun are. func_78767_c
     * runs before cancelling whenever field_71442_b is set.
     */
    @Inject(method = "sendClickBlockToController", at = @At("HEAD"), cancellable = true)
    private void tacz$cancelGunBlockDamage(boolean leftClick, CallbackInfo ci) {
        Minecraft minecraft = (Minecraft) (Object) this;
        if (tacz$isFpvActive()) {
            if (minecraft.field_71442_b != null) {
                minecraft.field_71442_b.func_78767_c();
            }
            ci.cancel();
            return;
        }
        if (leftClick && tacz$shouldSuppressGunClick()) {
            if (minecraft.field_71442_b != null) {
                minecraft.field_71442_b.func_78767_c();
            }
            ci.cancel();
            return;
        }
    }

    /**
     * The gun check runs first, so when a gun is held in focus with no screen open, right-click is
     * cancelled and no FPV exit is requested.
     */
    @Inject(method = "rightClickMouse", at = @At("HEAD"), cancellable = true)
    private void tacz$cancelGunRightClickMouse(CallbackInfo ci) {
        if (tacz$shouldSuppressGunClick()) {
            ci.cancel();
            return;
        }
        if (tacz$isFpvActive()) {
            Minecraft minecraft = (Minecraft) (Object) this;
            // Holding sneak while right-clicking asks for a recall on exit
            boolean recall = minecraft.field_71474_y != null && minecraft.field_71474_y.field_74311_E.func_151470_d();
            FpvController.requestExit(recall);
            ci.cancel();
        }
    }

    @Unique
    private boolean tacz$isFpvActive() {
        return FpvController.isFpvActive();
    }

    @Unique
    private boolean tacz$shouldSuppressGunClick() {
        Minecraft minecraft = (Minecraft) (Object) this;
        EntityPlayerSP player = minecraft.field_71439_g;
        // With no player, an open screen or an unfocused window, clicks pass through to vanilla
        // handling.
        if (player == null || minecraft.field_71462_r != null || !minecraft.field_71415_G) {
            return false;
        }

        ItemStack stack = player.func_184614_ca();
        return !stack.func_190926_b() && stack.func_77973_b() instanceof IGun;
    }
}
