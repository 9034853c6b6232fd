// Stand-in for Minecraft 1.20.1, written for this mod: the vanilla effects the mod uses (names are the field names).
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19596_ = make("f_19596_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19597_ = make("f_19597_", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19599_ = make("f_19599_", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19600_ = make("f_19600_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19605_ = make("f_19605_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19606_ = make("f_19606_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19607_ = make("f_19607_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19610_ = make("f_19610_", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19611_ = make("f_19611_", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19619_ = make("f_19619_", MobEffectCategory.NEUTRAL);

    /**
     * Effects made here carry no attribute modifiers and no per-tick action, unlike several of
     * Minecraft's own.
     */
    private static MobEffect make(String name, MobEffectCategory category) {
        return new MobEffect(category, 0) {
            @Override public String toString() { return name; }
        };
    }

    private MobEffects() {}
}
