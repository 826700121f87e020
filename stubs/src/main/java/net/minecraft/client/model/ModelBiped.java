// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelBiped extends ModelBase {
    public ModelRenderer bipedHead = new ModelRenderer(this);
    public ModelRenderer bipedHeadwear = new ModelRenderer(this);
    public ModelRenderer bipedBody = new ModelRenderer(this);
    public ModelRenderer bipedRightArm = new ModelRenderer(this);
    public ModelRenderer bipedLeftArm = new ModelRenderer(this);
    public ModelRenderer bipedRightLeg = new ModelRenderer(this);
    public ModelRenderer bipedLeftLeg = new ModelRenderer(this);
    public boolean isSneak;

    public ModelBiped() {
        bipedRightArm.setRotationPoint(-5f, 2f, 0f);
        bipedLeftArm.setRotationPoint(5f, 2f, 0f);
        bipedRightLeg.setRotationPoint(-1.9f, 12f, 0f);
        bipedLeftLeg.setRotationPoint(1.9f, 12f, 0f);
    }

    @Override
    public void render(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        bipedHead.render(scale);
        bipedBody.render(scale);
        bipedRightArm.render(scale);
        bipedLeftArm.render(scale);
        bipedRightLeg.render(scale);
        bipedLeftLeg.render(scale);
        bipedHeadwear.render(scale);
    }

    @Override
    public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
        // A reduced pose: Minecraft swings limbs with 0.6662 rather than 0.6, gives arms a wider
        // swing, and adds arm poses, attack swing, idle bobbing, riding and sneak offsets, none of
        // which happen here.
        float rad = (float) (Math.PI / 180.0);
        bipedHead.field_78796_g = netHeadYaw * rad;
        bipedHead.field_78795_f = headPitch * rad;
        float swing = (float) Math.cos(limbSwing * 0.6f) * limbSwingAmount;
        bipedRightArm.field_78795_f = -swing;
        bipedLeftArm.field_78795_f = swing;
        bipedRightLeg.field_78795_f = swing * 1.4f;
        bipedLeftLeg.field_78795_f = -swing * 1.4f;
        bipedRightArm.field_78796_g = 0f;
        bipedLeftArm.field_78796_g = 0f;
        bipedRightArm.field_78808_h = 0f;
        bipedLeftArm.field_78808_h = 0f;
        bipedBody.field_78795_f = isSneak ? 0.5f : 0f;
        copyModelAngles(bipedHead, bipedHeadwear);
    }

    public static void copyModelAngles(ModelRenderer source, ModelRenderer dest) {
        dest.field_78795_f = source.field_78795_f;
        dest.field_78796_g = source.field_78796_g;
        dest.field_78808_h = source.field_78808_h;
        dest.setRotationPoint(source.field_78800_c, source.field_78797_d, source.field_78798_e);
    }
}
