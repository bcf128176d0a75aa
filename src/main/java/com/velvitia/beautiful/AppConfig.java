package com.velvitia.beautiful;

/**
 * App-wide settings. The server address is one setting: the system property {@code velvitia.server}
 * (loopback by default); every API call, image and download address is built on it.
 */
public class AppConfig {

    /**
     * Read once, when AppConfig is first loaded. It must end with "/" because paths are appended
     * straight to it, e.g. baseUrl + "video/kegel.mp4".
     */
    public static String baseUrl = System.getProperty("velvitia.server", "http://127.0.0.1:8080/");

    /** Signs the security-code and check-in requests. */
    public static String appKey = "velvitia-app-key";

    public static String platform = "android";

    public static String versionName = "1.0.0";

    /** The check-in video. */
    public static String videoUrl = baseUrl + "video/kegel.mp4";

    /** Where the cropped avatar is written: header_image.png in external storage, set by App at start. */
    public static String headerImagePath;
}
