// Stand-in for Minecraft 1.20.1, written for this mod: buffers per render type, plus a recording source a run can read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Keeps one recorded buffer per render type, in the order they were asked for. */
    class Recording implements MultiBufferSource {
        public final Map<RenderType, Recorded> buffers = new LinkedHashMap<>();

        @Override
        public Recorded m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Recorded());
        }
    }

    /** Records each vertex position after the pose matrix, and how many vertices were ended. */
    class Recorded implements VertexConsumer {
        public final List<Vector3f> positions = new ArrayList<>();
        public int vertices;

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            positions.add(pose.transformPosition(new Vector3f(x, y, z)));
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            return this;
        }

        @Override
        public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices++;
        }
    }
}
