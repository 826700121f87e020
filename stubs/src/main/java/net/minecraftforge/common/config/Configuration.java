// Stand-in for Forge's Configuration (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public void load() {
        categories.clear();
        changed = false;
        if (!file.isFile()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure throws here, while Forge's Configuration catches the exception and
            // prints its stack trace.
            throw new UncheckedIOException(e);
        }
        String category = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.endsWith("{")) {
                category = unquote(line.substring(0, line.length() - 1).trim());
                categories.computeIfAbsent(category, c -> new LinkedHashMap<>());
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                Property.Type type = Property.Type.of(line.charAt(0));
                int eq = line.indexOf('=');
                if (eq < 0 && line.endsWith("<")) {
                    String key = unquote(line.substring(2, line.length() - 1).trim());
                    List<String> values = new ArrayList<>();
                    while (++i < lines.size() && !lines.get(i).trim().equals(">")) values.add(lines.get(i).trim());
                    categories.get(category).put(key, new Property(key, values.toArray(new String[0]), type));
                } else if (eq > 0) {
                    String key = unquote(line.substring(2, eq).trim());
                    categories.get(category).put(key, new Property(key, line.substring(eq + 1), type));
                }
            }
        }
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Map<String, Property>> cat : categories.entrySet()) {
            out.append('\n').append(quote(cat.getKey())).append(" {\n");
            for (Property p : cat.getValue().values()) {
                p.changed = false;
                for (String c : p.comment.isEmpty() ? new String[0] : p.comment.split("\n")) out.append("    # ").append(c).append('\n');
                out.append("    ").append(p.getType().id).append(':').append(quote(p.getName()));
                if (p.isList()) {
                    out.append(" <\n");
                    for (String v : p.getStringList()) out.append("        ").append(v).append('\n');
                    out.append("     >\n");
                } else {
                    out.append('=').append(p.getString()).append('\n');
                }
            }
            out.append("}\n");
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) Files.createDirectories(dir.toPath());
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure throws here, while Forge's Configuration catches the exception and
            // prints its stack trace.
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    public boolean hasChanged() {
        return changed || categories.values().stream().anyMatch(c -> c.values().stream().anyMatch(p -> p.changed));
    }

    public Set<String> getCategoryNames() {
        return categories.keySet();
    }

    public ConfigCategory getCategory(String category) {
        return new ConfigCategory(categories.computeIfAbsent(category, c -> new LinkedHashMap<>()));
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property p = get(category, name, new Property(name, Integer.toString(defaultValue), Property.Type.INTEGER), comment
                + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        return Math.max(minValue, Math.min(maxValue, p.getInt(defaultValue)));
    }

    public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
        return get(category, name, new Property(name, defaultValues, Property.Type.STRING), comment).getStringList();
    }

    private Property get(String category, String name, Property fallback, String comment) {
        Map<String, Property> cat = categories.computeIfAbsent(category, c -> new LinkedHashMap<>());
        Property p = cat.get(name);
        if (p == null || p.isList() != fallback.isList() || p.getType() != fallback.getType()) {
            p = fallback;
            cat.put(name, p);
            changed = true;
        }
        p.comment = comment;
        return p;
    }

    private static String quote(String s) {
        return s.matches("[A-Za-z0-9_.\\-]+") ? s : '"' + s + '"';
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
