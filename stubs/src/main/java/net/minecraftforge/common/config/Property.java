// Stand-in for Forge's config Property (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.config;

public class Property {
    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type t : values()) if (t.id == id) return t;
            return STRING;
        }
    }

    private final String name;
    private final Type type;
    private String value;
    private final String[] values;
    String comment = "";
    boolean changed;

    public Property(String name, String value, Type type) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.values = null;
    }

    public Property(String name, String[] values, Type type) {
        this.name = name;
        this.type = type;
        this.value = null;
        this.values = values.clone();
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isList() {
        return values != null;
    }

    public String getString() {
        return value;
    }

    public String[] getStringList() {
        return values == null ? new String[0] : values.clone();
    }

    public void set(String value) {
        this.value = value;
        changed = true;
    }

    public int getInt(int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
