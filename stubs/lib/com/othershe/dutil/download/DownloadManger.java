// Stand-in for DUtil (not served): one OkHttp download per file on a worker thread (childTaskCount not split), callbacks on the main looper.
package com.othershe.dutil.download;

import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManger {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Map<String, Task> tasks = new HashMap<>();
    private final DBuilder builder;

    DownloadManger(DBuilder builder) {
        this.builder = builder;
    }

    /**
     * Each call downloads the whole file again from byte zero into a .tmp copy, while the library
     * resumes partial downloads and can pause them; onPause and onWait are never called here.
     */
    public DownloadManger start(DownloadCallback callback) {
        Task task = new Task(builder.url, new File(builder.path, builder.name), callback);
        tasks.put(builder.url, task);
        task.start();
        return this;
    }

    public void cancel(String url) {
        Task task = tasks.get(url);
        if (task != null) task.cancelled = true;
    }

    public void destroy(String url) {
        tasks.remove(url);
    }

    private static class Task extends Thread {
        final String url;
        final File file;
        final DownloadCallback callback;
        final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean cancelled;
        long done, total;

        Task(String url, File file, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        @Override
        public void run() {
            File tmp = new File(file.getPath() + ".tmp");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    post(5, "HTTP " + response.code());
                    return;
                }
                total = response.body().contentLength();
                file.getParentFile().mkdirs();
                post(0, null);
                int shown = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (cancelled) break;
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0 && (int) (done * 100 / total) > shown) {
                            shown = (int) (done * 100 / total);
                            post(1, null);
                        }
                    }
                }
                if (cancelled) {
                    tmp.delete();
                    post(3, null);
                } else if (tmp.renameTo(file)) {
                    post(4, null);
                } else {
                    post(5, "cannot write " + file);
                }
            } catch (Exception e) {
                tmp.delete();
                post(cancelled ? 3 : 5, String.valueOf(e.getMessage()));
            }
        }

        private void post(final int event, final String error) {
            final long d = done, t = total;
            final float progress = t > 0 ? d * 100f / t : 0;
            main.post(new Runnable() {
                @Override
                public void run() {
                    switch (event) {
                        case 0: callback.onStart(d, t, progress); break;
                        case 1: callback.onProgress(d, t, progress); break;
                        case 3: callback.onCancel(); break;
                        case 4: callback.onFinish(file); break;
                        default: callback.onError(error);
                    }
                }
            });
        }
    }
}
