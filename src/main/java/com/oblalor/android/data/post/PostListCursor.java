package com.oblalor.android.data.post;

import android.database.AbstractCursor;

import java.util.Vector;

/**
 * 缓存帖子列表上的游标，每行对应列表中同一位置的帖子，requery后行数随列表增长
 */
final class PostListCursor extends AbstractCursor {

    final Vector posts;

    PostListCursor(Vector posts) {
        this.posts = posts;
    }

    @Override
    public int getCount() {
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
