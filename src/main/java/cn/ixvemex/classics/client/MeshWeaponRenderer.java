/*
 * Draws a weapon item from a JSON mesh resource that is read once, on the first draw. mesh() loads
 * the resource named by meshId and Mesh.parse turns its polygon faces into flat per-vertex arrays
 * with one normal per face. The render method then writes every indexed vertex through the current
 * pose with the given texture. Only hand contexts get the WeaponGrip offset, and the block pose is
 * added on top only in first person while the stack carries the blocking flag.
 */
package cn.ixvemex.classics.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直接按网格模型绘制武器：读取 mesh json（顶点 + 带 UV 的多边形面），
 * 把每个多边形扇形三角化后逐顶点写入。
 */
public final class MeshWeaponRenderer extends BlockEntityWithoutLevelRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger("classics/mesh");

    private final ResourceLocation meshId;
    private final ResourceLocation texture;
    private final float modelScale;
    private final float gripY;
    /** 是否在第一人称格挡时叠加专属姿态 */
    private final boolean firstPersonBlock;
    /**
     * Stays null when loading failed, so every later draw returns early and draws nothing.
     */
    private Mesh mesh;
    /**
     * Set on the first call to mesh() whether or not loading succeeds, so a missing or broken
     * resource is logged once and never retried.
     */
    private boolean triedLoad;

    /** 方天画戟：启用第一人称格挡姿态 */
    public static MeshWeaponRenderer fangtian() {
        // Uses scale 0.4, grip offset -1.125 (which WeaponGrip.apply turns into a vertical shift
        // of 0.615) and the first-person block pose.
        return new MeshWeaponRenderer(ClassicsGeoModels.FANGTIAN_MESH, ClassicsGeoModels.FANGTIAN_TEXTURE, 0.4F,
                -1.125F, true);
    }

    public MeshWeaponRenderer(ResourceLocation meshId, ResourceLocation texture, float modelScale, float gripY,
            boolean firstPersonBlock) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.meshId = meshId;
        this.texture = texture;
        this.modelScale = modelScale;
        this.gripY = gripY;
        this.firstPersonBlock = firstPersonBlock;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, int packedOverlay) {
        // A null result means the load failed; returning here leaves the pose stack untouched.
        Mesh loaded = mesh();
        if (loaded == null) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85841_(modelScale, modelScale, modelScale);
        poseStack.m_252880_(0.5F, 0.51F, 0.5F);
        // 只在手持（第一/三人称）状态下应用握持修正，物品 GUI 状态下保持 mesh 原样
        if (WeaponGrip.isHand(ctx)) {
            WeaponGrip.apply(poseStack, modelScale, gripY, 0);
            // Runs after WeaponGrip.apply, so the block rotation acts on the grip-adjusted pose,
            // not on the raw mesh.
            if (firstPersonBlock && WeaponGrip.isFirstPerson(ctx) && WeaponGrip.isBlocking(stack)) {
                WeaponGrip.applyFirstPersonBlock(poseStack, ctx);
            }
        }
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(texture));
        PoseStack.Pose last = poseStack.m_85850_();
        Matrix4f pose = last.m_252922_();
        Matrix3f normal = last.m_252943_();

        float[] p = loaded.positions;
        float[] uv = loaded.uvs;
        float[] n = loaded.normals;
        int[] idx = loaded.indices;
        // Each index selects slots vi*3 to vi*3+2 in positions and normals and vi*2 to vi*2+1 in
        // uvs; for example, index 4 reads positions 12 to 14 and uvs 8 to 9. Vertices come out in
        // the groups of three that parse wrote.
        for (int i = 0; i < idx.length; i++) {
            int vi = idx[i];
            consumer.m_252986_(pose, p[vi * 3], p[vi * 3 + 1], p[vi * 3 + 2])
                    .m_6122_(255, 255, 255, 255)
                    .m_7421_(uv[vi * 2], uv[vi * 2 + 1])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(packedLight)
                    .m_252939_(normal, n[vi * 3], n[vi * 3 + 1], n[vi * 3 + 2])
                    .m_5752_();
        }
        poseStack.m_85849_();
    }

    /**
     * Loads lazily on first use and caches the result, including a null from a failed load, for
     * every later call.
     */
    private Mesh mesh() {
        if (triedLoad) {
            return mesh;
        }
        // Set before the try, so an exception still counts as the one attempt.
        triedLoad = true;
        try {
            // The empty Optional becomes null, which selects the not-found branch.
            Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(meshId).orElse(null);
            if (resource == null) {
                LOGGER.error("找不到网格模型 {}", meshId);
                return null;
            }
            // Try-with-resources closes the reader and the stream even when parsing throws.
            try (InputStream stream = resource.m_215507_();
                    InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                mesh = Mesh.parse(root);
            }
        } catch (Exception exception) {
            LOGGER.error("读取网格模型失败 {}", meshId, exception);
        }
        return mesh;
    }

    /** 解析后的平铺三角网： positions/uvs 已按三角顶点展开。 */
    private static final class Mesh {
        /**
         * Three floats per vertex in positions and normals, two in uvs (already divided by the
         * texture size), and one entry per vertex in indices.
         */
        final float[] positions;
        final float[] uvs;
        final float[] normals;
        final int[] indices;

        Mesh(float[] positions, float[] uvs, float[] normals, int[] indices) {
            this.positions = positions;
            this.uvs = uvs;
            this.normals = normals;
            this.indices = indices;
        }

        /**
         * Expects textureWidth and textureHeight, a flat vertices array of x, y, z triples, and
         * faces, each an array of corners with a "v" vertex number and a "uv" pixel pair. A
         * missing key makes Gson's get return null, which throws and is caught in mesh().
         */
        static Mesh parse(JsonObject root) {
            float tw = root.get("textureWidth").getAsFloat();
            float th = root.get("textureHeight").getAsFloat();
            JsonArray verts = root.getAsJsonArray("vertices");
            // Vertex k occupies src[3k] to src[3k+2].
            float[] src = new float[verts.size()];
            for (int i = 0; i < verts.size(); i++) {
                src[i] = verts.get(i).getAsFloat();
            }
            List<Float> pos = new ArrayList<>();
            List<Float> uv = new ArrayList<>();
            List<Float> nrm = new ArrayList<>();
            List<Integer> idx = new ArrayList<>();
            // Counts emitted vertices; each gets its own index, so indices run 0, 1, 2 and so on,
            // and corners shared by faces are duplicated rather than reused.
            int next = 0;
            for (JsonElement element : root.getAsJsonArray("faces")) {
                JsonArray corners = element.getAsJsonArray();
                // A face needs at least three corners to form a triangle; shorter faces are
                // dropped.
                if (corners.size() < 3) {
                    continue;
                }
                int n = corners.size();
                float[] xs = new float[n];
                float[] ys = new float[n];
                float[] zs = new float[n];
                float[] us = new float[n];
                float[] vs = new float[n];
                for (int i = 0; i < n; i++) {
                    JsonObject corner = corners.get(i).getAsJsonObject();
                    int vi = corner.get("v").getAsInt();
                    JsonArray uvArr = corner.getAsJsonArray("uv");
                    xs[i] = src[vi * 3];
                    ys[i] = src[vi * 3 + 1];
                    zs[i] = src[vi * 3 + 2];
                    // Pixel UVs are divided by the texture size; for example, u = 32 on a 64-wide
                    // texture becomes 0.5.
                    us[i] = uvArr.get(0).getAsFloat() / tw;
                    vs[i] = uvArr.get(1).getAsFloat() / th;
                }
                // 面法线：由首三角形叉乘
                float ax = xs[1] - xs[0];
                float ay = ys[1] - ys[0];
                float az = zs[1] - zs[0];
                float bx = xs[2] - xs[0];
                float by = ys[2] - ys[0];
                float bz = zs[2] - zs[0];
                // Cross product of a and b. Corners (0,0,0), (1,0,0) and (0,1,0) give a = (1,0,0),
                // b = (0,1,0) and n = (0,0,1), so counter-clockwise corners face toward +Z.
                float nx = ay * bz - az * by;
                float ny = az * bx - ax * bz;
                float nz = ax * by - ay * bx;
                float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                // Coincident or collinear first corners give a near-zero length; the normal falls
                // back to +Y instead of dividing by about zero.
                if (len < 1.0E-6F) {
                    nx = 0.0F;
                    ny = 1.0F;
                    nz = 0.0F;
                } else {
                    nx /= len;
                    ny /= len;
                    nz /= len;
                }
                // 扇形三角化（适用于凸多边形）
                for (int i = 1; i + 1 < n; i++) {
                    // Triangle i is corners (0, i, i+1), so n corners give n-2 triangles; a quad
                    // yields (0,1,2) and (0,2,3), six vertices in all.
                    push(pos, uv, nrm, idx, next++, xs[0], ys[0], zs[0], us[0], vs[0], nx, ny, nz);
                    push(pos, uv, nrm, idx, next++, xs[i], ys[i], zs[i], us[i], vs[i], nx, ny, nz);
                    push(pos, uv, nrm, idx, next++, xs[i + 1], ys[i + 1], zs[i + 1], us[i + 1], vs[i + 1], nx, ny, nz);
                }
            }
            // The boxed lists are unboxed into primitive arrays so the render loop indexes them
            // directly.
            return new Mesh(toArray(pos), toArray(uv), toArray(nrm), toInt(idx));
        }

        /**
         * Appends one vertex to all four lists in step, so slot k of each list describes the same
         * vertex.
         */
        private static void push(List<Float> pos, List<Float> uv, List<Float> nrm, List<Integer> idx, int index,
                float x, float y, float z, float u, float v, float nx, float ny, float nz) {
            pos.add(x);
            pos.add(y);
            pos.add(z);
            uv.add(u);
            uv.add(v);
            nrm.add(nx);
            nrm.add(ny);
            nrm.add(nz);
            idx.add(index);
        }

        /**
         * Copies element by element, unboxing each Float.
         */
        private static float[] toArray(List<Float> list) {
            float[] out = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                out[i] = list.get(i);
            }
            return out;
        }

        private static int[] toInt(List<Integer> list) {
            int[] out = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                out[i] = list.get(i);
            }
            return out;
        }
    }
}
