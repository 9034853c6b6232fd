/*
 * Static helpers shared by the weapon renderers. They test whether a display context is a hand or
 * a first-person hand, read a blocking flag from the stack's NBT, and add the grip offset and the
 * block rotation to a pose stack. Callers check isHand before apply, and call apply before
 * applyFirstPersonBlock.
 */
package cn.ixvemex.classics.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * 武器握持姿态工具：把"模型缩放 / 握杆点"的通用变换封成
 * 一套工具，供 GeoItemRenderer / BEWLR 通用。
 */
final class WeaponGrip {
    private WeaponGrip() {
    }

    /**
     * 是否在手（第三/第一人称主副手）。地面/GUI/头盔等都不算，只有在手时才应用握持偏移。
     */
    static boolean isHand(ItemDisplayContext ctx) {
        return ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
    }

    /** 是否第一人称视角。 */
    static boolean isFirstPerson(ItemDisplayContext ctx) {
        return ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
    }

    /**
     * 应用模型原点到握杆点的整体偏移。
     *
     * {@code gripY} 是握杆点的纵向偏移（格为单位）。 {@code extraZRot} 是握持时额外绕 Z 轴旋转的角度。
     *
     * (0.5 / scale) - 0.5 用于抵消缩放后物品中心在水平方向上的偏移。 先平移再绕 Z 旋转。
     */
    static void apply(PoseStack poseStack, float modelScale, float gripY, float extraZRot) {
        // Scale 0.4 gives 0.5/0.4 - 0.5 = 0.75 and scale 0.62 gives about 0.306; modelScale must
        // be non-zero, because 0 makes this infinite.
        float side = 0.5F / modelScale - 0.5F;
        // For gripY -1.125 the vertical shift is -0.51 + 1.125 = 0.615.
        poseStack.m_252880_(side, -0.51F - gripY, side);
        // Zero skips the rotation entirely.
        if (extraZRot != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(extraZRot));
        }
    }

    /**
     * 第一人称格挡姿态：绕 Z 轴转 78°（副手镜像为 -78°），再绕 X 轴压 -18°，把武器横在身前。
     */
    static void applyFirstPersonBlock(PoseStack poseStack, ItemDisplayContext ctx) {
        boolean isLeft = ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        // Only the first-person left hand flips the sign; every other context uses the right-hand
        // angle.
        float sign = isLeft ? -1.0F : 1.0F;
        poseStack.m_252781_(Axis.f_252403_.m_252977_(sign * 78.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-18.0F));
    }

    /**
     * "格挡"姿态激活判断：读 NBT 的 {@code blocking} 标记。
     */
    static boolean isBlocking(ItemStack stack) {
        // A null stack or a stack without a tag returns false before any tag read.
        return stack != null && stack.m_41782_()
                && stack.m_41783_().m_128471_("blocking");
    }
}
