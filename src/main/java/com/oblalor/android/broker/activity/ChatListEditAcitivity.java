/*
 * Hosts a ChatListFragment for one contact category and turns the shared title bar into a
 * cancel-only header. onCreate reads the category from the launching intent and passes it to the
 * fragment as "im_contact_type". onResume rebuilds the title and cancel label each time the screen
 * comes back, then schedules a DelayedShowTask 300 ms later on a Handler.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.fragment.ChatListFragment;
import com.oblalor.im.activity.BaseActivity;

public class ChatListEditAcitivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category code from the "chat_type" extra; it stays 0 when there is no intent, and only 0 and
     * 1 get a title.
     */
    private int chatType;
    TextView cancelButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist_edit);
        Intent intent = getIntent();
        if (intent != null) {
            chatType = intent.getIntExtra("chat_type", 0);
        }
        ChatListFragment chatListFragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putInt("im_contact_type", chatType);
        chatListFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.list_container, chatListFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.backBtn != null) {
            this.backBtn.setVisibility(View.GONE);
        }
        this.titleText = (TextView) findViewById(R.id.center_text);
        // Any other chatType leaves the title text as the layout provides it.
        if (this.chatType == 0) {
            this.titleText.setText("普通客户");
        } else if (this.chatType == 1) {
            this.titleText.setText("重要客户");
        }
        this.cancelButton = (TextView) findViewById(R.id.right_text_btn);
        this.cancelButton.setText("取消");
        new Handler().postDelayed(new DelayedShowTask(this), 300);
    }

    @Override
    public void onClick(View view) {
        // Only the right-hand text button finishes the activity; every other view id just returns.
        switch (view.getId()) {
            case R.id.right_text_btn:
                finish();
            default:
                return;
        }
    }
}
