/*
 * Streams one HTTP file to external storage in 4 KB chunks, updating the dialog's maximum and
 * progress as bytes arrive, and returns the written File.
 */
package com.velvitia.beautiful.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {

    /** Downloads the file at url into external storage, driving the dialog's progress; runs on a worker thread. */
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // Any status other than 200 throws an IOException that names the code.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        // getContentLength() is -1 when the server sends no length, so the bar then has no usable
        // maximum.
        pd.setMax(conn.getContentLength());
        // The name is the text after the last '/': a/b/app.apk gives app.apk, and an existing file
        // of that name is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        int total = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
        }
        out.close();
        in.close();
        return file;
    }
}
