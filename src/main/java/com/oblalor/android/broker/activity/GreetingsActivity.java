package com.oblalor.android.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.follow.manager.FollowManager;
import com.oblalor.android.broker.utils.DateUtils;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.ImSendCallback;
import com.oblalor.im.IMManager;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.ConversationParticipant;
import com.oblalor.im.model.ConversationPostInfo;
import com.oblalor.im.log.ImLogger;

/**
 * Edits a per-user greeting text and on/off switch stored in the "mGreetingsName" preferences, and
 * in greeting mode also sends that text to one user as an IM message. The "from" extra picks the
 * mode. "setting" saves and finishes. "greeting" saves, builds a Conversation from the logged-in
 * user and the target user id, name and post id, sends it with GreetingSendCallback, marks that
 * user as followed, and finishes. The switch state lives only in which of openLayout and
 * closeLayout is visible until saveSettings writes it.
 */
public class GreetingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Keys are the login user id followed by "content" or "switch", so each account keeps its own
	 * greeting and switch.
	 */
	private String contentKey;
	private String switchKey;
	SharedPreferences prefs;
	
	private TextView titleText;
	private LinearLayout openLayout;
	private LinearLayout closeLayout;
	
	private RelativeLayout switchLayout;
	TextView saveButton;

	EditText contentEdit;
    TextWatcher textWatcher = new ContentTextWatcher(this);

	/**
	 * Mode from the intent; when it is missing or any other value, the save button keeps its
	 * layout text and clicking it does nothing.
	 */
	String from;

	String toUserId;
	String toUserName;
	String postId;
	ImSendCallback sendCallback = new GreetingSendCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_b_setting_greeting);
		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("打招呼");

		openLayout = (LinearLayout) findViewById(R.id.greeting_switch)
				.findViewById(R.id.openid);
		closeLayout = (LinearLayout) findViewById(R.id.greeting_switch)
				.findViewById(R.id.closeid);

		switchLayout = (RelativeLayout) findViewById(R.id.greeting_switch);
		switchLayout.setOnClickListener(this);

		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.greetings_content);

		Intent intent = getIntent();

		this.from = intent.getStringExtra("from");

		if ("setting".equals(this.from)) {
			saveButton.setText("保    存");
		} else if ("greeting".equals(this.from)) {
			// The target user id, name and post id are read only in greeting mode; in setting mode
			// they stay null.
			this.toUserId = intent.getStringExtra("extra_to_user_id");
			this.toUserName = intent.getStringExtra("extra_to_user_name");
			this.postId = intent.getStringExtra("extra_post_id");
			saveButton.setText("打招呼");
		}

		contentKey = LoginManager.getUserId() + "content";
		switchKey = LoginManager.getUserId() + "switch";

		prefs = getSharedPreferences("mGreetingsName", Context.MODE_PRIVATE);
		String contentString = prefs.getString(contentKey, "");

		contentEdit.setText(contentString);
        // The watcher is attached after the stored text is filled in, so the initial setText does
        // not reach it.
        contentEdit.addTextChangedListener(this.textWatcher);

		// A missing switch value defaults to false, which shows the closed state.
		if (prefs.getBoolean(switchKey, false)) {
			closeLayout.setVisibility(View.GONE);
			openLayout.setVisibility(View.VISIBLE);
		} else {
			closeLayout.setVisibility(View.VISIBLE);
			openLayout.setVisibility(View.GONE);
		}

        // The save button starts enabled only when the stored text is non-empty after trimming.
        if (contentEdit.getText().toString().trim().length() > 0) {
            saveButton.setBackgroundResource(R.drawable.bg_blue_big);
            saveButton.setEnabled(true);
        } else {
            saveButton.setBackgroundResource(R.drawable.btn_bg_save_gary);
            saveButton.setEnabled(false);
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.greeting_switch:
                // closeLayout being GONE means the switch is currently open, so the event is
                // logged only when turning it off.
                if (closeLayout.getVisibility() == View.GONE) {

                    DensityUtil2.logEvent("footprint_sayhi_default");

                    closeLayout.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.GONE);
                } else if (closeLayout.getVisibility() == View.VISIBLE) {

                    closeLayout.setVisibility(View.GONE);
                    openLayout.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.save_button: // 保存
                // The trimmed text is the message body sent in greeting mode.
                String contentString = contentEdit.getText().toString().trim();
                if ("setting".equals(this.from)) {
                    saveSettings();
                    ImLogger.log("内容已保存");

                    DateUtils.refresh(this);
                    this.finish();
                } else if ("greeting".equals(this.from)) {

                    // Settings are saved before sending, so the stored greeting matches the text
                    // that goes out.
                    saveSettings();

                    IMManager imManager = IMManager.getInstance();
                    Conversation localIMData = new Conversation();
                    // The sender pairs the login user id with the broker id, so BrokerPostInfo and
                    // its broker must already be loaded.
                    ConversationParticipant myInfo = new ConversationParticipant(LoginManager.getUserId(), BrokerPostInfo.getInstance().broker.id);
                    localIMData.sender = myInfo;

                    // String.valueOf on a null id or name yields the text "null" rather than
                    // throwing.
                    ConversationParticipant otherInfo = new ConversationParticipant(String.valueOf(this.toUserId), String.valueOf(this.toUserName));
                    localIMData.receiver = otherInfo;
                    ConversationPostInfo postInfo = new ConversationPostInfo();
                    postInfo.postId = this.postId;
                    localIMData.postInfo = postInfo;
                    imManager.send(contentString, localIMData, this.sendCallback);

                    // The toast is shown right after send is called and does not wait for the
                    // callback.
                    toast(getString(R.string.greeting_has_sent));
                    // toUserId must be numeric; a missing or non-numeric id throws
                    // NumberFormatException here, after the send.
                    FollowManager.getInstance().setFollowed(Long.parseLong(this.toUserId),this.postId);
                    DateUtils.refresh(this);
                    this.finish();
                }
                break;
        }
    }

	private void saveSettings() {
		prefs.edit().putString(contentKey, contentEdit.getText().toString().trim()).commit();
		
		// A closed layout that is GONE stores true (open) and a VISIBLE one stores false; any
		// other visibility leaves the stored switch untouched.
		if (closeLayout.getVisibility() == View.GONE) {
			prefs.edit().putBoolean(switchKey, true).commit();
		} 
		if (closeLayout.getVisibility() == View.VISIBLE) {
			prefs.edit().putBoolean(switchKey, false).commit();
		}
		
		prefs.edit().commit();
	}
}
