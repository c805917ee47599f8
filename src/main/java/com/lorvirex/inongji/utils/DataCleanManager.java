/*
 * Measures and deletes app storage: the cache size sums the internal and external cache trees,
 * while the clean methods remove the internal cache contents, every database, or the shared_prefs
 * files.
 */
package com.lorvirex.inongji.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理：统计缓存大小，清除缓存、数据库和 SharedPreferences 文件
 */
public class DataCleanManager {

    /**
     * Sizes under 1024 print as bytes, under 1 MiB as KB with two decimals, otherwise as MB; for
     * example 1536 bytes gives 1.50KB.
     */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    public static void cleanSharedPreference(Context context) {
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    /**
     * Recursive: null counts 0, anything listFiles cannot list (a plain file) counts its length,
     * and an empty directory counts 0.
     */
    private static long sizeOf(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes depth first so each directory is already empty when its own delete runs; dir itself
     * is kept.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
