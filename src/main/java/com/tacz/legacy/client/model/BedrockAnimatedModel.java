package com.tacz.legacy.client.model;

import com.tacz.legacy.client.model.bedrock.BedrockModel;
import com.tacz.legacy.client.model.bedrock.BedrockPart;
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A gun model: a Bedrock model whose bones can carry functional renderers (the player's arms at
 * the hand bones) and whose view bones place it in first person.
 */
public class BedrockAnimatedModel extends BedrockModel {
    public static final String LEFT_HAND_BONE = "lefthand_pos";
    public static final String RIGHT_HAND_BONE = "righthand_pos";

    /** Whether the functional hand renderers draw the player's arms (first person only). */
    private boolean renderHand;

    public BedrockAnimatedModel(BedrockModelPOJO pojo, BedrockVersion version) {
        super(pojo, version);
    }

    public boolean getRenderHand() {
        return renderHand;
    }

    public void setRenderHand(boolean renderHand) {
        this.renderHand = renderHand;
    }

    /** Attaches the renderer to the named bone, when the model has it. */
    public void setFunctionalRenderer(String boneName, IFunctionalRenderer renderer) {
        BedrockPart part = getNode(boneName);
        if (part != null) {
            part.functionalRenderer = renderer;
        }
    }

    /**
     * The named bone's pivot in model pixels, summed along its chain of parents (rotations are not
     * applied), or null when there is no such bone.
     */
    @Nullable
    public float[] getBoneOrigin(String boneName) {
        BedrockPart target = getNode(boneName);
        return target == null ? null : find(getShouldRender(), target, 0f, 0f, 0f);
    }

    @Nullable
    private static float[] find(List<BedrockPart> parts, BedrockPart target, float x, float y, float z) {
        for (BedrockPart part : parts) {
            float px = x + part.x, py = y + part.y, pz = z + part.z;
            if (part == target) {
                return new float[]{px, py, pz};
            }
            float[] found = find(part.children, target, px, py, pz);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
