// Stand-in for PictureSelector 2.2 (not served): media kinds and the image suffix.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String JPEG = ".JPEG";

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
