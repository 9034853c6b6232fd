/*
 * Draws the taunt decoy with the wild-dog box model at 0.14 scale, bobbing slightly over time and
 * turned by the entity yaw. The model is translated so its horizontal centre and lowest point sit
 * at the entity origin. The quads, loaded once in the constructor, are written four vertices at a
 * time with one normal per quad and the model's texture.
 */
package cn.ixvemex.classics.client;

import cn.ixvemex.classics.TauntDecoyEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** 诱饵分身渲染器：按野狗模型缩小并轻微上下浮动绘制。 */
public final class TauntDecoyRenderer extends EntityRenderer<TauntDecoyEntity> {
    private static final float MODEL_SCALE = 0.14F;
    private WildDogBbModel model;

    public TauntDecoyRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.35F;
        // Loaded once per renderer, so every decoy shares the same quads.
        this.model = WildDogBbModel.load(context.m_174026_());
    }

    @Override
    public void m_7392_(TauntDecoyEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        // Uses tick count plus partialTick times 0.12 and is scaled by 0.025, so the bob changes
        // smoothly between ticks.
        float bob = Mth.m_14031_((entity.f_19797_ + partialTick) * 0.12F) * 0.025F;
        // The constant 0.025 is added to the bob and lifts the model slightly above the entity
        // origin.
        poseStack.m_85837_(0.0D, 0.025D + bob, 0.0D);
        // 180 - entityYaw: a yaw of 0 turns the model 180 degrees, so model and entity yaw are
        // half a turn apart.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        // Applied after scaling, so the offsets are in model units taken from the model's own
        // extents.
        poseStack.m_252880_(-model.centerX(), -model.minY(), -model.centerZ());

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(WildDogBbModel.TEXTURE_LOCATION));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normalMatrix = poseStack.m_85850_().m_252943_();
        for (WildDogBbModel.Quad quad : model.quads()) {
            // Every quad contributes exactly four vertices, all sharing quad.normal.
            for (int i = 0; i < 4; i++) {
                Vector3f point = quad.positions[i];
                consumer.m_252986_(pose, point.x(), point.y(), point.z())
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(quad.u[i] / 64.0F, quad.v[i] / 64.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(packedLight)
                        .m_252939_(normalMatrix, quad.normal.x(), quad.normal.y(), quad.normal.z())
                        .m_5752_();
            }
        }
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(TauntDecoyEntity entity) {
        return WildDogBbModel.TEXTURE_LOCATION;
    }
}
