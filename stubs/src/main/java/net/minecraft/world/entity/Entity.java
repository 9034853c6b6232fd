// Stand-in for Minecraft 1.20.1, written for this mod: the base entity: position, motion, box, rotation, age, fire, persistent data, synced data, save/load.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    protected Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    protected float eyeHeight;
    private boolean removed, noGravity, shiftKeyDown;
    private int fireTicks;
    protected CompoundTag persistentData;
    protected final RandomSource random = RandomSource.m_216327_();

    public int f_19797_;
    public boolean f_19864_, f_19812_;
    public float f_19789_;
    /** On ground; nothing here makes it fall, so it stays true unless set. */
    public boolean f_19861_ = true;
    protected SynchedEntityData f_19804_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        eyeHeight = type.m_20679_() * 0.85F;
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    protected void m_8097_() {}
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    public void m_8119_() { m_6075_(); }

    /** Base tick: fire burns down (1 damage a second to things that can be hurt). The level ages the entity before its tick. */
    public void m_6075_() {
        // Fire-immune entities burn like any other here; Minecraft takes 4 off their fire ticks
        // each tick and deals them no burn damage.
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0) m_6469_(m_269291_().m_269387_(), 1.0F);
            fireTicks--;
        }
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }

    /** Look direction from yaw and pitch (yaw 0 looks along +z, pitch 90 looks down). */
    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public boolean m_20096_() { return f_19861_; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * Only sets a flag here; Minecraft's discard also takes the entity out of its level's entity
     * storage.
     */
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }

    /**
     * Fire protection does not shorten the time here, as Minecraft's does for living entities.
     */
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public boolean m_6060_() { return fireTicks > 0; }
    public int m_20094_() { return fireTicks; }

    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Saves position, motion, rotation, fire, UUID, persistent data, then the subclass's extra data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys differ from Minecraft's, which stores Pos, Motion and Rotation as lists, Fire as a
        // short and UUID as an int array, so saved tags don't carry across.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("MX", motion.f_82479_); tag.m_128347_("MY", motion.f_82480_); tag.m_128347_("MZ", motion.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128405_("Fire", fireTicks);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128365_("ForgeData", getPersistentData());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        m_20334_(tag.m_128459_("MX"), tag.m_128459_("MY"), tag.m_128459_("MZ"));
        yRot = tag.m_128457_("Yaw"); xRot = tag.m_128457_("Pitch");
        fireTicks = tag.m_128451_("Fire");
        noGravity = tag.m_128471_("NoGravity");
        if (!tag.m_128461_("UUID").isEmpty()) uuid = UUID.fromString(tag.m_128461_("UUID"));
        persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + "(" + type + ")"; }
}
