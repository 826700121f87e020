// Stand-in for PlayerAnimator's Ease (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    /**
     * Eight curves only. PlayerAnimator also has cubic through bounce curves, whose names fromName
     * maps to LINEAR here.
     */
    LINEAR, CONSTANT, INSINE, OUTSINE, INOUTSINE, INQUAD, OUTQUAD, INOUTQUAD;

    public float invoke(float t) {
        switch (this) {
            case CONSTANT:
                return t >= 1 ? 1 : 0;
            case INSINE:
                return (float) (1 - Math.cos(t * Math.PI / 2));
            case OUTSINE:
                return (float) Math.sin(t * Math.PI / 2);
            case INOUTSINE:
                return (float) (-(Math.cos(Math.PI * t) - 1) / 2);
            case INQUAD:
                return t * t;
            case OUTQUAD:
                return 1 - (1 - t) * (1 - t);
            case INOUTQUAD:
                return t < 0.5f ? 2 * t * t : 1 - (-2 * t + 2) * (-2 * t + 2) / 2;
            default:
                return t;
        }
    }

    public static Ease fromName(String name) {
        String n = name.toUpperCase(java.util.Locale.ROOT).replace("_", "");
        if (n.startsWith("EASE")) n = n.substring(4);
        if (n.equals("STEP")) return CONSTANT;
        for (Ease e : values()) if (e.name().equals(n)) return e;
        return LINEAR;
    }
}
