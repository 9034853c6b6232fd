/*
 * A GeckoLib item renderer shared by several hand-held weapons. The default constructor builds the
 * cane, and two factories build the Chinese sword and the thousand-blade, each with its own geo
 * model, texture, scale and grip offset. The same scale goes to GeckoLib through withScale and to
 * WeaponGrip, so the grip offset allows for it. After GeckoLib's own preRender, hand contexts get
 * WeaponGrip.apply; other contexts and re-render passes keep the base transform.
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

public final class ProtectorsCaneItemRenderer
        extends GeoItemRenderer<ClassicsSpecialItems.ProtectorsCaneItem> {
    /**
     * Must equal the value passed to withScale, because WeaponGrip derives its horizontal offset
     * from it.
     */
    private final float modelScale;
    private final float gripY;
    /**
     * All three presets pass 0, so WeaponGrip adds no extra rotation for them.
     */
    private final float extraZRot;

    public ProtectorsCaneItemRenderer() {
        this(new ClassicsGeoModels.CaneModel<>(), 0.62F, -1.09375F, 0.0F);
    }

    public ProtectorsCaneItemRenderer(GeoModel<ClassicsSpecialItems.ProtectorsCaneItem> model,
            float modelScale, float gripY, float extraZRot) {
        super(model);
        this.modelScale = modelScale;
        this.gripY = gripY;
        this.extraZRot = extraZRot;
        this.withScale(modelScale);
    }

    public static ProtectorsCaneItemRenderer chineseSword() {
        return new ProtectorsCaneItemRenderer(
                new ClassicsGeoModels.SkinModel<>(ClassicsGeoModels.CHINESE_SWORD_GEO,
                        ClassicsGeoModels.CHINESE_SWORD_TEXTURE),
                0.62F, -1.3875F, 0.0F);
    }

    public static ProtectorsCaneItemRenderer thousandBlade() {
        return new ProtectorsCaneItemRenderer(
                new ClassicsGeoModels.SkinModel<>(ClassicsGeoModels.THOUSAND_BLADE_GEO,
                        ClassicsGeoModels.THOUSAND_BLADE_TEXTURE),
                0.88F, -1.425F, 0.0F);
    }

    @Override
    public void preRender(PoseStack poseStack, ClassicsSpecialItems.ProtectorsCaneItem animatable, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Called first, so the grip offset stacks on the transform GeckoLib has already set up.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
        // Re-render passes return early, so the offset is added only on the first pass.
        if (isReRender) {
            return;
        }
        // Reads the display context that GeoItemRenderer stores for the item being drawn.
        ItemDisplayContext ctx = this.renderPerspective;
        if (!WeaponGrip.isHand(ctx)) {
            return;
        }
        WeaponGrip.apply(poseStack, modelScale, gripY, extraZRot);
    }
}
