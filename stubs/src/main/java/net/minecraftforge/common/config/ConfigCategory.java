// Stand-in for Forge's ConfigCategory (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.config;

import java.util.Map;

public class ConfigCategory {
    final Map<String, Property> properties;

    ConfigCategory(Map<String, Property> properties) { this.properties = properties; }
}
