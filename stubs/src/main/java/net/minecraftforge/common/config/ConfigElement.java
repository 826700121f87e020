// Stand-in for Forge's ConfigElement (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigElement {
    private final Property prop;
    private final List<ConfigElement> children = new ArrayList<>();

    public ConfigElement(ConfigCategory category) {
        prop = null;
        for (Property p : category.properties.values()) children.add(new ConfigElement(p));
    }

    private ConfigElement(Property prop) { this.prop = prop; }

    /**
     * Throws for a category element here; Forge returns the category's name.
     */
    public String getName() { return prop.getName(); }

    public List<ConfigElement> getChildElements() { return children; }

    public boolean isList() { return prop.isList(); }

    public Object[] getList() { return prop.getStringList(); }

    public Object get() { return prop.getString(); }

    public void set(Object value) { prop.set(value.toString()); }
}
