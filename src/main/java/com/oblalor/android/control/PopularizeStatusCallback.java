/*
 * Finishes the promotion summary once the refresh-count request answers. It reads leftFree and
 * leftFee from the JSON body and stores their sum as the activity's pageNumber. It then writes the
 * three-figure bottom text and broadcasts the same counts as HouseAgentPopularizeCallback, except
 * that left_refresh_count now holds the sum. The VipUserInfo captured when the request was made
 * supplies the privilege figures.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.text.MessageFormat;

import org.json.JSONObject;

final class PopularizeStatusCallback extends HttpResponseHandler{

    final HouseAgentPopularizeCallback owner;
    /**
     * The owner creates this callback only after checking that premierPrivilege is non-null, so
     * its fields are read here without a check.
     */
    final VipUserInfo              status;

    PopularizeStatusCallback(HouseAgentPopularizeCallback houseagentpopularizecallback, VipUserInfo vipuserinfo){
      owner = houseagentpopularizecallback;
      status = vipuserinfo;
    }


    public void onComplete(HttpRequestEntry httprequestentry) {

        // Only state 0 with a stream extra is handled; anything else leaves the bottom text as it
        // was.
        if(httprequestentry.state==0&&(httprequestentry.extra instanceof InputStream)){
            // A read or parse failure lands in the empty catch before any UI change, so nothing is
            // shown and no broadcast is sent.
            try{
                InputStream inputStream = (InputStream)httprequestentry.extra;
                String STREAM = StreamUtils.readString(inputStream);

                JSONObject jsonObject = new JSONObject(STREAM);
                int i = 0;
                // Each value is read by dotted path, with 0 passed as the fallback. The cast
                // expects an Integer back.
                Object obj = HttpResult.getValue(jsonObject, "body.leftFree", Integer.valueOf(i));
                int leftFree = ((Integer)obj).intValue();
                int j = 0;
                obj = HttpResult.getValue(jsonObject, "body.leftFee", Integer.valueOf(j));
                int leftFee = ((Integer)obj).intValue();

                // Total of free and paid refreshes left; for example 3 free plus 2 paid gives 5.
                // This total is reused in the text and the broadcast.
                owner.activity.pageNumber = leftFee + leftFree;

                Log.i("test", (new StringBuilder()).append("-----------------------------mall=").append(owner.activity.pageNumber).toString());
                owner.activity.floatBottomText.setVisibility(View.VISIBLE);
                // The placeholders get the live count, max minus live, and the refresh total. For
                // example, max 10, live 3 and total 5 give 3, 7 and 5.
                String s = MessageFormat.format("\u63a8\u5e7f\u4e2d{0}\u5957/\u8fd8\u53ef\u63a8\u5e7f{1}\u5957/\u8fd8\u53ef\u5237\u65b0{2}\u6b21", new Object[] {
                	String.valueOf(status.premierPrivilege.liveCount), String.valueOf(status.premierPrivilege.maxLiveCount - status.premierPrivilege.liveCount), String.valueOf(leftFee + leftFree)});
                owner.activity.floatBottomText.setText(s);
                Intent intent = new Intent(BroadcastActions.popularizeCountAction);
                intent.putExtra("left_refresh_count", owner.activity.pageNumber);
                intent.putExtra("premiered_count", status.premierPrivilege.maxLiveCount - status.premierPrivilege.liveCount);
                intent.putExtra("popularize_count", status.premierPrivilege.liveCount);
                intent.putExtra("unpopularize_count", status.premierPrivilege.unPremierCount);
                owner.activity.sendBroadcast(intent);
            }catch(Exception exception){

            }
        }

    }
}
