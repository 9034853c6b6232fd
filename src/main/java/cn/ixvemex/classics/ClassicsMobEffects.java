/*
 * Registers the mod's one custom effect, STUN, in the Forge effect registry under the classics
 * namespace through a DeferredRegister, which calls StunEffect::new when the registry event fires.
 */
package cn.ixvemex.classics;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ClassicsMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "classics");

    public static final RegistryObject<MobEffect> STUN = EFFECTS.register("stun", StunEffect::new);

    private ClassicsMobEffects() {
    }
}
