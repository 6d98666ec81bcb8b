/*
 * Chooses the storage root in FileUtils.getRootPath; CACHE always selects the app cache directory.
 */
package com.oblalor.android.lib.util;

/**
 * 文件放在哪里：外部存储卡，或应用自己的缓存目录。
 */
public enum StorageType {
    SDCARD, CACHE
}
