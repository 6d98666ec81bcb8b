package com.oblalor.android.garield.db;

import android.database.DatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Stored request parameters are serialized objects; requests belong to a user.
 */
public final class SerializeUtil {

    public static StringBuilder buildUserSelection(String userId) {
        return new StringBuilder("user_id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
    }

    /**
     * Returns null for an empty or unreadable blob.
     */
    public static Object deserialize(byte[] blob) {
        if (blob == null || blob.length == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
