// Stand-in for Minecraft 1.20.1, written for this mod: a world: time, random, entities, blocks (absent = air), block entities per chunk, recorded sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.<Level>m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));

    /** A sound played: what, where, how loud. */
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
    /** Particles sent: what, where, how many, spread and speed. */
    public record Particles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final boolean f_46443_;
    /**
     * Seeded with 0, so every level draws the same numbers each run, unlike Minecraft's level
     * random, which is not seeded this way.
     */
    public final RandomSource f_46441_ = RandomSource.m_216335_(0L);
    public final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();
    public BlockPos spawn = new BlockPos(0, 64, 0);
    protected ResourceKey<Level> dimension = f_46428_;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    /** One game tick: time +1, then every entity not removed ages by one (tickCount) and ticks; removed entities leave. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) {
                e.f_19797_++;
                e.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public BlockPos m_220360_() { return spawn; }
    public DamageSources m_269111_() { return damageSources; }
    public boolean m_46749_(BlockPos pos) { return true; }

    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public void m_6269_(Player player, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The player argument is ignored and nothing is sent; Minecraft's server leaves that
        // player out when broadcasting.
        sounds.add(new Sound(sound, source, x, y, z, volume, pitch));
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /** Sets a block; a chest or barrel gets a block entity, anything else loses it. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // The flags are ignored, so none of the neighbour updates or client notifications that
        // Minecraft drives with them happen.
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        Map<BlockPos, BlockEntity> bes = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_62954_();
        if (state.m_60734_().hasBlockEntity()) bes.put(pos, new BlockEntity(pos, state));
        else bes.remove(pos);
        return true;
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL), k -> new LevelChunk());
    }

    /** True when no colliding block overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Only blocks count, each as a full cube; Minecraft's check also uses real collision
        // shapes, colliding entities and the world border.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (e.getValue().m_60734_().hasCollision() && cell(p).m_82381_(box)) return false;
        }
        return true;
    }

    /** The first colliding block along the segment, else a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 d = ctx.to.m_82546_(ctx.from);
        // Samples points 0.05 apart rather than walking the blocks exactly as Minecraft does; the
        // context's block and fluid modes are not used.
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = ctx.from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = blocks.get(pos);
            if (state != null && state.m_60734_().hasCollision()) {
                return new BlockHitResult(cell(pos).m_82371_(ctx.from, ctx.to).orElse(p), pos, false);
            }
        }
        return new BlockHitResult(ctx.to, BlockPos.m_274561_(ctx.to.f_82479_, ctx.to.f_82480_, ctx.to.f_82481_), true);
    }

    private static AABB cell(BlockPos p) {
        return new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }
}
