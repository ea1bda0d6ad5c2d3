/*
 * Stand-in for the push SDK core's registry of SDK module versions (cn.jiguang.core.service),
 * which no registry serves. The stand-in push service has no SDK modules to register, so every
 * look-up gives the caller's default.
 */
package cn.jiguang.core.service;

public class SdkRegistry {
    public static void load() {
    }

    public static String get(String sdkName, String defaultValue) {
        return defaultValue;
    }
}
