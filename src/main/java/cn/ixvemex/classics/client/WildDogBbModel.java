/*
 * Loads a JSON model resource and bakes it into a flat list of textured quads, together with the
 * axis-aligned bounds of every baked corner. The constructor indexes elements and groups by uuid,
 * then walks the outliner tree; each group passed on the way down adds a bone, and each element
 * reached has its textured faces turned into quads. Each corner is rotated first by its cube
 * rotation, then by its bones from innermost to outermost. After construction the quads and bounds
 * stay fixed and are read through the package-private accessors.
 */
package cn.ixvemex.classics.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3f;

final class WildDogBbModel {
	static final ResourceLocation MODEL_LOCATION =
		new ResourceLocation("classics", "bbmodel/wild_dog.bbmodel");
	static final ResourceLocation TEXTURE_LOCATION =
		new ResourceLocation("classics", "textures/entity/wild_dog.png");

	/**
	 * Filled only during construction, in outliner traversal order; the six bounds below start at
	 * opposite infinities so the first included point sets them all.
	 */
	private final List<Quad> quads = new ArrayList<>();
	private float minX = Float.POSITIVE_INFINITY;
	private float minY = Float.POSITIVE_INFINITY;
	private float minZ = Float.POSITIVE_INFINITY;
	private float maxX = Float.NEGATIVE_INFINITY;
	private float maxY = Float.NEGATIVE_INFINITY;
	private float maxZ = Float.NEGATIVE_INFINITY;

	static WildDogBbModel load(ResourceManager resources) {
		// The reader is opened by the resource manager and closed by the try block; JSON or lookup
		// failures surface as RuntimeException and are wrapped together with I/O errors.
		try (BufferedReader reader = resources.m_215597_(MODEL_LOCATION)) {
			return new WildDogBbModel(JsonParser.parseReader(reader).getAsJsonObject());
		} catch (final IOException | RuntimeException exception) {
			throw new IllegalStateException("无法读取跃动的嘲弄牛奶盒模型 " + MODEL_LOCATION, exception);
		}
	}

	private WildDogBbModel(JsonObject root) {
		final var elements = new HashMap<String, JsonObject>();
		for (final var element : root.getAsJsonArray("elements")) {
			final var object = element.getAsJsonObject();
			elements.put(object.get("uuid").getAsString(), object);
		}
		final var groups = new HashMap<String, Bone>();
		for (final var group : root.getAsJsonArray("groups")) {
			final var object = group.getAsJsonObject();
			groups.put(object.get("uuid").getAsString(),
				new Bone(vector(object.getAsJsonArray("origin")), readRotation(object)));
		}
		// Each root node starts with an empty bone chain; a fresh list is passed so top-level
		// siblings never share bones.
		for (final var node : root.getAsJsonArray("outliner")) {
			visit(node, new ArrayList<>(), elements, groups);
		}
		// Because of this check, every bound holds a finite value once construction succeeds.
		if (this.quads.isEmpty()) {
			throw new IllegalStateException("bbmodel 中没有可渲染的贴图面");
		}
	}

	/**
	 * A primitive node is a bare element uuid; an object node is a group, with optional children.
	 * A uuid found in both maps both pushes a bone and bakes an element.
	 */
	private void visit(JsonElement node, List<Bone> parentBones, Map<String, JsonObject> elements,
		Map<String, Bone> groups) {
		final String uuid;
		JsonArray children = null;
		if (node.isJsonPrimitive()) {
			uuid = node.getAsString();
		} else {
			final var object = node.getAsJsonObject();
			uuid = object.get("uuid").getAsString();
			if (object.has("children") && object.get("children").isJsonArray()) {
				children = object.getAsJsonArray("children");
			}
		}
		List<Bone> bones = parentBones;
		final var bone = groups.get(uuid);
		if (bone != null) {
			// Copied instead of appended in place so a group's bone never leaks into its siblings'
			// chains.
			bones = new ArrayList<>(parentBones);
			bones.add(bone);
		}
		final var element = elements.get(uuid);
		if (element != null) {
			bakeElement(element, bones);
		}
		if (children != null) {
			for (final var child : children) {
				visit(child, bones, elements, groups);
			}
		}
	}

	private void bakeElement(JsonObject element, List<Bone> bones) {
		final Vector3f from = vector(element.getAsJsonArray("from"));
		final Vector3f to = vector(element.getAsJsonArray("to"));
		final Vector3f pivot = vector(element.getAsJsonArray("origin"));
		final float[] cubeRotation = readRotation(element);
		final var faces = element.getAsJsonObject("faces");
		for (final var entry : faces.entrySet()) {
			final var face = entry.getValue().getAsJsonObject();
			// Faces with no texture, or a null texture, produce no quad; a textured face without a
			// four-value "uv" array throws.
			if (!face.has("texture") || face.get("texture").isJsonNull()) continue;
			final var uv = face.getAsJsonArray("uv");
			final float u1 = uv.get(0).getAsFloat();
			final float v1 = uv.get(1).getAsFloat();
			final float u2 = uv.get(2).getAsFloat();
			final float v2 = uv.get(3).getAsFloat();
			final Vector3f[] corners = faceCorners(entry.getKey(), from, to);
			// With uv [0, 0, 6, 4], the corners get u 0,6,0,6 and v 0,0,4,4.
			final float[] us = {u1, u2, u1, u2};
			final float[] vs = {v1, v1, v2, v2};
			// Corners come in the order top-left, top-right, bottom-left, bottom-right, so
			// visiting 0,1,3,2 walks the quad's edge in a loop; with the uv example above, the
			// ordered u becomes 0,6,6,0 and v becomes 0,0,4,4.
			final int[] order = {0, 1, 3, 2};
			final Vector3f[] positions = new Vector3f[4];
			final float[] orderedU = new float[4];
			final float[] orderedV = new float[4];
			for (int i = 0; i < 4; i++) {
				final int corner = order[i];
				var position = rotateAbout(corners[corner], pivot, cubeRotation);
				// The bone list runs from outermost to innermost, so walking it backwards applies
				// the nearest group's rotation first.
				for (int boneIndex = bones.size() - 1; boneIndex >= 0; boneIndex--) {
					final var bone = bones.get(boneIndex);
					position = rotateAbout(position, bone.origin(), bone.rotation());
				}
				positions[i] = position;
				orderedU[i] = us[corner];
				orderedV[i] = vs[corner];
				include(position);
			}
			// Normals get the same rotations as the corners, minus the pivots, since direction
			// does not depend on position.
			var normal = faceNormal(entry.getKey());
			normal = rotate(normal, cubeRotation);
			for (int boneIndex = bones.size() - 1; boneIndex >= 0; boneIndex--) {
				normal = rotate(normal, bones.get(boneIndex).rotation());
			}
			normal.normalize();
			this.quads.add(new Quad(positions, orderedU, orderedV, normal));
		}
	}

	private void include(Vector3f point) {
		this.minX = Math.min(this.minX, point.x());
		this.minY = Math.min(this.minY, point.y());
		this.minZ = Math.min(this.minZ, point.z());
		this.maxX = Math.max(this.maxX, point.x());
		this.maxY = Math.max(this.maxY, point.y());
		this.maxZ = Math.max(this.maxZ, point.z());
	}

	/**
	 * Each case lists four corners as x,y,z triples; "up" and "down" take the same x order, and
	 * their z order puts z1 first for "up" and z2 first for "down".
	 */
	private static Vector3f[] faceCorners(String face, Vector3f from, Vector3f to) {
		final float x1 = from.x(), y1 = from.y(), z1 = from.z();
		final float x2 = to.x(), y2 = to.y(), z2 = to.z();
		return switch (face) {
			case "north" -> points(x2, y2, z1, x1, y2, z1, x2, y1, z1, x1, y1, z1);
			case "south" -> points(x1, y2, z2, x2, y2, z2, x1, y1, z2, x2, y1, z2);
			case "east" -> points(x2, y2, z2, x2, y2, z1, x2, y1, z2, x2, y1, z1);
			case "west" -> points(x1, y2, z1, x1, y2, z2, x1, y1, z1, x1, y1, z2);
			case "up" -> points(x1, y2, z1, x2, y2, z1, x1, y2, z2, x2, y2, z2);
			case "down" -> points(x1, y1, z2, x2, y1, z2, x1, y1, z1, x2, y1, z1);
			default -> throw new IllegalArgumentException("未知 bbmodel 面方向：" + face);
		};
	}

	private static Vector3f faceNormal(String face) {
		return switch (face) {
			case "north" -> new Vector3f(0, 0, -1);
			case "south" -> new Vector3f(0, 0, 1);
			case "east" -> new Vector3f(1, 0, 0);
			case "west" -> new Vector3f(-1, 0, 0);
			case "up" -> new Vector3f(0, 1, 0);
			case "down" -> new Vector3f(0, -1, 0);
			default -> throw new IllegalArgumentException("未知 bbmodel 面方向：" + face);
		};
	}

	/**
	 * Expects at least twelve values and reads the first twelve as four consecutive x,y,z points.
	 */
	private static Vector3f[] points(float... values) {
		final var result = new Vector3f[4];
		for (int i = 0; i < 4; i++) {
			result[i] = new Vector3f(values[i * 3], values[i * 3 + 1], values[i * 3 + 2]);
		}
		return result;
	}

	private static Vector3f vector(JsonArray array) {
		return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
	}

	/**
	 * A missing or non-array rotation gives 0,0,0 degrees, which makes the rotation helpers return
	 * the vector unchanged.
	 */
	private static float[] readRotation(JsonObject object) {
		if (object.has("rotation") && object.get("rotation").isJsonArray()) {
			final var values = object.getAsJsonArray("rotation");
			return new float[] {
				values.get(0).getAsFloat(),
				values.get(1).getAsFloat(),
				values.get(2).getAsFloat()
			};
		}
		return new float[3];
	}

	private static Vector3f rotateAbout(Vector3f point, Vector3f pivot, float[] degrees) {
		// The point is copied first, so the shared corner vectors are not changed by rotation.
		final var relative = new Vector3f(point).sub(pivot);
		rotate(relative, degrees);
		return relative.add(pivot);
	}

	/**
	 * Rotates in place about the z axis, then y, then x, with angles in degrees, and returns the
	 * same vector; for example 90 degrees about z turns (1,0,0) into (0,1,0), give or take float
	 * rounding.
	 */
	private static Vector3f rotate(Vector3f vector, float[] degrees) {
		final float rx = (float) Math.toRadians(degrees[0]);
		final float ry = (float) Math.toRadians(degrees[1]);
		final float rz = (float) Math.toRadians(degrees[2]);
		float x = vector.x(), y = vector.y(), z = vector.z();

		// z 轴
		float cos = (float) Math.cos(rz), sin = (float) Math.sin(rz);
		float nx = x * cos - y * sin, ny = x * sin + y * cos;
		x = nx;
		y = ny;

		// y 轴
		cos = (float) Math.cos(ry);
		sin = (float) Math.sin(ry);
		nx = x * cos + z * sin;
		float nz = -x * sin + z * cos;
		x = nx;
		z = nz;

		// x 轴
		cos = (float) Math.cos(rx);
		sin = (float) Math.sin(rx);
		ny = y * cos - z * sin;
		nz = y * sin + z * cos;
		vector.set(x, ny, nz);
		return vector;
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	List<Quad> quads() {
		return this.quads;
	}

	/**
	 * Midpoint of the x bounds; with minX -4 and maxX 6 this gives 1.
	 */
	float centerX() {
		return (this.minX + this.maxX) * 0.5F;
	}

	float centerZ() {
		return (this.minZ + this.maxZ) * 0.5F;
	}

	float minY() {
		return this.minY;
	}

	private record Bone(Vector3f origin, float[] rotation) {}

	/**
	 * Holds the four corner positions and their matching u and v, in drawing order, plus one unit
	 * normal. The arrays passed in are kept as they are.
	 */
	static final class Quad {
		final Vector3f[] positions;
		final float[] u;
		final float[] v;
		final Vector3f normal;

		Quad(Vector3f[] positions, float[] u, float[] v, Vector3f normal) {
			this.positions = positions;
			this.u = u;
			this.v = v;
			this.normal = normal;
		}
	}
}
