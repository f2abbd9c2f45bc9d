/*
 * Each call to get builds a new instance over the same folder, so instances share state only
 * through the files; I/O errors are printed rather than thrown.
 */
package com.dorvomex.kiss.share.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个key一个文件，存放在应用缓存目录的ACache文件夹下
 */
public class ACache {

    private File mCacheDir;

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        // Creates the folder if it is absent; the result is ignored, so a failure shows up later
        // as a write error.
        mCacheDir.mkdirs();
    }

    public void put(String key, String value) {
        // Overwrites any earlier value for the key, and the key is used as the file name as given.
        try (FileOutputStream out = new FileOutputStream(new File(mCacheDir, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            // A missing key yields null, the same as a read failure.
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // Reads in a loop because one read may return fewer bytes than were asked for.
                read += in.read(data, read, data.length - read);
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
