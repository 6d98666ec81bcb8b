/*
 * Sends a suggestion query for each keyword change in the pinche module. The current city, the
 * URL-encoded keyword and fixed category values are packed into one JSON argument, and the reply
 * goes to a SuggestionCallback on the main looper.
 */
package com.oblalor.android.control;

import android.os.Looper;

import com.oblalor.android.CacheStore;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PincheSuggestionActivity extends SuggestionActivity{
	@Override
	protected final void onTextChanged(String keyword)
    {
        JSONObject args = new JSONObject();
        CityNode geography;

        try
        {
            geography = CacheStore.getCity(this);
            // Packs the city as type + 100 * groupIndex; e.g. type 3 in group 12 gives "1203".
            args.put("cityScriptIndex", String.valueOf(geography.type + 100 * geography.groupIndex));
            args.put("keyword", URLEncoder.encode(keyword, "utf-8"));
            args.put("categoryId", String.valueOf(6));
            args.put("majorCategoryScriptIndex", String.valueOf(9));
            args.put("module", "pinche");
        }
        catch(Exception e) { }
        // Any failure above is ignored, and the request is still sent with whatever fields were
        // put before it.
        ApiRequest params = new ApiRequest();
        params.interfaceName = "ajaxSuggestion";
        params.addParam("jsonArgs", args.toString());
        params.listener = new SuggestionCallback(this, Looper.getMainLooper(), keyword);
        NetworkQueue.getInstance().enqueue(params);
    }
}
