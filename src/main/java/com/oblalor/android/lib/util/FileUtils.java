/*
 * Resolves where app files live, and creates, writes and deletes them. getRootPath picks the
 * SD-card ganji folder only when SDCARD is asked for and the card is mounted; otherwise it uses
 * the app cache directory. getStorageDir and getDirectory then create the folder through
 * ensureDirectory. createFile builds root/category/name.ext paths on top of that.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储卡状态、应用目录与文件读写删除。
 */
public final class FileUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted();
    }

    public static boolean isSdcardAvailable() {
        return isSdCardMounted();
    }

    /**
     * 应用文件的根目录：存储卡上的 ganji 目录，或应用缓存目录（没有存储卡时也用它）。
     */
    public static String getRootPath(Context context, StorageType type) {
        if (type == StorageType.SDCARD && isSdCardMounted()) {
            return Environment.getExternalStorageDirectory().getPath() + File.separator + "ganji";
        }
        // This is also the fallback for SDCARD when no card is mounted; the directory is not
        // created here.
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getStorageDir(Context context, StorageType type) {
        return ensureDirectory(getRootPath(context, type)).getAbsolutePath();
    }

    /**
     * 根目录下的一个子目录（已建好）。
     */
    public static String getDirectory(Context context, String name) {
        // Always asks for SDCARD, so the folder goes under the cache directory only when no card
        // is mounted.
        return ensureDirectory(getRootPath(context, StorageType.SDCARD) + File.separator + name).getAbsolutePath();
    }

    public static File getDirectory(String path) {
        return ensureDirectory(path);
    }

    public static String getDiskCacheDir(Context context, String name) {
        // Only a path is built here; the named directory is not created.
        File base = isSdCardMounted() && context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir();
        return base.getAbsolutePath() + File.separator + name;
    }

    public static File ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may still not exist if creation
            // failed.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 在 root/分类 目录下建一个新文件 name.ext（已有同名文件时先删掉）。
     */
    public static File createFile(String root, Enum category, String ext, String name) throws IOException {
        // The category's enum name becomes the folder: createFile("/r", FileType.image, "jpg",
        // "a") gives /r/image/a.jpg.
        File dir = ensureDirectory(root + File.separator + category.name());
        File file = new File(dir, name + "." + ext);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    public static void writeFile(String content, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Content is written as UTF-8 and replaces any earlier contents; the finally block
            // closes the stream even when writing fails.
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 删除文件或整个目录。
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result reflects only this top entry; failures among the children are not reported.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean delete(String path) {
        return deleteFile(new File(path));
    }
}
