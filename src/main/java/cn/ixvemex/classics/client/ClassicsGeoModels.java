/*
 * Collects the resource locations for the mod's GeckoLib weapon skins: a geometry and texture pair
 * per skin, one shared empty animation, and a Fangtian texture with a mesh path. SkinModel turns
 * any geometry and texture pair into a GeoModel. It returns the same resources for every
 * animatable and always answers the shared empty animation for animations. CaneModel and
 * FaithModel are preset pairs. Renderers choose a skin by building one of these:
 * ForgottenFaithItemRenderer uses FaithModel by default and a SkinModel with the red-tassel pair
 * for its redTassel variant.
 */
package cn.ixvemex.classics.client;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model resources for the Classics weapon skins. */
final class ClassicsGeoModels {

    /**
     * Every SkinModel returns this one file from getAnimationResource, so all skins share a single
     * animation resource.
     */
    static final ResourceLocation EMPTY_ANIMATION = new ResourceLocation("classics",
            "animations/empty.animation.json");

    static final ResourceLocation CANE_GEO = new ResourceLocation("classics",
            "geo/protectors_cane.geo.json");
    static final ResourceLocation CANE_TEXTURE = new ResourceLocation("classics",
            "textures/entity/protectors_cane_geo.png");

    static final ResourceLocation FAITH_GEO = new ResourceLocation("classics",
            "geo/forgotten_faith.geo.json");
    static final ResourceLocation FAITH_TEXTURE = new ResourceLocation("classics",
            "textures/entity/forgotten_faith_geo.png");

    static final ResourceLocation CHINESE_SWORD_GEO = new ResourceLocation("classics",
            "geo/cane_chinese_sword.geo.json");
    static final ResourceLocation CHINESE_SWORD_TEXTURE = new ResourceLocation("classics",
            "textures/entity/cane_chinese_sword_geo.png");

    static final ResourceLocation THOUSAND_BLADE_GEO = new ResourceLocation("classics",
            "geo/cane_thousand_blade.geo.json");
    static final ResourceLocation THOUSAND_BLADE_TEXTURE = new ResourceLocation("classics",
            "textures/entity/cane_thousand_blade_geo.png");

    static final ResourceLocation RED_TASSEL_GEO = new ResourceLocation("classics",
            "geo/faith_red_tassel_spear.geo.json");
    static final ResourceLocation RED_TASSEL_TEXTURE = new ResourceLocation("classics",
            "textures/entity/faith_red_tassel_spear_geo.png");

    /** Fangtian halberd texture and mesh */
    static final ResourceLocation FANGTIAN_TEXTURE = new ResourceLocation("classics",
            "textures/entity/fangtian_halberd_geo.png");
    /**
     * A JSON mesh under models/item rather than a geo file, so it is not a geometry and texture
     * pair of the kind SkinModel takes.
     */
    static final ResourceLocation FANGTIAN_MESH = new ResourceLocation("classics",
            "models/item/fangtian_halberd.mesh.json");

    private ClassicsGeoModels() {
    }

    /**
     * Holds one geometry and one texture, set in the constructor and never changed. Every getter
     * ignores the animatable, so each instance draws every item it renders with the same skin.
     */
    static class SkinModel<T extends GeoAnimatable> extends GeoModel<T> {
        private final ResourceLocation geo;
        private final ResourceLocation texture;

        SkinModel(ResourceLocation geo, ResourceLocation texture) {
            this.geo = geo;
            this.texture = texture;
        }

        @Override
        public ResourceLocation getModelResource(T animatable) {
            return geo;
        }

        @Override
        public ResourceLocation getTextureResource(T animatable) {
            return texture;
        }

        /**
         * Not stored per skin; always the shared EMPTY_ANIMATION.
         */
        @Override
        public ResourceLocation getAnimationResource(T animatable) {
            return EMPTY_ANIMATION;
        }
    }

    /**
     * CaneModel and FaithModel only fix the constructor arguments, so a new skin can be a plain
     * SkinModel, as the red-tassel renderer does.
     */
    static final class CaneModel<T extends GeoAnimatable> extends SkinModel<T> {
        CaneModel() {
            super(CANE_GEO, CANE_TEXTURE);
        }
    }

    static final class FaithModel<T extends GeoAnimatable> extends SkinModel<T> {
        FaithModel() {
            super(FAITH_GEO, FAITH_TEXTURE);
        }
    }
}
