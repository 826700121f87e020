// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
