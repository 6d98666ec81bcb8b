/*
 * Lets the user set a remark name for one IM conversation and switch whether the contact is type
 * 1, then writes the changes to the conversation store. onCreate needs both the user id and a
 * Conversation fetched from ImUtils by key, and finishes with a toast if either is missing. The
 * edit box, save, back and switch views each get a listener object that holds this activity.
 * saveChanges compares contactType with initialContactType and checks remarkName, so anything that
 * edits those fields must do so before it runs. It persists only what changed, sets RESULT_OK and
 * notifies ConversationNotifier only on a change, and always finishes.
 */
package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.ImUtils;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;
import com.oblalor.im.model.db.ConversationNotifier;
import com.oblalor.im.model.db.ConversationValues;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManageActivity extends BaseActivity {
    /**
     * Conversation being managed; onCreate finishes the activity when it cannot be obtained.
     */
    Conversation contactData;
    String userId;
    /**
     * Working value of the contact type, while initialContactType keeps the launch value;
     * saveChanges writes the type only when the two differ.
     */
    int contactType;
    int initialContactType;

    LinearLayout openLayout;
    LinearLayout closeLayout;

    /**
     * Remark to save; null or empty means the stored remark is left untouched.
     */
    String remarkName;

    InputFilter nameFilter = new NameInputFilter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_manage);
        Intent intent = getIntent();
        if (intent != null) {
            this.userId = intent.getStringExtra("im_user_id");
            this.initialContactType = intent.getIntExtra("im_contact_type", 0);
            Object obj = ImUtils.getDataByKey(intent.getStringExtra("im_data_key"), true);
            // Any object that is not a Conversation is ignored, leaving contactData null and
            // triggering the failure path below.
            if (obj != null && (obj instanceof Conversation)) {
                this.contactData = (Conversation) obj;
            }
        }
        // finish() does not stop onCreate, which is why the view setup below is guarded by
        // isFinishing().
        if (this.userId == null || this.contactData == null) {
            Log.v("ganji", "myUserId : " + this.userId + " currentIMData: " + this.contactData);
            toast("对不起，操作失败！");
            finish();
        }
        if (!isFinishing()) {
            TextView titleText = (TextView) findViewById(R.id.center_text);
            EditText edit_contact = (EditText) findViewById(R.id.edit_contact);
            if (this.contactData != null) {
                String name = "";
                // The hint and title show the remark name when one is set, otherwise the peer's
                // own name; for example an empty remarkName falls back to peer.name.
                if (!TextUtils.isEmpty(this.contactData.remarkName)) {
                    name = this.contactData.remarkName;
                } else {
                    name = this.contactData.peer.name;
                }
                edit_contact.setHint(name);
                edit_contact.setFilters(new InputFilter[] { nameFilter });
                titleText.setText(name);
            }
            RelativeLayout switchLayout = (RelativeLayout) findViewById(R.id.layout_switch_contact);
            ImageView backImage = (ImageView) findViewById(R.id.left_image_btn);
            backImage.setImageResource(R.drawable.ic_back);
            backImage.setVisibility(View.VISIBLE);
            TextView saveText = (TextView) findViewById(R.id.bottom_save);
            saveText.setVisibility(View.VISIBLE);
            saveText.setOnClickListener(new SaveClickListener(this, edit_contact));
            backImage.setOnClickListener(new BackClickListener(this));
            this.openLayout = (LinearLayout) switchLayout.findViewById(R.id.openid);
            this.closeLayout = (LinearLayout) switchLayout.findViewById(R.id.closeid);
            // Type 1 shows the open state; any other value, including the default 0, shows the
            // closed state.
            if (this.initialContactType == 1) {
                openLayout.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.GONE);
            } else {
                openLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
            }
            switchLayout.setSelected(false);
            // Starting equal means saveChanges writes no type change unless contactType is altered
            // first.
            contactType = initialContactType;
            switchLayout.setOnClickListener(new SwitchClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the same type-to-visibility mapping as onCreate, but for the current contactType.
     */
    void refreshContactSwitch() {
        if (contactType == 1) {
            openLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        } else {
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    void saveChanges() {
        // The soft keyboard is hidden before saving; any failure there is swallowed so saving
        // still goes ahead.
        InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
        if (inputManager != null) {
            try {
                if (inputManager.isActive()) {
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                // ignored: there may be no focused view
            }
        }
        Intent intent = new Intent();
        // A non-empty remark is written to ConversationDao under the user id and conversation id,
        // and returned to the caller as "remark_name".
        if (remarkName != null && !TextUtils.isEmpty(remarkName)) {
            DensityUtil2.logEvent("name_bn_alter");
            ContentValues values = new ContentValues();
            ConversationValues.putRemarkName(values, remarkName);
            ConversationDao.getInstance().update(userId, contactData.getConversationId(this), values);
            intent.putExtra("remark_name", remarkName);
        }
        // A changed type is stored as a JSON extra, e.g. changing 0 to 1 logs "major_open" and
        // writes {"contactType":1}.
        if (initialContactType != contactType) {
            if (contactType == 1) {
                DensityUtil2.logEvent("major_open");
            } else {
                DensityUtil2.logEvent("major_close");
            }
            JSONObject object = new JSONObject();
            try {
                object.put("contactType", contactType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String extra = object.toString();
            ContentValues values = new ContentValues();
            ConversationValues.putExtra(userId, contactData.getConversationId(this), values, extra);
            // Keeps the in-memory Conversation in step with the row just written.
            contactData.extra = extra;
            ConversationDao.getInstance().update(userId, contactData.getConversationId(this), values);
        }
        // "contact_type" is always put on the intent, but the intent is only handed back through
        // setResult when the remark or the type changed.
        intent.putExtra("contact_type", contactType);
        if (remarkName != null && !TextUtils.isEmpty(remarkName) || initialContactType != contactType) {
            setResult(Activity.RESULT_OK, intent);
            ConversationNotifier.getInstance().notifyChanged();
        }
        finish();
    }

}
