/*
 * Keeps byte arrays as files named by key in an ever_cache folder inside the app's cache
 * directory, found through EverSDK's context. Reads, writes and clearing are synchronized on the
 * single shared instance, so within a process they never overlap. With no context, every operation
 * does nothing and getCache returns null.
 */
package com.weibo.game.cache;

import android.content.Context;

import com.weibo.game.eversdk.core.EverSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 按key保存的文件缓存，放在应用的缓存目录；SDK还没有Context时不读也不写
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read reports end of stream; for example,
            // a 10000-byte file might arrive as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                content.write(buffer, 0, n);
            }
            return content.toByteArray();
        } finally {
            // Closes in finally, so the caller's stream is closed even when a read throws.
            in.close();
        }
    }

    private File getCacheFile(String key) {
        Context context = EverSDK.getInstance().getContext();
        // The key is used directly as a file name inside ever_cache, and the result is null
        // whenever EverSDK has no context yet.
        return context == null ? null : new File(new File(context.getCacheDir(), "ever_cache"), key);
    }

    /**
     * Returns null when there is no entry.
     */
    public synchronized byte[] getCache(String key) {
        File file = getCacheFile(key);
        // A missing file and a directory at that path both count as no entry.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            // A read error is treated the same as a missing entry.
            return null;
        }
    }

    public synchronized void putCache(String key, byte[] content) {
        File file = getCacheFile(key);
        if (file == null) {
            return;
        }
        // Creates ever_cache on the first write. An existing file for the key is truncated and
        // rewritten from the start.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            // Write errors are printed, not thrown, so the caller gets no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * Removes every entry.
     */
    public synchronized void clear() {
        File file = getCacheFile("");
        File[] files = file == null ? null : file.listFiles();
        // A null listing, such as when the folder does not exist yet, means nothing is deleted.
        if (files != null) {
            for (File entry : files) {
                entry.delete();
            }
        }
    }
}
