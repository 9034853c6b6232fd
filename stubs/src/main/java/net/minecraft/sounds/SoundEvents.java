// Stand-in for Minecraft 1.20.1, written for this mod: the sounds the mod plays (names are the field names).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final SoundEvent f_11676_ = new SoundEvent("f_11676_");
    public static final SoundEvent f_11677_ = new SoundEvent("f_11677_");
    public static final SoundEvent f_11687_ = new SoundEvent("f_11687_");
    public static final SoundEvent f_11700_ = new SoundEvent("f_11700_");
    public static final SoundEvent f_11705_ = new SoundEvent("f_11705_");
    public static final SoundEvent f_11841_ = new SoundEvent("f_11841_");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_11874_ = new SoundEvent("f_11874_");
    public static final SoundEvent f_11913_ = new SoundEvent("f_11913_");
    public static final SoundEvent f_11928_ = new SoundEvent("f_11928_");
    public static final SoundEvent f_11970_ = new SoundEvent("f_11970_");
    public static final SoundEvent f_12028_ = new SoundEvent("f_12028_");
    public static final SoundEvent f_12314_ = new SoundEvent("f_12314_");
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12346_ = new SoundEvent("f_12346_");
    public static final SoundEvent f_12473_ = new SoundEvent("f_12473_");
    public static final SoundEvent f_12513_ = new SoundEvent("f_12513_");
    public static final SoundEvent f_12520_ = new SoundEvent("f_12520_");
    public static final SoundEvent f_144243_ = new SoundEvent("f_144243_");
    public static final SoundEvent f_276532_ = new SoundEvent("f_276532_");
    public static final Holder<SoundEvent> f_12210_ = holder(new SoundEvent("f_12210_"));
    public static final Holder<SoundEvent> f_12490_ = holder(new SoundEvent("f_12490_"));

    /**
     * The holder only wraps the event, while Minecraft's holders for these fields come from the
     * sound event registry.
     */
    private static Holder<SoundEvent> holder(SoundEvent e) { return () -> e; }

    private SoundEvents() {}
}
