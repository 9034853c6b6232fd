/*
 * Draws the protector cane entity as its item stack in the ground display context, raised, spun
 * about one axis and tilted a fixed 90 degrees. The spin angle is derived from partialTick
 * together with the entity's previous and current spin values, so it changes between ticks. An
 * empty stack is swapped for a fixed vanilla item, so the entity is never drawn with no item.
 */
package cn.ixvemex.classics.client;

import cn.ixvemex.classics.ProtectorCaneEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ProtectorCaneRenderer extends EntityRenderer<ProtectorCaneEntity> {
    private final ItemRenderer itemRenderer;

    public ProtectorCaneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.25F;
    }

    @Override
    public void m_7392_(ProtectorCaneEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        ItemStack stack = entity.m_7846_();
        // The substitute is created only for this draw; the entity's own stack is left as it is.
        if (stack.m_41619_()) {
            stack = new ItemStack(Items.f_42383_);
        }

        // Uses both spinDegreesO and spinDegrees, so the entity must keep both fields updated each
        // tick.
        float spin = Mth.m_14179_(partialTick, entity.spinDegreesO, entity.spinDegrees);
        poseStack.m_85837_(0.0D, 0.35D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        poseStack.m_85841_(1.15F, 1.15F, 1.15F);
        // The entity's level and id are passed through to the item renderer along with the spun
        // pose.
        this.itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, poseStack,
                buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ProtectorCaneEntity entity) {
        // Returns the shared block atlas location, not a cane-specific texture.
        return TextureAtlas.f_118259_;
    }
}
