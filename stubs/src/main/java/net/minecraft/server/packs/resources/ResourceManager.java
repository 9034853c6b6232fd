// Stand-in for Minecraft 1.20.1, written for this mod: resources read from assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    default BufferedReader m_215597_(ResourceLocation id) throws IOException {
        Resource resource = m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
        return resource.m_215508_();
    }

    /** The client's resources: the classpath's assets folders. */
    static ResourceManager classpath() {
        return id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource("assets/" + id.m_135827_() + "/" + id.m_135815_())).map(Resource::new);
    }
}
