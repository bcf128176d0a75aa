// Stand-in for PictureSelector 2.2 (not served): forResult picks images from the "picture.dir" folder, answers onActivityResult on the main looper.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private boolean compress;
    private List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /**
     * These setters ignore their argument and change nothing, whereas in PictureSelector the
     * theme, span count, preview, format, zoom, size multiplier, camera path and sync mode shape
     * the picker screens and output.
     */
    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel imageFormat(String suffix) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }
    public PictureSelectionModel setOutputCameraPath(String path) { return this; }
    public PictureSelectionModel compress(boolean compress) { this.compress = compress; return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        if (selection != null) this.selection = selection;
        return this;
    }

    /**
     * PictureSelector starts its picker activity here and lets the user choose; this stub opens no
     * screen, fills the result itself from the image folder and delivers it by calling
     * onActivityResult directly.
     */
    public void forResult(final int requestCode) {
        List<File> files = imageFiles();
        final ArrayList<LocalMedia> result = new ArrayList<>();
        if (!camera) result.addAll(selection);
        int max = camera ? 1 : maxSelectNum;
        for (File f : files) {
            if (result.size() >= max) break;
            if (contains(result, f.getPath())) continue;
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType(PictureConfig.TYPE_IMAGE);
            if (compress) compress(m, f);
            result.add(m);
        }
        final int resultCode = files.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        final Intent data = files.isEmpty() ? null : new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, data);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) return;
        LocalMedia m = medias.get(position);
        String path = m.isCompressed() ? m.getCompressPath() : m.isCut() ? m.getCutPath() : m.getPath();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        Glide.with(activity).load(path).into(image);
        dialog.show();
    }

    private List<File> imageFiles() {
        String dir = System.getProperty("picture.dir");
        File[] all = dir == null ? null : new File(dir).listFiles();
        List<File> files = new ArrayList<>();
        for (File f : all == null ? new File[0] : all) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) files.add(f);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return camera ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    private static boolean contains(List<LocalMedia> list, String path) {
        for (LocalMedia m : list) {
            if (path.equals(m.getPath())) return true;
        }
        return false;
    }

    /** Scales the long side down to 1280 px at most and writes a JPEG (quality 80) to the cache folder. */
    private void compress(LocalMedia m, File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), o);
        if (bitmap == null) return;
        File out = new File(PictureFileUtils.getCacheDir(activity), "compress_" + f.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return;
        }
        m.setCompressPath(out.getPath());
        m.setCompressed(true);
    }
}
