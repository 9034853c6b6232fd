/*
 * Implements several custom items and the shared helpers they rely on. The helpers are a
 * per-player cooldown table stored in the player's persistent data, stack tag access, and a result
 * helper used by most use handlers. Most abilities run their effects only on the side where
 * level.f_46443_ is false. They hand timed state to other code through persistent-data keys such
 * as the dash windows, the phonograph field and the resentment jet flag. The two GeckoLib weapons,
 * ForgottenFaithItem and ProtectorsCaneItem, turn a held use into either a block or a charged
 * dash. The length of the charge is measured from the time left when the player releases.
 */
package cn.ixvemex.classics;

import cn.ixvemex.classics.client.FaithArmPoses;
import cn.ixvemex.classics.client.ForgottenFaithItemRenderer;
import cn.ixvemex.classics.client.MeshWeaponRenderer;
import cn.ixvemex.classics.client.ProtectorsCaneItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ClassicsSpecialItems
{
    /**
     * Upper bound on charge ticks counted by both weapons' release handlers. Holding longer than
     * 40 ticks adds no extra damage or cost.
     */
    public static final int MAX_CHARGE_TICKS = 40;

    private ClassicsSpecialItems()
    {
    }

    /**
     * Every per-stack flag in this file (blocking, active, ammo) is read and written through this
     * tag, so the stack carries that state with it.
     */
    static CompoundTag data(ItemStack stack)
    {
        return stack.m_41784_();
    }

    /**
     * Checks a named cooldown and, if it has expired, starts it again in the same call, so a true
     * result always consumes the cooldown. Callers therefore test cheaper refusals first. Example
     * with ticks = 60: a call at game time 1000 stores 1060, a call at 1030 returns false and
     * leaves 1060 in place, and a call at 1060 returns true. A key never set reads as 0, so its
     * first check passes.
     */
    static boolean ready(Player player, String key, int ticks)
    {
        CompoundTag root = player.getPersistentData();
        // Creates the shared cooldown compound on first use so the later lookup writes into the
        // stored tag rather than into a detached empty one.
        if (!root.m_128441_("classics_item_cd"))
        {
            root.m_128365_("classics_item_cd", new CompoundTag());
        }
        CompoundTag cooldown = root.m_128469_("classics_item_cd");
        long now = player.m_9236_().m_46467_();
        if (now < cooldown.m_128454_(key))
        {
            return false;
        }
        cooldown.m_128356_(key, now + ticks);
        return true;
    }

    /**
     * Sets a cooldown unconditionally, overwriting any remaining time with now + ticks, even if
     * that shortens an existing cooldown. ForgottenFaithItem uses it to punish a missed block
     * regardless of the current state.
     */
    public static void forceCooldown(Player player, String key, int ticks)
    {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_("classics_item_cd"))
        {
            root.m_128365_("classics_item_cd", new CompoundTag());
        }
        root.m_128469_("classics_item_cd").m_128356_(key, player.m_9236_().m_46467_() + ticks);
    }

    // Remaining cooldown in whole seconds, rounded up.
    public static long cooldownLeft(Player player, String key)
    {
        // Unlike ready and forceCooldown, this does not create the compound. A player without one
        // reads an empty tag, so every key reports 0.
        CompoundTag cooldown = player.getPersistentData().m_128469_("classics_item_cd");
        long now = player.m_9236_().m_46467_();
        long until = cooldown.m_128454_(key);
        // Adding 19 before dividing by 20 rounds partial seconds up: 21 ticks left gives (21 + 19)
        // / 20 = 2, and 1 tick left gives 1, so the message never shows 0 while still blocked.
        return now >= until ? 0 : (until - now + 19) / 20;
    }

    /**
     * Returns the hand's current stack in a result whose kind is chosen by level.f_46443_. Almost
     * every use handler here ends through it, even when nothing happened, so the use is still
     * reported as handled on both sides.
     */
    private static InteractionResultHolder<ItemStack> consumeBothSides(Level level, Player player, InteractionHand hand)
    {
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    /**
     * Only BURNING_RESENTMENT has a key-bound ability. This check and triggerKeyAbility must stay
     * in step when more items are added.
     */
    public static boolean hasKeyAbility(ItemStack stack)
    {
        return stack.m_150930_(ClassicsItems.BURNING_RESENTMENT.get());
    }

    /**
     * Returns whether the held stack had an ability to run. A burst refused by cooldown still
     * returns true, because only the item type is tested.
     */
    public static boolean triggerKeyAbility(Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_150930_(ClassicsItems.BURNING_RESENTMENT.get()))
        {
            BurningResentmentItem.burst(player);
            return true;
        }
        return false;
    }

    /**
     * A spear-like weapon with two use modes chosen when use begins. While the player is sneaking
     * (m_6144_), the use is a 100-tick block. Otherwise it is a charge whose hold time, on
     * release, becomes a dash window and dash damage in persistent data. The stack tag "blocking"
     * decides the use duration, animation and shield action. The persistent flags
     * "classics_faith_blocking" and "classics_faith_blocked" carry the block outcome to the
     * release or finish handler.
     */
    public static class ForgottenFaithItem extends SwordItem implements GeoItem
    {
        public static final String BLOCK_COOLDOWN_KEY = "faith_block";
        /**
         * Long enough that a charge is normally released rather than finished. The release handler
         * derives hold time as CHARGE_USE_TICKS minus the time left.
         */
        public static final int CHARGE_USE_TICKS = 500;
        public static final int BLOCK_TICKS = 100;
        public static final double BLOCK_DASH_RADIUS = 4.5D;
        public static final float BLOCK_DASH_DAMAGE = 10.0F;
        public static final int BLOCK_RESIST_TICKS = 40;
        public static final int BLOCK_SUCCESS_COOLDOWN = 600;
        public static final int BLOCK_MISS_COOLDOWN = 240;

        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        /**
         * Selects the renderer in createRenderer. Any unrecognised value falls back to the default
         * renderer.
         */
        private final String appearance;

        public ForgottenFaithItem(Item.Properties properties)
        {
            this("default", properties);
        }

        public ForgottenFaithItem(String appearance, Item.Properties properties)
        {
            super(ClassicsTiers.FAITH, 2, -2.8F, properties);
            this.appearance = appearance;
            GeoItem.registerSyncedAnimatable(this);
        }

        public String appearance()
        {
            return appearance;
        }

        public static boolean isFaith(ItemStack stack)
        {
            return stack.m_41720_() instanceof ForgottenFaithItem;
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer)
        {
            // Each extension object creates its renderer lazily on the first getCustomRenderer
            // call and then reuses it, so construction is deferred until rendering first asks for
            // it.
            consumer.accept(new IClientItemExtensions()
            {
                private BlockEntityWithoutLevelRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer()
                {
                    if (renderer == null)
                    {
                        renderer = createRenderer(appearance);
                    }
                    return renderer;
                }

                @Override
                public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack)
                {
                    // The pose follows the stack only while this exact stack instance (reference
                    // comparison) is being used. The use animation then separates a block (BLOCK)
                    // from a charge (SPEAR). Any other state falls back to the hold pose.
                    if (entity.m_6117_() && entity.m_21211_() == stack)
                    {
                        if (stack.m_41780_() == UseAnim.BLOCK)
                        {
                            return FaithArmPoses.SPEAR_BLOCK;
                        }
                        return FaithArmPoses.SPEAR_CHARGE;
                    }
                    return FaithArmPoses.SPEAR_HOLD;
                }
            });
        }

        private static BlockEntityWithoutLevelRenderer createRenderer(String appearance)
        {
            return switch (appearance)
            {
                case "red_tassel" -> ForgottenFaithItemRenderer.redTassel();
                case "fangtian" -> MeshWeaponRenderer.fangtian();
                default -> new ForgottenFaithItemRenderer();
            };
        }

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
        {
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache()
        {
            return cache;
        }

        /**
         * Blocking branch: refuses while the block cooldown runs, and shows the remaining seconds
         * only on the server side. A refused block returns before the stack tag is touched.
         */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            ItemStack stack = player.m_21120_(hand);
            if (player.m_6144_())
            {
                if (cooldownLeft(player, BLOCK_COOLDOWN_KEY) > 0L)
                {
                    if (!level.f_46443_)
                    {
                        player.m_5661_(Component.m_237110_("classics.message.cooldown",
                            cooldownLeft(player, BLOCK_COOLDOWN_KEY)), true);
                    }
                    return InteractionResultHolder.m_19100_(stack);
                }
                // The tag is set before starting to use the item so that the duration and
                // animation queried at that point already report block mode, giving 100 ticks
                // instead of 500.
                data(stack).m_128379_("blocking", true);
                player.m_6672_(hand);
                if (!level.f_46443_)
                {
                    CompoundTag root = player.getPersistentData();
                    // Resets the outcome flag for this block. If nothing sets it to true before
                    // the block ends, the release or finish handler treats the block as a miss.
                    root.m_128379_("classics_faith_blocking", true);
                    root.m_128379_("classics_faith_blocked", false);
                    level.m_6269_(null, player, SoundEvents.f_11677_, SoundSource.PLAYERS, 0.7F, 1.2F);
                }
                return consumeBothSides(level, player, hand);
            }
            // Both flags are cleared here so a charge is never measured against the 100-tick block
            // duration, nor taken for a block that ended without a release.
            data(stack).m_128379_("blocking", false);
            if (!level.f_46443_) player.getPersistentData().m_128379_("classics_faith_blocking", false);
            // A charge needs at least 3 food, unless m_7500_ holds. This is only an entry check;
            // the real food cost is taken on release and can be higher.
            if (player.m_36324_().m_38702_() < 3 && !player.m_7500_())
            {
                if (!level.f_46443_)
                {
                    player.m_5661_(Component.m_237115_("classics.faith.hungry"), true);
                }
                return InteractionResultHolder.m_19100_(stack);
            }
            player.m_6672_(hand);
            return consumeBothSides(level, player, hand);
        }

        @Override
        public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft)
        {
            // Off the server side, or for a non-player user, only the stack flag is cleared so the
            // next use starts in charge mode.
            if (level.f_46443_ || !(entity instanceof Player player))
            {
                data(stack).m_128379_("blocking", false);
                return;
            }

            CompoundTag root = player.getPersistentData();
            // Either flag counts as blocking, so a block is still resolved on release if one of
            // the two was cleared or never synced.
            boolean blocking = data(stack).m_128471_("blocking") || root.m_128471_("classics_faith_blocking");
            data(stack).m_128379_("blocking", false);
            if (blocking)
            {
                boolean success = root.m_128471_("classics_faith_blocked");
                root.m_128379_("classics_faith_blocking", false);
                root.m_128379_("classics_faith_blocked", false);
                // A successful block sets no cooldown here; only a miss forces the 240-tick
                // cooldown.
                if (!success)
                {
                    forceCooldown(player, BLOCK_COOLDOWN_KEY, BLOCK_MISS_COOLDOWN);
                    player.m_5661_(Component.m_237115_("classics.faith.block_miss"), true);
                }
                return;
            }

            // Hold time, clamped to 0..40. Example: releasing with 470 ticks left gives 500 - 470
            // = 30.
            int used = Math.min(MAX_CHARGE_TICKS, Math.max(0, CHARGE_USE_TICKS - timeLeft));
            // Releases shorter than 5 ticks are treated as taps and cost nothing.
            if (used < 5)
            {
                return;
            }

            // Food cost grows by 1 for every 10 ticks held: 30 ticks costs 1 + 3 = 4, and the
            // maximum of 40 costs 5. If the player cannot pay, the release does nothing and shows
            // no message.
            int cost = 1 + used / 10;
            if (!player.m_7500_())
            {
                if (player.m_36324_().m_38702_() < cost)
                {
                    return;
                }
                player.m_36324_().m_38705_(player.m_36324_().m_38702_() - cost);
                player.m_36399_(1.5F);
            }
            // Writes the dash window and damage for other code to apply. For 30 ticks held, the
            // window ends 12 + 7 = 19 ticks from now (integer division), and the damage is 6 + 30
            // * 0.25 = 13.5.
            root.m_128356_("classics_faith_dash_until", level.m_46467_() + 12 + used / 4L);
            root.m_128350_("classics_faith_dash_damage", 6.0F + used * 0.25F);
            level.m_6269_(null, player, SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.75F);
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
        {
            // Runs when a use reaches its full duration, which in practice means a block held for
            // all 100 ticks. It resolves the block the same way as a release, so holding the block
            // until it ends is handled like letting go.
            if (level.f_46443_ || !(entity instanceof Player player))
            {
                data(stack).m_128379_("blocking", false);
                return stack;
            }
            CompoundTag root = player.getPersistentData();
            if (data(stack).m_128471_("blocking") || root.m_128471_("classics_faith_blocking"))
            {
                boolean success = root.m_128471_("classics_faith_blocked");
                root.m_128379_("classics_faith_blocking", false);
                root.m_128379_("classics_faith_blocked", false);
                data(stack).m_128379_("blocking", false);
                if (!success)
                {
                    forceCooldown(player, BLOCK_COOLDOWN_KEY, BLOCK_MISS_COOLDOWN);
                    player.m_5661_(Component.m_237115_("classics.faith.block_miss"), true);
                }
            }
            return stack;
        }

        @Override
        public int m_8105_(ItemStack stack)
        {
            // The duration is read from the tag each time, so the block flag must be set before
            // use starts and cleared afterwards. Otherwise a charge would time out after 100
            // ticks.
            return data(stack).m_128471_("blocking") ? BLOCK_TICKS : CHARGE_USE_TICKS;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack)
        {
            return data(stack).m_128471_("blocking") ? UseAnim.BLOCK : UseAnim.SPEAR;
        }

        @Override
        public boolean canPerformAction(ItemStack stack, ToolAction toolAction)
        {
            // Reports a shield-block action only during block mode, so charging never counts as
            // blocking.
            if (toolAction == ToolActions.SHIELD_BLOCK)
            {
                return data(stack).m_128471_("blocking");
            }
            return super.canPerformAction(stack, toolAction);
        }
    }

    /**
     * A sword whose sneaking use throws a ProtectorCaneEntity and whose normal use charges a dash.
     * The dash parameters go into persistent data under the "classics_cane_dash_*" keys when the
     * use is released.
     */
    public static class ProtectorsCaneItem extends SwordItem implements GeoItem
    {
        public static final String THROW_COOLDOWN_KEY = "cane_throw";
        public static final String DASH_COOLDOWN_KEY = "cane_dash";
        public static final int DASH_COOLDOWN_TICKS = 20;
        public static final int DASH_TICKS = 5;
        public static final double DASH_SPEED = 0.45D;
        public static final double DASH_RADIUS = 3.4D;
        public static final double DASH_HEIGHT_UP = 2.2D;
        public static final double DASH_HEIGHT_DOWN = 1.4D;

        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        private final String appearance;

        public ProtectorsCaneItem(Item.Properties properties)
        {
            this("default", properties);
        }

        public ProtectorsCaneItem(String appearance, Item.Properties properties)
        {
            super(ClassicsTiers.CANE, 2, -2.4F, properties);
            this.appearance = appearance;
            GeoItem.registerSyncedAnimatable(this);
        }

        public String appearance()
        {
            return appearance;
        }

        public static boolean isCane(ItemStack stack)
        {
            return stack.m_41720_() instanceof ProtectorsCaneItem;
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer)
        {
            consumer.accept(new IClientItemExtensions()
            {
                private BlockEntityWithoutLevelRenderer renderer;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer()
                {
                    if (renderer == null)
                    {
                        renderer = switch (appearance)
                        {
                            case "thousand_blade" -> ProtectorsCaneItemRenderer.thousandBlade();
                            case "chinese_sword" -> ProtectorsCaneItemRenderer.chineseSword();
                            default -> new ProtectorsCaneItemRenderer();
                        };
                    }
                    return renderer;
                }
            });
        }

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
        {
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache()
        {
            return cache;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            // The throw runs only on the server side, but both sides return the same result so the
            // client shows the use as well.
            if (player.m_6144_())
            {
                if (!level.f_46443_)
                {
                    throwCane(player);
                }
                return consumeBothSides(level, player, hand);
            }
            player.m_6672_(hand);
            return consumeBothSides(level, player, hand);
        }

        private static void throwCane(Player player)
        {
            // A 60-tick (3 second) throw cooldown, started as soon as the check passes.
            if (!ready(player, THROW_COOLDOWN_KEY, 60))
            {
                player.m_5661_(Component.m_237110_("classics.message.cooldown", cooldownLeft(player, THROW_COOLDOWN_KEY)), true);
                return;
            }
            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel))
            {
                return;
            }
            ProtectorCaneEntity cane = new ProtectorCaneEntity(ClassEntities.PROTECTOR_CANE.get(),
                    player, serverLevel);
            cane.m_37446_(new ItemStack(Items.f_42383_));
            // Launches from the player's current rotation with speed 1.35 and spread 0.4.
            cane.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.35F, 0.4F);
            serverLevel.m_7967_(cane);
            serverLevel.m_6269_(null, player, SoundEvents.f_12520_, SoundSource.PLAYERS, 0.9F, 1.1F);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
        }

        @Override
        public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft)
        {
            if (level.f_46443_ || !(entity instanceof Player player))
            {
                return;
            }
            // Uses the same clamped hold-time formula as ForgottenFaithItem, taking the duration
            // from m_8105_ (500).
            int used = Math.min(MAX_CHARGE_TICKS, Math.max(0, m_8105_(stack) - timeLeft));
            if (used < 5)
            {
                return;
            }
            // The cooldown is checked only after the tap filter, so a short tap neither triggers a
            // dash nor uses up the 20-tick cooldown.
            if (!ready(player, DASH_COOLDOWN_KEY, DASH_COOLDOWN_TICKS))
            {
                player.m_5661_(Component.m_237110_("classics.message.cooldown", cooldownLeft(player, DASH_COOLDOWN_KEY)), true);
                return;
            }
            CompoundTag root = player.getPersistentData();
            root.m_128356_("classics_cane_dash_until", level.m_46467_() + DASH_TICKS);
            // Both damage and stun grow with hold time. At the 40-tick cap, damage is 10 + 40 *
            // 0.30 = 22 and stun is 60 + 40 = 100.
            root.m_128350_("classics_cane_dash_damage", 10.0F + used * 0.30F);
            root.m_128405_("classics_cane_dash_stun", 60 + used);
            level.m_6269_(null, player, SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.6F);
        }

        @Override
        public int m_8105_(ItemStack stack)
        {
            return 500;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack)
        {
            return UseAnim.BOW;
        }
    }

    /**
     * Looks through the inventory list f_35974_ and then both hand stacks. It returns true on the
     * first match of the item type, whatever the count.
     */
    public static boolean hasItem(Player player, Item item)
    {
        for (ItemStack stack : player.m_150109_().f_35974_)
        {
            if (stack.m_150930_(item))
            {
                return true;
            }
        }
        return player.m_21205_().m_150930_(item) || player.m_21206_().m_150930_(item);
    }

    public static boolean isEyeEquipped(Player player)
    {
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(ClassicsItems.EYE_OF_LIES.get());
    }

    public static final class EyeOfLiesItem extends ArmorItem
    {
        /**
         * Material used only by this helmet. Every method returns a fixed value, and only the
         * defense method depends on the type: 4 for HELMET, 0 for any other type.
         */
        private static final ArmorMaterial MATERIAL = new ArmorMaterial()
        {
            @Override
            public int m_266425_(ArmorItem.Type type)
            {
                return 300;
            }

            @Override
            public int m_7366_(ArmorItem.Type type)
            {
                return type == ArmorItem.Type.HELMET ? 4 : 0;
            }

            @Override
            public int m_6646_()
            {
                return 9;
            }

            @Override
            public SoundEvent m_7344_()
            {
                return SoundEvents.f_11676_;
            }

            @Override
            public Ingredient m_6230_()
            {
                return Ingredient.m_43929_(Items.f_42417_);
            }

            @Override
            public String m_6082_()
            {
                return "eye_of_lies";
            }

            @Override
            public float m_6651_()
            {
                return 0.0F;
            }

            @Override
            public float m_6649_()
            {
                return 0.0F;
            }
        };

        public EyeOfLiesItem(Item.Properties properties)
        {
            super(MATERIAL, ArmorItem.Type.HELMET, properties);
        }

        @Override
        public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type)
        {
            // The same texture path is returned for every slot and layer type.
            return "classics:textures/models/armor/eye_of_lies_layer_1.png";
        }
    }

    public static final class PrancingTauntItem extends Item
    {
        public PrancingTauntItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            ItemStack stack = player.m_21120_(hand);
            // The sound plays on both sides with a random pitch of 0.4 / (r * 0.4 + 0.8), where r
            // is in [0, 1). This gives a range from about 0.33 to 0.5; for example, r = 0.5 gives
            // 0.4 / 1.0 = 0.4.
            level.m_6269_(null, player, SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5F,
                0.4F / (level.f_46441_.m_188501_() * 0.4F + 0.8F));
            if (!level.f_46443_)
            {
                TauntThrowEntity taunt = new TauntThrowEntity(ClassEntities.TAUNT_THROW.get(), player, level);
                Vec3 direction = player.m_20154_();
                // Spawns the projectile one block ahead horizontally along the look vector and 0.1
                // below eye height, then launches it along the full look direction at speed 1.5
                // with spread 1.0.
                taunt.m_6034_(player.m_20185_() + direction.f_82479_, player.m_20188_() - 0.1D, player.m_20189_() + direction.f_82481_);
                taunt.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.5F, 1.0F);
                level.m_7967_(taunt);
                // One item is removed per throw unless the ability flag f_35937_ is set.
                if (!player.m_150110_().f_35937_)
                {
                    stack.m_41774_(1);
                }
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    public static final class PhonographItem extends Item
    {
        /**
         * Length of the field in ticks (15 seconds). Its end time and the player's position at
         * activation are stored in persistent data for other code to read.
         */
        public static final int FIELD_TICKS = 300;

        public PhonographItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            if (!level.f_46443_)
            {
                ItemStack stack = player.m_21120_(hand);
                // A stack whose damage has reached its maximum only shows a message, and neither
                // the field nor the toggle is changed.
                if (stack.m_41773_() >= stack.m_41776_())
                {
                    player.m_5661_(Component.m_237115_("classics.phonograph.broken"), true);
                    return consumeBothSides(level, player, hand);
                }
                CompoundTag root = player.getPersistentData();
                // Using again while the field is still running switches it off early by setting
                // the end time to 0. Otherwise a new 300-tick field starts at the player's current
                // position.
                if (root.m_128454_("classics_phonograph_until") > level.m_46467_())
                {
                    root.m_128356_("classics_phonograph_until", 0L);
                    player.m_5661_(Component.m_237115_("classics.phonograph.off"), true);
                    return consumeBothSides(level, player, hand);
                }
                root.m_128356_("classics_phonograph_until", level.m_46467_() + FIELD_TICKS);
                root.m_128347_("classics_phonograph_x", player.m_20185_());
                root.m_128347_("classics_phonograph_y", player.m_20186_());
                root.m_128347_("classics_phonograph_z", player.m_20189_());
                level.m_6269_(null, player, SoundEvents.f_12210_.m_203334_(), SoundSource.PLAYERS, 1.0F, 0.8F);
                player.m_5661_(Component.m_237115_("classics.phonograph.on"), true);
            }
            return consumeBothSides(level, player, hand);
        }
    }

    public static final class PrayerBellItem extends Item
    {
        public PrayerBellItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            // The cooldown is checked only on the server side. During the 20-tick cooldown the use
            // is still reported as handled, with no sound or message.
            if (!level.f_46443_ && ready(player, "prayer_bell", 20))
            {
                level.m_6269_(null, player, SoundEvents.f_11700_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (level instanceof ServerLevel serverLevel)
                {
                    serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.2D, player.m_20189_(),
                        14, 0.4D, 0.5D, 0.4D, 0.02D);
                }
            }
            return consumeBothSides(level, player, hand);
        }
    }

    public static final class LanternItem extends Item
    {
        public LanternItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            if (!level.f_46443_)
            {
                ItemStack stack = player.m_21120_(hand);
                // Each use flips the stack tag "active". A missing tag reads as false, so the
                // first use turns the lantern on. The tag only stores the state, and the pitch is
                // higher when switching on.
                CompoundTag tag = data(stack);
                if (stack.m_41773_() >= stack.m_41776_())
                {
                    player.m_5661_(Component.m_237115_("classics.lantern.dead"), true);
                    return consumeBothSides(level, player, hand);
                }
                boolean active = !tag.m_128471_("active");
                tag.m_128379_("active", active);
                level.m_6269_(null, player, SoundEvents.f_12028_, SoundSource.PLAYERS, 0.6F,
                    active ? 1.3F : 0.9F);
            }
            return consumeBothSides(level, player, hand);
        }
    }

    public static final class MintBoxItem extends Item
    {
        public MintBoxItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            if (!level.f_46443_)
            {
                ItemStack stack = player.m_21120_(hand);
                CompoundTag tag = data(stack);
                // Like LanternItem, a fully damaged stack refuses to toggle, and the "active" flag
                // flips on each use. Here the new state is also reported to the player.
                if (stack.m_41773_() >= stack.m_41776_())
                {
                    player.m_5661_(Component.m_237115_("classics.mint_box.empty"), true);
                    return consumeBothSides(level, player, hand);
                }
                boolean active = !tag.m_128471_("active");
                tag.m_128379_("active", active);
                player.m_5661_(Component.m_237115_(active ? "classics.mint_box.on" : "classics.mint_box.off"), true);
                level.m_6269_(null, player, SoundEvents.f_11970_, SoundSource.PLAYERS, 0.7F, 1.3F);
            }
            return consumeBothSides(level, player, hand);
        }
    }

    public static final class FirstAidSyringeItem extends Item
    {
        public FirstAidSyringeItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public int m_8105_(ItemStack stack)
        {
            return 40;
        }

        @Override
        public UseAnim m_6164_(ItemStack stack)
        {
            return UseAnim.DRINK;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            ItemStack stack = player.m_21120_(hand);
            // Checked on both sides before starting to use the item, so a fully damaged syringe
            // never starts the drinking animation.
            if (stack.m_41773_() >= stack.m_41776_())
            {
                if (!level.f_46443_)
                {
                    player.m_5661_(Component.m_237115_("classics.syringe.empty"), true);
                }
                return InteractionResultHolder.m_19100_(stack);
            }
            player.m_6672_(hand);
            return consumeBothSides(level, player, hand);
        }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
        {
            if (!level.f_46443_ && entity instanceof Player player)
            {
                // Restores 6.0 through m_5634_, then damages the stack by 1. The callback runs if
                // that damage breaks the stack, passing the hand the player is currently using.
                player.m_5634_(6.0F);
                stack.m_41622_(1, player, damaged -> damaged.m_21190_(player.m_7655_()));
                level.m_6269_(null, player, SoundEvents.f_11871_, SoundSource.PLAYERS, 0.9F, 1.4F);
                if (level instanceof ServerLevel serverLevel)
                {
                    serverLevel.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                        5, 0.25D, 0.35D, 0.25D, 0.01D);
                }
            }
            return stack;
        }
    }

    /**
     * A pump weapon whose ammo count lives in the stack tag. Sneaking while using it reloads by
     * taking inventory items; a plain use fires 8 pellets as ray checks, at most one round per 16
     * ticks. A missing "ammo" tag reads as 0, so a new stack starts empty.
     */
    public static final class LoadedShotgunItem extends Item
    {
        public static final int CLIP_SIZE = 24;
        public static final int RELOAD_AMOUNT = 2;
        public static final String COOLDOWN_KEY = "shotgun";

        public LoadedShotgunItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            ItemStack stack = player.m_21120_(hand);
            if (level.f_46443_)
            {
                return consumeBothSides(level, player, hand);
            }

            CompoundTag tag = data(stack);
            int ammo = tag.m_128451_("ammo");
            if (player.m_6144_())
            {
                // Reload adds up to RELOAD_AMOUNT but caps at CLIP_SIZE. For example, 23 ammo
                // becomes 24, yet the full two items are still taken from the inventory.
                if (ammo < CLIP_SIZE && consumeAmmoItem(player))
                {
                    tag.m_128405_("ammo", Math.min(CLIP_SIZE, ammo + RELOAD_AMOUNT));
                    player.m_9236_().m_6269_(null, player, SoundEvents.f_11841_, SoundSource.PLAYERS, 0.9F, 0.75F);
                }
                return consumeBothSides(level, player, hand);
            }

            // The empty check comes before the cooldown, so dry clicks play a sound without
            // starting the 16-tick fire cooldown.
            if (ammo <= 0)
            {
                player.m_5661_(Component.m_237115_("classics.shotgun.empty"), true);
                player.m_9236_().m_6269_(null, player, SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.5F, 0.6F);
                return consumeBothSides(level, player, hand);
            }

            if (!ready(player, COOLDOWN_KEY, 16))
            {
                return consumeBothSides(level, player, hand);
            }
            // Ammo is reduced before firing, and each shot also costs 1 stack damage.
            tag.m_128405_("ammo", ammo - 1);
            fire(player);
            stack.m_41622_(1, player, damaged -> damaged.m_21190_(hand));
            return consumeBothSides(level, player, hand);
        }

        private static boolean consumeAmmoItem(Player player)
        {
            int remaining = RELOAD_AMOUNT;
            // Walks inventory slots in order and stops once two matching items have been taken.
            // The items may come from several partial stacks.
            for (int slot = 0; slot < player.m_150109_().m_6643_() && remaining > 0; slot++)
            {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                if (stack.m_150930_(Items.f_42403_))
                {
                    int take = Math.min(stack.m_41613_(), remaining);
                    stack.m_41774_(take);
                    remaining -= take;
                }
            }
            if (remaining > 0)
            {
                player.m_5661_(Component.m_237115_("classics.shotgun.no_ammo"), true);
                return false;
            }
            return true;
        }

        private static void fire(Player player)
        {
            Level level = player.m_9236_();
            Vec3 origin = player.m_146892_();
            Vec3 look = player.m_20154_().m_82541_();
            int pellets = 8;
            int hits = 0;
            for (int i = 0; i < pellets; i++)
            {
                double spread = 0.09D;
                // Each axis of the unit look vector gets a random offset in [-0.045, 0.045) and is
                // then normalized again, producing a narrow cone. Each pellet hits at most one
                // entity, and one target can be hit by several pellets.
                Vec3 direction = look.m_82520_((level.f_46441_.m_188500_() - 0.5D) * spread,
                    (level.f_46441_.m_188500_() - 0.5D) * spread,
                    (level.f_46441_.m_188500_() - 0.5D) * spread).m_82541_();
                // Pellets reach 18 blocks and deal 2 damage each, so a full volley on one target
                // deals up to 16.
                LivingEntity target = firstHitOnRay(level, player, origin, direction, 18.0D);
                if (target != null)
                {
                    hits++;
                    float damage = 2.0F;
                    target.m_6469_(level.m_269111_().m_269075_(player), damage);
                    // Knockback pushes against the reversed unjittered look direction, so every hit
                    // pushes the target the same way, away from the shooter.
                    target.m_147240_(0.22D, -look.f_82479_, -look.f_82481_);
                }
            }
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_6269_(null, player, SoundEvents.f_11687_, SoundSource.PLAYERS, 1.4F, 0.5F);
            level.m_6269_(null, player, SoundEvents.f_11928_, SoundSource.PLAYERS, 0.35F, 1.8F);
            if (level instanceof ServerLevel serverLevel)
            {
                Vec3 muzzle = origin.m_82549_(look.m_82490_(0.7D));
                serverLevel.m_8767_(ParticleTypes.f_123747_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
                serverLevel.m_8767_(ParticleTypes.f_123762_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                    10, 0.12D, 0.12D, 0.12D, 0.05D);
            }
            // The slam message needs at least 6 of the 8 pellets (8 * 0.75) to hit something.
            if (hits >= pellets * 0.75F)
            {
                player.m_5661_(Component.m_237115_("classics.shotgun.slam"), true);
            }
        }

        private static LivingEntity firstHitOnRay(Level level, Player shooter, Vec3 origin, Vec3 direction, double range)
        {
            Vec3 end = origin.m_82549_(direction.m_82490_(range));
            // Broad phase: a box spanning the whole segment, inflated by 1 block, collects
            // candidate living entities other than the shooter that pass m_6084_ and fail m_5833_.
            AABB box = new AABB(origin, end).m_82400_(1.0D);
            LivingEntity result = null;
            double nearest = Double.MAX_VALUE;
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, box,
                candidate -> candidate != shooter && candidate.m_6084_() && !candidate.m_5833_()))
            {
                // Narrow phase: each candidate's box, grown by 0.15, is clipped against the
                // segment. The candidate with the closest entry point wins. Distances are squared,
                // which keeps the comparison with the block hit consistent.
                AABB expanded = entity.m_20191_().m_82400_(0.15D);
                Vec3 hit = expanded.m_82371_(origin, end).orElse(null);
                if (hit == null)
                {
                    continue;
                }
                double distance = origin.m_82557_(hit);
                if (distance < nearest)
                {
                    nearest = distance;
                    result = entity;
                }
            }
            // A block closer than the nearest entity stops the pellet.
            BlockHitResult wall = level.m_45547_(new ClipContext(origin, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, shooter));
            // If no entity was hit, nearest stays at Double.MAX_VALUE, so any block hit returns
            // null, which matches the no-target result anyway.
            if (wall.m_6662_() != HitResult.Type.MISS && origin.m_82557_(wall.m_82450_()) < nearest)
            {
                return null;
            }
            return result;
        }
    }

    public static final class SealOfRespiteItem extends Item
    {
        public SealOfRespiteItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer)
            {
                // Uses the player's own respawn position only when one exists and lies in the
                // current dimension. Otherwise it falls back to the level's shared spawn from
                // m_220360_, so the teleport never crosses dimensions.
                BlockPos spawn = serverPlayer.m_8961_();
                if (spawn == null || serverPlayer.m_8963_() != level.m_46472_())
                {
                    spawn = level.m_220360_();
                }
                // Centers the player on the block and places them one block above it, keeping
                // their current rotation.
                serverPlayer.m_8999_((ServerLevel) level, spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.0D,
                    spawn.m_123343_() + 0.5D, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                // Resets f_19789_ after the teleport, so falling before it causes no damage on
                // landing at the destination.
                serverPlayer.f_19789_ = 0.0F;
                level.m_6269_(null, serverPlayer, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.1F);
                if (level instanceof ServerLevel serverLevel)
                {
                    serverLevel.m_8767_(ParticleTypes.f_123760_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0D,
                        serverPlayer.m_20189_(), 60, 0.4D, 0.9D, 0.4D, 0.02D);
                }
                // One seal is consumed on every successful use, with no check for creative-style
                // ability flags, unlike PrancingTauntItem.
                player.m_21120_(hand).m_41774_(1);
            }
            return consumeBothSides(level, player, hand);
        }
    }

    /**
     * Two separate abilities: holding use streams jet start and stop packets to the server, which
     * stores the state in the JET_KEY persistent flag, and a key-triggered burst sets nearby
     * entities in front of the player on fire and damages them.
     */
    public static final class BurningResentmentItem extends Item
    {
        public static final String COOLDOWN_KEY = "resentment";
        public static final String JET_KEY = "classics_resentment_jet";

        /**
         * A static client-side latch shared by every instance. While use is held, it keeps
         * repeated use calls from sending more than one start packet, and it ensures a stop packet
         * is sent only after a start.
         */
        private static boolean pressSent;

        public BurningResentmentItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
        {
            ItemStack stack = player.m_21120_(hand);
            // Only the client sends. The server side of this method just returns the result, and
            // the jet state reaches the server through ResentmentJetPacket.
            if (level.f_46443_ && !pressSent)
            {
                ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.ResentmentJetPacket(true));
                pressSent = true;
            }
            return InteractionResultHolder.m_19096_(stack);
        }

        /**
         * Must be called when the use key is released. If it is not, pressSent stays true, and no
         * new start packet is sent until it is reset.
         */
        public static void onClientUseKeyRelease()
        {
            if (pressSent)
            {
                pressSent = false;
                ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.ResentmentJetPacket(false));
            }
        }

        public static boolean isJetting(Player player)
        {
            return player.getPersistentData().m_128471_(JET_KEY);
        }

        public static void setJet(Player player, boolean active)
        {
            player.getPersistentData().m_128379_(JET_KEY, active);
        }

        public static void burst(Player player)
        {
            Level level = player.m_9236_();
            // A 200-tick (10 second) cooldown, started as soon as the check passes, even if no
            // entity is in range.
            if (!ready(player, COOLDOWN_KEY, 200))
            {
                player.m_5661_(Component.m_237110_("classics.message.cooldown", cooldownLeft(player, COOLDOWN_KEY)), true);
                return;
            }
            Vec3 direction = player.m_20154_().m_82541_();
            // The search area is the player's box grown by 8 horizontally and 5 vertically.
            AABB area = player.m_20191_().m_82377_(8.0D, 5.0D, 8.0D);
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, area,
                candidate -> candidate != player && candidate.m_6084_()))
            {
                Vec3 to = entity.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                // A positive dot product keeps only entities in the half-space in front of the
                // look direction, whatever their distance within the box. An entity straight ahead
                // scores 1 and one directly behind scores -1, so the burst skips it.
                if (direction.m_82526_(to) > 0.0D)
                {
                    // Each affected entity is set burning with a value of 10 through m_20254_ and
                    // takes 9 damage attributed to the player.
                    entity.m_20254_(10);
                    entity.m_6469_(level.m_269111_().m_269075_(player), 9.0F);
                }
            }
            level.m_6269_(null, player, SoundEvents.f_11705_, SoundSource.PLAYERS, 1.2F, 0.7F);
            if (level instanceof ServerLevel serverLevel)
            {
                // The particles are centered 2 blocks ahead of the player's eyes along the look
                // direction.
                Vec3 origin = player.m_146892_().m_82549_(direction.m_82490_(2.0D));
                serverLevel.m_8767_(ParticleTypes.f_123755_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    40, 1.6D, 1.0D, 1.6D, 0.05D);
                serverLevel.m_8767_(ParticleTypes.f_123744_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    60, 1.8D, 1.2D, 1.8D, 0.08D);
            }
        }
    }
}
