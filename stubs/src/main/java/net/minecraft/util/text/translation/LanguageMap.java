// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class LanguageMap {
    private static final String LANG_FILE = "/lang/en_us.lang";
    private static LanguageMap instance;

    private final Map<String, String> table = new ConcurrentHashMap<>();

    public static synchronized LanguageMap getInstance() {
        if (instance == null) {
            instance = new LanguageMap();
            instance.loadClassPath();
        }
        return instance;
    }

    public synchronized String translateKey(String key) {
        String v = table.get(key);
        return v == null ? key : v;
    }

    public synchronized String translateKeyFormat(String key, Object... args) {
        String pattern = translateKey(key);
        if (args == null || args.length == 0) return pattern;
        try {
            return String.format(pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    private void loadClassPath() {
        try {
            Enumeration<URL> roots = LanguageMap.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                URLConnection c = root.openConnection();
                if (c instanceof JarURLConnection jc) {
                    JarFile jar = jc.getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        String n = entry.getName();
                        if (n.startsWith("assets/") && n.endsWith(LANG_FILE) && n.indexOf('/', 7) == n.length() - LANG_FILE.length())
                            try (InputStream in = jar.getInputStream(entry)) { read(in); }
                    }
                } else if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File f = new File(ns, LANG_FILE.substring(1));
                        if (f.isFile()) try (InputStream in = new java.io.FileInputStream(f)) { read(in); }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot read the lang files", e);
        }
    }

    private synchronized void read(InputStream in) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isEmpty() && line.charAt(0) == '\uFEFF') line = line.substring(1);
                if (line.isEmpty() || line.charAt(0) == '#') continue;
                int eq = line.indexOf('=');
                // Minecraft rewrites numeric placeholders such as %d to %s before storing; this
                // stub stores the value as written, so String.format sees the original specifier.
                if (eq > 0) table.put(line.substring(0, eq).trim(), line.substring(eq + 1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
