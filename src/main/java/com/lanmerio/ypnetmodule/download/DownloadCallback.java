/*
 * Subclasses receive the download's lifecycle. convert streams the body into the file at filePath
 * and returns that File as T. Progress goes through one shared main-looper Handler once per chunk
 * read, so onProgress runs on the main thread while convert runs on the download thread.
 */
package com.lanmerio.ypnetmodule.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载回调：convert 把下载流写入构造时给出的文件路径，进度在主线程回调
 */
public abstract class DownloadCallback<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String filePath;

    public DownloadCallback(String filePath) {
        this.filePath = filePath;
    }

    public abstract void onStart();

    /**
     * @param progress bytes read so far, in KB
     * @param total    bytes read so far
     */
    public abstract void onProgress(int progress, long total);

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable throwable);

    public abstract void onFinish();

    /**
     * Runs on the download thread: writes the whole stream to the file and returns it.
     */
    @SuppressWarnings("unchecked")
    public T convert(InputStream inputStream) throws IOException {
        // Missing parent directories are created first so that FileOutputStream can open the file.
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams are closed when the block ends, including the input passed in.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long read = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                // Copied into a final local because the posted lambda must capture an effectively
                // final value. For example, after 20000 bytes it posts progress 19 (20000 / 1024)
                // and total 20000.
                final long total = read;
                MAIN.post(() -> onProgress((int) (total / 1024), total));
            }
            out.flush();
        }
        return (T) file;
    }
}
