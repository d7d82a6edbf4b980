/*
 * Caches decoded images for Volley as PNG files in the app cache directory, with each file named
 * by the MD5 hash of its URL. getBitmap decodes the file for a URL or returns null. putBitmap
 * rewrites that file and increments a shared counter. Once the counter passes MAX_CACHE_COUNT,
 * cleanCache deletes the least recently modified files and resets the counter to the number of
 * files left.
 */
package com.midenex.elead.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class FileBitmapCache implements ImageLoader.ImageCache {
    /**
     * Pruning starts above this count and leaves MAX_CACHE_COUNT - CACHE_CLEAN_COUNT files, that
     * is 85.
     */
    private static final int MAX_CACHE_COUNT = 100;
    private static final int CACHE_CLEAN_COUNT = 15;

    /**
     * Atomic so that concurrent putBitmap calls each get their own incremented value.
     */
    private AtomicInteger cacheCount;

    private String cacheDir;

    public FileBitmapCache(Context context) {
        this.cacheDir = context.getCacheDir().getAbsolutePath();

        File cacheDirectoryObj = new File(this.cacheDir);
        // Counts every file in the cache directory, including ones this class did not write.
        int filesInCacheCount = cacheDirectoryObj.listFiles().length;
        cacheCount = new AtomicInteger(filesInCacheCount);

        if (filesInCacheCount > MAX_CACHE_COUNT) {
            cleanCache();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap rc;
        String hash = MD5.getMd5Hash(url);
        File file = new File(this.cacheDir, hash);
        // A null return is a cache miss, and Volley then fetches the image from the network.
        if (file.exists()) {
            rc = BitmapFactory.decodeFile(file.getPath());
        } else {
            LogUtil.log("BitmapLruCache", "File not found: " + file.getPath());
            rc = null;
        }
        return rc;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        File file = new File(this.cacheDir, MD5.getMd5Hash(url));
        file.delete();

        BufferedOutputStream bufferedOutputStream = null;
        try {
            file.createNewFile();
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The counter also rises when an existing file is replaced, so it can run ahead of the
        // real count until cleanCache resets it.
        int currentCacheCount = cacheCount.incrementAndGet();
        if (currentCacheCount > MAX_CACHE_COUNT) {
            cleanCache();
        }
    }

    // Deletes the oldest files until MAX_CACHE_COUNT - CACHE_CLEAN_COUNT are left and sets the
    // counter to the files left.
    private synchronized void cleanCache() {
        File cacheDirectoryObj = new File(this.cacheDir);
        List<File> cacheFiles = Arrays.asList(cacheDirectoryObj.listFiles());
        TreeSet<File> sortedFiles = new TreeSet<File>(new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long dateDifference = lhs.lastModified() - rhs.lastModified();
                // Equal modification times fall back to path order, because TreeSet treats a zero
                // result as a duplicate and would drop the file.
                return dateDifference > 0 ? 1 : dateDifference < 0 ? -1 : lhs.getPath().compareTo(rhs.getPath());
            }
        });

        sortedFiles.addAll(cacheFiles);
        int count = 0;
        for (File fileToDelete : sortedFiles) {
            // Example: with 105 files the loop deletes 20, stopping once 105 - 20 = 85 remain.
            if (cacheFiles.size() - count <= MAX_CACHE_COUNT - CACHE_CLEAN_COUNT) {
                break;
            }
            // Only successful deletions are counted, so a file that cannot be deleted is skipped
            // and the next-oldest one is tried.
            if (fileToDelete.delete()) {
                count++;
            }
        }
        cacheCount.set(cacheFiles.size() - count);
    }
}
