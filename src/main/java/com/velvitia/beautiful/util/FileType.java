package com.velvitia.beautiful.util;

import java.io.File;
import java.util.Locale;

public class FileType {

    public static String getMIMEType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // With no dot, lastIndexOf returns -1, so the whole name becomes the extension; PHOTO.JPG
        // lowercases to jpg and maps to image/jpeg.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "mp4":
                return "video/mp4";
            default:
                return "*/*";
        }
    }
}
