package com.tacz.legacy.common.item

import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound

/** The stack's tag, created (empty) and attached when it has none. */
fun ItemStack.ensureTag(): NBTTagCompound = tagCompound ?: NBTTagCompound().also { setTagCompound(it) }

/** [ensureTag] as a plain function; its own JVM name keeps it apart from the extension in this file. */
@JvmName("ensureTagOf")
fun ensureTag(stack: ItemStack): NBTTagCompound = stack.ensureTag()
