// Stand-in for Minecraft 1.20.1, written for this mod: the serializers the mod uses.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() { }
}
