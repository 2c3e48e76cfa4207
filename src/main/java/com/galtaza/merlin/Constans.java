package com.galtaza.merlin;

/**
 * Holds the build type and the API base URL.
 */
public class Constans {
    public static final Type type = Type.RELEASE;

    private static final String STRING_RELEASE = "https://api-gateway.example:8889";

    /**
     * Returns the API base URL: the system property "merlin.url" when set, else the release URL,
     * whatever the value of type.
     */
    public static String getUrl() {
        return System.getProperty("merlin.url", STRING_RELEASE);
    }

    static public enum Type {
        RELEASE, DEBUG
    }
}
