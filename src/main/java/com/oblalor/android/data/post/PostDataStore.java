/*
 * Reads a PostData2 back from an object file under an app-private directory (getDir with mode 0).
 * The two overloads differ only in whether a fileKey folder sits between that directory and the
 * file name.
 */
package com.oblalor.android.data.post;

import android.content.Context;

import com.oblalor.android.lib.util.Analytics;

import java.io.File;

/**
 * 读回 PostData2 写到文件系统的帖子：cacheToDir 写的 <dirKey>/<fileName>，
 * saveToFile 写的 <dirKey>/<fileKey>/<fileName>。文件不存在或读不出时为 null。
 */
public final class PostDataStore {

    public static PostData2 load(Context context, String dirKey, String fileName) {
        return read(context.getDir(dirKey, 0).getAbsolutePath() + File.separator + fileName);
    }

    public static PostData2 load(Context context, String dirKey, String fileKey, String fileName) {
        return read(context.getDir(dirKey, 0).getAbsolutePath() + File.separator + fileKey + File.separator + fileName);
    }

    private static PostData2 read(String path) {
        Object obj = Analytics.readObject(path);
        // An object of another type, or a read that yields no object, gives null.
        return obj instanceof PostData2 ? (PostData2) obj : null;
    }
}
