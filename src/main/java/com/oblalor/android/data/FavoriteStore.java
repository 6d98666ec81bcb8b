/*
 * Reads and deletes favorites kept as one serialized file per post in an app-private directory.
 * Every lookup rescans the directory and matches a post by the file name ending in an underscore
 * plus its puid. getAll relies on names starting with the millisecond stamp.
 */
package com.oblalor.android.data;

import android.content.Context;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地收藏：收藏目录（"collect"）里的帖子文件，文件名为"<毫秒>_<puid>"（PostData2.cacheToDir 写入）
 */
public class FavoriteStore {
    private final File dir;

    public FavoriteStore(Context context) {
        dir = context.getDir("collect", Context.MODE_PRIVATE);
    }

    public final boolean isEmpty() {
        String[] names = dir.list();
        return names == null || names.length == 0;
    }

    /**
     * 最新收藏的在前
     */
    public final List getAll() {
        List posts = new ArrayList();
        File[] files = dir.listFiles();
        if (files != null) {
            // Names sort as text: 1400000000000_a comes before 1400000000500_b, so walking from
            // the end returns b first. This holds while all stamps have the same number of digits.
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                Object post = Analytics.readObject(files[i].getAbsolutePath());
                // A file that does not read back as PostData2 is skipped rather than failing the
                // whole list.
                if (post instanceof PostData2) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    public final boolean contains(String puid) {
        return find(puid) != null;
    }

    /**
     * @return 该帖子的收藏文件存在并已删除时为 true
     */
    public final boolean remove(String puid) {
        File file = find(puid);
        return file != null && file.delete();
    }

    private File find(String puid) {
        File[] files = dir.listFiles();
        if (files != null && puid != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith("_" + puid)) {
                    return files[i];
                }
            }
        }
        return null;
    }
}
