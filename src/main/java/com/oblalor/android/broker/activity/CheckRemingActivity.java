package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.protocol.request.PortRequest;
import com.oblalor.android.broker.protocol.response.CheckPortResponse;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.login.LoginManager;

/**
 * Shows an on/off switch for a per-user setting and syncs it with the server through PortRequest
 * objects queued on NetworkQueue. onCreate sends a "get" request with value 3 for the logged-in
 * user, and its response goes to a PortRequestCallback built with this activity and
 * CheckPortResponse. Tapping the switch row only flips which of openLayout and closeLayout is
 * visible. The setting is sent only when the back button is pressed, as value 0 for closed or 1
 * for open, after which the activity finishes.
 */
public class CheckRemingActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    /**
     * The visible one of closeLayout and openLayout is the switch state that the back button
     * sends.
     */
    LinearLayout closeLayout;
    LinearLayout openLayout;
    private RelativeLayout remindLayout;

    private int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.port_check_helper);
        // The login user id is parsed as an int; a non-numeric id throws NumberFormatException
        // here.
        this.userId = Integer.parseInt(LoginManager.getUserId());
        sendPortRequest(this.userId, "get", 3);
        this.backButton = (ImageView) findViewById(R.id.check_port_back_btn);
        this.backButton.setOnClickListener(this);
        this.openLayout = (LinearLayout) findViewById(R.id.check_remind).findViewById(R.id.openid);
        this.closeLayout = (LinearLayout) findViewById(R.id.check_remind).findViewById(R.id.closeid);
        this.remindLayout = (RelativeLayout) findViewById(R.id.check_remind);
        this.remindLayout.setOnClickListener(this);

    }

    private void sendPortRequest(int userId, String action, int value) {
        PortRequest request = new PortRequest();
        request.userId = userId;
        // Any action other than "get" is sent as SET_ACTION.
        if (action.equals("get")) {
            request.action = PortRequest.GET_ACTION;
        } else {
            request.action = PortRequest.SET_ACTION;
        }
        request.value = value;
        request.callback = new PortRequestCallback(this, CheckPortResponse.class);
        NetworkQueue.getInstance().add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_port_back_btn :
                // If neither layout is visible, no set request is sent, but the activity still
                // finishes.
                if (closeLayout.getVisibility() == View.VISIBLE) {
                    sendPortRequest(userId, "set", 0);
                    DensityUtil2.logEvent("kpicheck_switch_off");
                } else if (openLayout.getVisibility() == View.VISIBLE) {
                    sendPortRequest(userId, "set", 1);
                    DensityUtil2.logEvent("kpicheck_switch_on");
                }
                finish();
                break;
            case R.id.check_remind :
                // Swaps the two layouts, so repeated taps alternate between closed and open.
                if (closeLayout.getVisibility() == View.GONE) {
                    closeLayout.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.GONE);
                } else if (closeLayout.getVisibility() == View.VISIBLE) {
                    closeLayout.setVisibility(View.GONE);
                    openLayout.setVisibility(View.VISIBLE);
                }
                break;
            default :
                break;
        }

    }
}
