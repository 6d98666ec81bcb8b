/*
 * Process-wide singleton that carries one request from save to onPublishStart. save records the
 * activity, the RoomRequest and its PublishParams. onPublishStart copies the condition onto the
 * activity's networkRequest and inserts a user_request row. release drops all three references.
 * The condition used is params.condition when params exist, otherwise request.condition.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.content.ContentValues;

import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.net.PublishParams;
import com.oblalor.android.garield.searchroom.model.RoomRequest;
import com.oblalor.im.ImUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the request being published, hands its condition to the request being sent and stores it
 * in the request history once sending starts.
 */
final class PublishManager {
    private static PublishManager instance;

    private Activity activity;
    private RoomRequest request;
    private PublishParams params;

    static synchronized PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }
        return instance;
    }

    void save(Activity activity, RoomRequest request, PublishParams params) {
        this.activity = activity;
        this.request = request;
        this.params = params;
    }

    /**
     * The request goes into user_request so the history lists it.
     */
    void onPublishStart() {
        // Without a prior save, or after release, there is nothing to store, so no row is written.
        if (activity == null || request == null) {
            return;
        }
        if (activity instanceof PublicRequestActivity && ((PublicRequestActivity) activity).networkRequest != null) {
            // the request being sent carries what is asked (price, 户型)
            ((PublicRequestActivity) activity).networkRequest.condition = params != null ? params.condition : request.condition;
        }
        ContentValues values = new ContentValues();
        // The row id is the request time written as a decimal string, the same value
        // PublishResponseCallback later matches with "id = ?".
        values.put("id", String.valueOf(request.time));
        values.put("user_id", ImUtils.getUserId(activity));
        values.put("area", request.address);
        values.put("huxing", request.optionText);
        values.put("voice_local_src", request.photoPath);
        values.put("price", request.priceText);
        values.put("time", request.time);
        values.put("category", request.category);
        // Subscription fields start at zero; SubscribeResultCallback later overwrites them from
        // the server's list.
        values.put("subscribe_id", 0);
        values.put("subscribe_new", 0);
        values.put("matched_broker_count", 0);
        // The condition is stored as Java-serialized bytes; if serializing fails the row is still
        // inserted, only without a params column.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(params != null ? params.condition : request.condition);
            out.close();
            values.put("params", bytes.toByteArray());
        } catch (Exception e) {
            // kept without its condition
        }
        LocalDbHelper.getInstance(activity).getWritableDatabase().insert("user_request", null, values);
    }

    /**
     * Clears the saved references so the singleton no longer holds the activity; a later
     * onPublishStart then returns without writing.
     */
    void release() {
        activity = null;
        request = null;
        params = null;
    }
}
