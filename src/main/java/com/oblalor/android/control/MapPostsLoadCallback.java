/*
 * Turns a map posts response into a Vector of MapPostLocation and hands it to the overlay.
 * onHttpComplete reads the stream as JSON and builds one location per entry of the posts array
 * that has a latlng value. It stores the vector in the entry's extra. onComplete hides the
 * progress view and passes that vector to updatePosts, or passes an empty one when parsing failed
 * or found nothing.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.data.datamodel.MapPostLocation;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class MapPostsLoadCallback extends HttpResponseHandler {

    final GJMapActivity activity;

    MapPostsLoadCallback(GJMapActivity gjmapactivity) {
        activity = gjmapactivity;
    }

    public void onHttpComplete(HttpRequestEntry httpRequestEntry) {
        Object obj = null;

        InputStream inputStream =  (InputStream)httpRequestEntry.extra;
        String rawResponse = StreamUtils.readString(inputStream);

        Vector<MapPostLocation>  vector1 = null;
        // Any exception in this block, such as a missing posts array, drops every entry built so
        // far, because the catch sets the vector to null.
        try {
            JSONObject jsonObject = new JSONObject(rawResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            int i = 0;

            for (vector1 = new Vector(); i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String s1 = jsonObject1.optString("latlng");
                // Entries with an empty latlng are skipped entirely.
                if (!TextUtils.isEmpty(s1)) {
                    MapPostLocation location2 = new MapPostLocation();
                    // coordinates may carry a leading "b" marker
                    if (s1.startsWith("b"))
                        s1 = s1.substring(1);
                    // For "b39.9,116.4" the prefix is dropped and the split gives two numbers: the
                    // first is stored as longitude, the second as latitude. Any other part count
                    // leaves both coordinates at their defaults, but the location is still added.
                    String as[] = s1.split(",");
                    if (as.length == 2) {
                        // A non-numeric part throws NumberFormatException, which the catch turns
                        // into a null result for the whole response.
                        double d1 = Double.parseDouble(as[0]);
                        double d2 = Double.parseDouble(as[1]);
                        location2.longitude = d1;
                        location2.latitude = d2;
                    }
                    // districtId holds the house count and streetId the xiaoqu_id. The overlay
                    // shows districtId in marker titles, and MapPostClickListener passes streetId
                    // on.
                    location2.districtId = jsonObject1.optInt("house_count");
                    location2.streetId = jsonObject1.optInt("xiaoqu_id");
                    location2.address = jsonObject1.optString("title");
                    vector1.add(location2);
                }
            }
        }catch(Exception exception){
            vector1 = (Vector<MapPostLocation>)obj;
        }

        httpRequestEntry.extra = vector1;
        super.onHttpComplete(httpRequestEntry);
    }

    public void onComplete(HttpRequestEntry httpRequestEntry) {
        activity.progLinear.setVisibility(View.GONE);
        Vector<MapPostLocation> vector = (Vector<MapPostLocation>)httpRequestEntry.extra;
        // A null or empty result still goes through updatePosts as an empty vector, which clears
        // the markers.
        if (vector != null && vector.size()>0) {

            activity.mapPostOverlay.updatePosts(vector);

        } else {
            activity.mapPostOverlay.updatePosts(new Vector<MapPostLocation>());
        }
    }
}
