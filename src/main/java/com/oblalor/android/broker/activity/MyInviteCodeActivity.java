/*
 * Shows the broker's invite code and, when the broker is allowed to, a panel for entering someone
 * else's code. onCreate reads the shared BrokerPostInfo instance and stops before any views are
 * wired if it or its broker is missing. It then hides the input panel when canInputInviteCode is
 * false, attaches the OK and share listeners, and fills the notice text from a format resource.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.im.activity.BaseActivity;

import java.text.MessageFormat;

public class MyInviteCodeActivity extends BaseActivity {
    BrokerPostInfo inviteInfo;

    // 输入邀请码面板
    View inputAreaView;
    // 显示邀请信息面板
    View showAreaView;

    EditText inputEdit;
    TextView noticeText;
    ImageView voucherImage;
    Button okButton;
    Button inviteShareButton;

    View.OnClickListener okClickListener = new InviteCodeOkClickListener(this);

    HttpCompleteListener dataCallback = new InviteCodeVerifyCallback(this, JsonResponse.class);

    // 邀请好友
    View.OnClickListener inviteShareClickListener = new InviteShareClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_code);

        Context mContext = this.mContext;
        inviteInfo = BrokerPostInfo.getInstance();
        // With no broker data the layout stays on screen, but untitled and without listeners,
        // because everything below depends on inviteInfo.broker.
        if (inviteInfo == null || inviteInfo.broker == null) {
            return;
        }

        setTitleText(R.string.my_invite_code);

        inputAreaView = findViewById(R.id.view_input_area);
        if (!inviteInfo.broker.canInputInviteCode) {
            inputAreaView.setVisibility(View.GONE);
        }

        showAreaView = findViewById(R.id.view_show_area);

        inputEdit = (EditText) findViewById(R.id.edt_input_area);
        noticeText = (TextView) findViewById(R.id.txt_sa_notice1);
        voucherImage = (ImageView) findViewById(R.id.img_voucher);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(okClickListener);
        inviteShareButton = (Button) findViewById(R.id.btn_invite_share);
        inviteShareButton.setOnClickListener(inviteShareClickListener);

        String noticeFormatText = getString(R.string.ic_voucher_notice1);
        // MessageFormat puts inviteCode into the resource's {0} placeholder; a single quote in
        // that resource must be doubled, or it starts a quoted section.
        String noticeStr = MessageFormat.format(noticeFormatText, inviteInfo.broker.inviteCode);
        noticeText.setText(noticeStr);

    }
}
