package com.dradaza;

/**
 * Settings of the offline locator: the identity sent with a tile request and the number of cells
 * the current lookup asks for.
 */
public class AppConfig {
    /**
     * The strings start empty rather than null, and cellCount starts at 0.
     */
    public static int cellCount;
    public static String imei = "";
    public static String imsi = "";
    public static String src = "";
    public static String license = "";
}
