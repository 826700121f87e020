// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

/** A folder's assets/<ns>/<path> files. */
public class FolderResourcePack implements IResourcePack {
    private final File resourcePackFile;

    public FolderResourcePack(File resourcePackFile) { this.resourcePackFile = resourcePackFile; }

    private File file(ResourceLocation location) {
        return new File(resourcePackFile, "assets/" + location.getNamespace() + "/" + location.getPath());
    }

    @Override public InputStream getInputStream(ResourceLocation location) throws IOException { return new FileInputStream(file(location)); }

    @Override public boolean resourceExists(ResourceLocation location) { return file(location).isFile(); }

    @Override public Set<String> getResourceDomains() {
        // Every folder under assets counts as a domain here, while Minecraft skips and logs folder
        // names that are not all lowercase.
        String[] domains = new File(resourcePackFile, "assets").list((dir, name) -> new File(dir, name).isDirectory());
        return domains == null ? Set.of() : Set.of(domains);
    }
}
