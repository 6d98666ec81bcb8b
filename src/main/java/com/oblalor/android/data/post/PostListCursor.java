/*
 * A cursor over a cached post list whose single "_id" column holds the row position itself. Every
 * getter returns getPosition() whatever column is asked, so row 3 reads as 3 or "3". getCount asks
 * CacheManager for the list under key on every call, so the row count follows whatever list is
 * cached there at that moment.
 */
package com.oblalor.android.data.post;

import android.database.AbstractCursor;

import java.util.Vector;

/**
 * 缓存帖子列表上的游标，每行对应列表中同一位置的帖子，requery后行数随列表增长。
 * 游标按key读缓存：列表被清掉后再存入的帖子也能读到（如同数据库游标重新查询），
 * 按前缀清掉的列表由该前缀下新存入的列表接替（列表换了筛选条件后，游标读新的结果）。
 */
final class PostListCursor extends AbstractCursor {

    final String key;

    PostListCursor(String key) {
        this.key = key;
    }

    @Override
    public int getCount() {
        Vector posts = CacheManager.getInstance().listFor(key);
        return posts.size();
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { "_id" };
    }

    @Override
    public String getString(int column) {
        return String.valueOf(getPosition());
    }

    @Override
    public short getShort(int column) {
        return (short) getPosition();
    }

    @Override
    public int getInt(int column) {
        return getPosition();
    }

    @Override
    public long getLong(int column) {
        return getPosition();
    }

    @Override
    public float getFloat(int column) {
        return getPosition();
    }

    @Override
    public double getDouble(int column) {
        return getPosition();
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
