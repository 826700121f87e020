package com.tacz.legacy.client.resource.pojo.model;

import javax.annotation.Nullable;

/** Geometry format of a Bedrock model file: before 1.12 ("geometry.model") or 1.12 and later ("minecraft:geometry"). */
public enum BedrockVersion {
    LEGACY,
    NEW;

    /** The version named by format_version, or null when it is missing or not a "major.minor[.patch]" number. */
    @Nullable
    public static BedrockVersion fromPojo(BedrockModelPOJO pojo) {
        String text = pojo.formatVersion;
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 1 || minor >= 12 ? NEW : LEGACY;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
