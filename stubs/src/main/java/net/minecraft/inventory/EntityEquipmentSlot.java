// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

public enum EntityEquipmentSlot {
    MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1), FEET(Type.ARMOR, 0), LEGS(Type.ARMOR, 1), CHEST(Type.ARMOR, 2), HEAD(Type.ARMOR, 3);

    private final Type slotType;
    private final int index;

    EntityEquipmentSlot(Type type, int index) {
        this.slotType = type;
        this.index = index;
    }

    public Type getSlotType() { return slotType; }
    public int getIndex() { return index; }

    public enum Type { HAND, ARMOR }
}
