// Stand-in for GeckoLib 4, written for this mod: item renderer; sets its state, runs preRender, then records what it would draw (draws nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    /** What a render drew: model and texture, the display context and the pose matrix after preRender. */
    public record Drawn(ResourceLocation model, ResourceLocation texture, ItemDisplayContext context, Matrix4f pose) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected ItemStack currentItemStack;
    protected ItemDisplayContext renderPerspective;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoItemRenderer(GeoModel<T> model) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.model = model;
    }

    public GeoItemRenderer<T> withScale(float scale) {
        scaleWidth = scale;
        scaleHeight = scale;
        return this;
    }

    public ItemStack getCurrentItemStack() {
        return currentItemStack;
    }

    /** Scales the model, then moves it to the item's centre (not on a re-render). */
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        if (!isReRender) {
            poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
            poseStack.m_252880_(0.5F, 0.51F, 0.5F);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        animatable = (T) stack.m_41720_();
        currentItemStack = stack;
        renderPerspective = context;
        ResourceLocation geo = model.getModelResource(animatable);
        ResourceLocation texture = model.getTextureResource(animatable);
        VertexConsumer buffer = buffers == null ? null : buffers.m_6299_(RenderType.m_110458_(texture));
        poseStack.m_85836_();
        // The partial tick is fixed at 0 here, where GeckoLib passes the client's current frame
        // time.
        preRender(poseStack, animatable, model.getBakedModel(geo), buffers, buffer, false, 0, packedLight,
                packedOverlay, 1, 1, 1, 1);
        drawn.add(new Drawn(geo, texture, context, new Matrix4f(poseStack.m_85850_().m_252922_())));
        poseStack.m_85849_();
    }
}
