/*
 * Renders ForgottenFaithItem through GeckoLib with a chosen model, scale and grip height. The
 * constructor stores the scale and grip and also passes the scale to GeckoLib's withScale. After
 * super's preRender, preRender applies the WeaponGrip hold transform, but only on the first pass
 * and only in contexts WeaponGrip.isHand accepts. It then stacks the first-person block pose on
 * top when the held stack is blocking in a first-person context. The default constructor uses
 * FaithModel at scale 1.2 and grip -0.4375; redTassel uses the red-tassel skin at 1.47 and -0.75.
 */
package cn.ixvemex.classics.client;

import cn.ixvemex.classics.ClassicsSpecialItems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib item renderer for Forgotten Faith and its skins. In hand contexts it applies the
 * weapon grip for the given model scale and grip height, plus the first-person block pose
 * while blocking.
 */
public final class ForgottenFaithItemRenderer extends GeoItemRenderer<ClassicsSpecialItems.ForgottenFaithItem> {

    private final float modelScale;
    private final float gripY;

    public ForgottenFaithItemRenderer() {
        this(new ClassicsGeoModels.FaithModel<>(), 1.2F, -0.4375F);
    }

    public ForgottenFaithItemRenderer(GeoModel<ClassicsSpecialItems.ForgottenFaithItem> model,
            float modelScale, float gripY) {
        super(model);
        this.modelScale = modelScale;
        this.gripY = gripY;
        // The same modelScale is passed to WeaponGrip.apply, so the GeckoLib scale and the grip
        // offset stay consistent for each skin.
        this.withScale(modelScale);
    }

    public static ForgottenFaithItemRenderer redTassel() {
        return new ForgottenFaithItemRenderer(
                new ClassicsGeoModels.SkinModel<>(ClassicsGeoModels.RED_TASSEL_GEO,
                        ClassicsGeoModels.RED_TASSEL_TEXTURE),
                1.47F, -0.75F);
    }

    @Override
    public void preRender(PoseStack poseStack, ClassicsSpecialItems.ForgottenFaithItem animatable,
            BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Skipping re-renders keeps the grip transforms from being pushed onto the pose stack a
        // second time in one frame.
        if (isReRender) {
            return;
        }
        ItemDisplayContext ctx = this.renderPerspective;
        if (!WeaponGrip.isHand(ctx)) {
            return;
        }
        WeaponGrip.apply(poseStack, modelScale, gripY, 0F);

        // Runs after the grip, so the block pose is applied on top of the already-gripped pose
        // stack rather than replacing it.
        if (WeaponGrip.isBlocking(this.getCurrentItemStack())
                && WeaponGrip.isFirstPerson(ctx)) {
            WeaponGrip.applyFirstPersonBlock(poseStack, ctx);
        }
    }
}
