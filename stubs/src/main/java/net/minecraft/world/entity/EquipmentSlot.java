// Stand-in for Minecraft 1.20.1, written for this mod: equipment slots (hands and armour).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
