// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class ItemArmor extends Item {
    public final EntityEquipmentSlot armorType;
    public final int damageReduceAmount;
    public final float toughness;
    public final int renderIndex;
    private final ArmorMaterial material;

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.material = material;
        this.armorType = slot;
        this.renderIndex = renderIndex;
        this.damageReduceAmount = material.getDamageReductionAmount(slot);
        this.toughness = material.getToughness();
        setMaxDamage(material.getDurability(slot));
        field_77777_bU = 1;
    }

    public ArmorMaterial getArmorMaterial() { return material; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.getHeldItem(hand);
        if (!player.getItemStackFromSlot(armorType).isEmpty()) return new ActionResult<>(EnumActionResult.FAIL, held);
        player.setItemStackToSlot(armorType, held.copy());
        held.setCount(0);
        return new ActionResult<>(EnumActionResult.SUCCESS, held);
    }

    public static class ArmorMaterial {
        private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

        private final String textureName;
        private final int durabilityFactor;
        private final int[] reductionAmounts;
        private final float toughness;
        private ItemStack repairMaterial = ItemStack.EMPTY;

        /**
         * Enchantability and the equip sound are dropped here, while Minecraft's armor material
         * keeps and returns both.
         */
        public ArmorMaterial(String name, String textureName, int durability, int[] reductionAmounts, int enchantability, SoundEvent soundOnEquip, float toughness) {
            this.textureName = textureName;
            this.durabilityFactor = durability;
            this.reductionAmounts = reductionAmounts;
            this.toughness = toughness;
        }

        public int getDurability(EntityEquipmentSlot slot) { return BASE_DURABILITY[slot.getIndex()] * durabilityFactor; }
        public int getDamageReductionAmount(EntityEquipmentSlot slot) { return reductionAmounts[slot.getIndex()]; }
        public String getName() { return textureName; }
        public float getToughness() { return toughness; }

        public ArmorMaterial setRepairItem(ItemStack stack) {
            repairMaterial = stack;
            return this;
        }
    }
}
