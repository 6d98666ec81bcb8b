/*
 * Drives the resume publish form. It shows a full-time form (categoryId 11), a part-time form (8),
 * or, for categoryId -5, both forms switched by two header tabs that each load their template the
 * first time they are selected. The base template class calls back into bindPubView,
 * onTemplateLoaded, publish and onPublishResult. Here, a phone code the user filled in is verified
 * through PostDetailRequester before the base publish runs, and new full-time posts get an entrust
 * switch whose state is written into the extra params. Photo URIs are kept per categoryId in one
 * map shared through CacheStore under "Uris", and the pause time and remaining countdown seconds
 * are saved to SharedPreferences on pause for the phone-check view.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.entity.CategoryItem;
import com.oblalor.android.publish.ui.Pub1InputView1CheckPhone;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PubJianliTemplateActivity extends PubBaseTemplateActivity {

    /**
     * Set only in bindPubView, in the same step that assigns prefs; onResume and onPause test it
     * for null, so prefs is never used there before it is assigned.
     */
    private Pub1InputView1CheckPhone checkPhoneView;

    /**
     * Two halves of the entrust switch: entrustFullLayout is visible when entrust is on and
     * entrustPartLayout when it is off; both are assigned only in onTemplateLoaded for new posts
     * in category 11.
     */
    private LinearLayout entrustFullLayout;
    private LinearLayout entrustPartLayout;

    /**
     * Maps categoryId to that category's photo URI list, so the full-time and part-time tabs keep
     * separate photos; the whole map is put back into CacheStore after each change.
     */
    private HashMap urisByCategory = new HashMap();

    Boolean entrustSelected = true;

    /**
     * Each flag is set on the first selection of its tab, so that tab's template is requested once
     * even when the user switches back and forth.
     */
    private boolean fullLoaded;
    private boolean partLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            initViews();
            initHeader();
        }
    }

    @Override
    protected final boolean bindPubView(View v) {
        boolean handled;
        // A view is claimed here only if the base class does not bind it and it is the phone-check
        // view; the view gets the edit post and recovery data, and prefs is opened for the
        // countdown state written in onPause.
        if (!super.bindPubView(v) && v instanceof Pub1InputView1CheckPhone) {
            checkPhoneView = (Pub1InputView1CheckPhone) v;
            checkPhoneView.setOwnActivity(this, editPost);
            checkPhoneView.ininRecoveryData(recoveryData);
            prefs = getSharedPreferences("ForgotPasswordActivity", MODE_PRIVATE);
            handled = true;
        } else {
            handled = super.bindPubView(v);
        }
        return handled;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // The tab widgets are looked up before the category switch because initHeader, which runs
        // after this, configures them for category -5.
        tabBar = findViewById(R.id.tabBar);
        tabSpareView = tabBar.findViewById(R.id.tabBarSpare);
        leftTabText = (TextView) tabBar.findViewById(R.id.tabLeft);
        rightTabText = (TextView) tabBar.findViewById(R.id.tabRight);

        // For -5 both forms are added, at index 0 and 1, so the tab handlers only switch
        // visibility. serviceLayout is not assigned here; a tab click assigns it.
        switch (categoryId) {
            case -5:
                firstFormLayout = (LinearLayout) inflater.inflate(R.layout.fullTimeResumeForm, null);
                contentLayout.addView(firstFormLayout, 0);
                secondFormLayout = (LinearLayout) inflater.inflate(R.layout.partTimeResumeForm, null);
                contentLayout.addView(secondFormLayout, 1);
                break;
            // Single-category launches: 8 inflates the part-time form and 11 the full-time form,
            // and serviceLayout is set at once so onTemplateLoaded can finish; any other category
            // adds no form.
            case 8:
                serviceLayout = (LinearLayout) inflater.inflate(R.layout.partTimeResumeForm, null);
                contentLayout.addView(serviceLayout);
                break;
            case 11:
                serviceLayout = (LinearLayout) inflater.inflate(R.layout.fullTimeResumeForm, null);
                contentLayout.addView(serviceLayout);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initHeader() {
        super.initHeader();
        // The tab header appears only for a new post under -5; editing a post or launching with a
        // fixed category skips the tabs and loads the template at once.
        if (editPost == null && categoryId == -5) {
            findViewById(R.id.titleArea).setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
            tabSpareView.setVisibility(View.INVISIBLE);
            // Fixes the tab bar width at 180dp converted to pixels with the display density, e.g.
            // 360 px at density 2.0.
            tabBar.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    180,
                    getResources().getDisplayMetrics());

            leftTabText.setText("全职简历");
            leftTabText.setOnClickListener(this);

            rightTabText.setText("兼职简历");
            rightTabText.setOnClickListener(this);

            // In publish modes 4, 8 and 9 the saved category replaces -5, so the tab chosen below
            // matches it.
            if (publishMode == 4 || publishMode == 8 || publishMode == 9) {
                categoryId = savedCategoryId;
            }

            // Posting to tabBar runs the tab selection after the current UI work; a saved 8 starts
            // on the part-time tab, and anything else, -5 included, starts on the full-time tab.
            if (categoryId == 8) {
                tabBar.post(new JianliPartTimeTabRunnable(this));
            } else {
                tabBar.post(new JianliFullTimeTabRunnable(this));
            }
        } else {
            loadTemplate();
        }
    }

    @Override
    protected final void publish() {
        // When the user entered a code, it is checked with the server under progress dialog 1 and
        // the base publish is not called from here; without a code the base publish runs directly.
        if (!TextUtils.isEmpty(checkPhoneView.code)) {
            Context con = mContext;
            showDialog(1);
            JianliAuthCodeListener mh = new JianliAuthCodeListener(this);
            PostDetailRequester.getInstance();
            PostDetailRequester.verifyAuthCode(con, mh, "AuthCode", "2", checkPhoneView.phone, checkPhoneView.code);
            return;
        }
        super.publish();
    }

    /**
     * Both helpers can be called from a background thread; the runnable they build runs on the UI
     * thread with this activity and the given values.
     */
    public final void showIntegerOnUi(final Integer value) {
        runOnUiThread(new JianliShowNumberRunnable(this, value));
    }

    public final void showPairOnUi(final String str1, final String str2) {
        runOnUiThread(new JianliShowTextRunnable(this, str1, str2));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            super.onClick(v);
        } else if (v.getId() == R.id.tabLeft) {
            // Switching is refused while loading, since categoryId and serviceLayout would change
            // under the pending load.
            if (progressView.isShown()) {
                toast("正在加载请稍后切换");
                return;
            }
            // Full-time tab: category 11 with no minor category, the tab label as the category
            // name, swapped tab colors, and the first form shown and made the current
            // serviceLayout.
            categoryId = 11;
            categoryName = (String) ((TextView) v).getText();
            minorCategoryId = 0;
            leftTabText.setTextColor(-11420157);
            rightTabText.setTextColor(-5846611);
            selectTab(v);

            firstFormLayout.setVisibility(View.VISIBLE);
            secondFormLayout.setVisibility(View.GONE);
            serviceLayout = firstFormLayout;

            // The flag is set before the request, so a second click cannot trigger another
            // request.
            if (!fullLoaded) {
                fullLoaded = true;
                initCache();
                requestTemplate();
            }

        } else if (v.getId() == R.id.tabRight) {
            if (progressView.isShown()) {
                toast("正在加载请稍后切换");
                return;
            }
            // Part-time tab: it mirrors the full-time branch with category 8 and the second form,
            // and it loads through loadTemplate, which also calls initCache before the base load.
            categoryId = 8;
            categoryName = (String) ((TextView) v).getText();
            minorCategoryId = 0;

            leftTabText.setTextColor(-5846611);
            rightTabText.setTextColor(-11420157);

            selectTab(v);

            firstFormLayout.setVisibility(View.GONE);
            secondFormLayout.setVisibility(View.VISIBLE);
            serviceLayout = secondFormLayout;

            if (!partLoaded) {
                partLoaded = true;
                loadTemplate();
            }
        }
    }

    @Override
    protected final void checkLoginAndPublish() {
        // A logged-out user is sent to login with request code 1216 and extra_from 1; the jobs
        // client opens the login by action name, and other clients open GJLifeLoginActivity.
        if (LoginManager.isLoggedIn(mContext)) {
            publish();
        } else {
            Intent i = null;
            if (ClientApplication.isJobsClient) {
                i = new Intent("com.oblalor.android.jobs.action.LoginActivity");
                i.putExtra("extra_from", 1);
            } else {
                i = new Intent(this, GJLifeLoginActivity.class);
                i.putExtra("extra_from", 1);
            }
            startActivityForResult(i, 1216);
        }
    }

    /**
     * Turning entrust on adds an "entrust" entry holding a map with entrust=1 to the extra params
     * and shows the on half of the switch; turning it off removes the entry and shows the off
     * half.
     */
    final void setEntrustSelected(final boolean flag) {
        entrustSelected = flag;

        if (flag) {
            LinkedHashMap lhm0 = new LinkedHashMap();
            lhm0.put("entrust", "1");
            getExtraParams().put("entrust", lhm0);

            entrustFullLayout.setVisibility(View.VISIBLE);
            entrustPartLayout.setVisibility(View.GONE);
        } else {
            getExtraParams().remove("entrust");
            entrustFullLayout.setVisibility(View.GONE);
            entrustPartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPickData(String key, CategoryItem centerItem) {
        super.onPickData(key, centerItem);
        // For a new full-time post with a major category, picking major category 18, 2 or 28 turns
        // entrust on and any other turns it off; e.g. picking "5" after "2" removes the entrust
        // param again.
        if (majorCategory != null && editPost == null && categoryId == 11) {
            boolean flag = false;
            if (TextUtils.equals(majorCategory, "18")
                    || TextUtils.equals(majorCategory, "2")
                    || TextUtils.equals(majorCategory, "28")) {
                flag = true;
            }
            setEntrustSelected(flag);
        }
    }

    @Override
    protected final void onTemplateLoaded() {
        super.onTemplateLoaded();
        // The entrust switch is set up only for new full-time posts and starts off, so no entrust
        // param is sent until the user or onPickData turns it on.
        if (categoryId == 11 && editPost == null) {

            LinearLayout entrustLayout = (LinearLayout) findViewById(R.id.entrustLayout);
            entrustLayout.setVisibility(View.VISIBLE);

            RelativeLayout layout = (RelativeLayout) entrustLayout.findViewById(R.id.entrustSwitch);
            entrustFullLayout = (LinearLayout) layout.findViewById(R.id.entrustOn);
            entrustPartLayout = (LinearLayout) layout.findViewById(R.id.entrustOff);

            setEntrustSelected(false);

            layout.setOnClickListener(new JianliEntrustClickListener(this));
        }

        // Nothing more happens until a form is current; for -5 that means after a tab click.
        if (serviceLayout != null) {
            hideLoading();
            if (editPost == null) {
                restoreDraft();
                // Precedence reads as (mode is not 6, 3, 2 or 8) or logged in: e.g. mode 2 while
                // logged out goes to onUserNotLoggedIn, and mode 4 always goes to onUserLoggedIn.
                if (publishMode != 6 && publishMode != 3 && publishMode != 2 && publishMode != 8
                        || LoginManager.isLoggedIn(mContext)) {
                    onUserLoggedIn();
                } else {
                    onUserNotLoggedIn();
                }
            }
        }
    }

    @Override
    protected final void refreshTemplate() {
        // Runs only the base onTemplateLoaded, skipping the entrust setup, draft restore and login
        // branch of this class's override.
        super.onTemplateLoaded();
    }

    @Override
    protected final void onPublishResult(final boolean success, final String categoryName, String message,
            final String[] bidInfo, final String postId, final String detailUrl, final String siteUrl,
            final String sourceUrl, final boolean isJobPost) {

        setPublishResult(success);
        if (editPost == null && success) {
            // Event 3132 is tracked with the post id only for a successful new post.
            ClientApplication.getInstance().trackEventWithValue(3132, postId);
        }
        // dismissDialog throws when dialog 1 was never shown, so that exception is swallowed.
        try {
            dismissDialog(1);
        } catch (Exception e) {
        }

        if (!success) {
            String title = editPost == null ? "发布失败" : "修改失败";
            String text = TextUtils.isEmpty(message) ? "服务器异常请稍后重试" : message;
            showAlertDialog(title, text, null);
        } else {
            // Modes 4 and 8 skip the success toast; mode 2 then opens the member center, and every
            // other mode hands post_id back to the caller as RESULT_OK.
            if (publishMode != 4 && publishMode != 8) {
                String info = editPost == null ? "创建简历成功" : "修改成功";
                toast(info);
            }

            if (publishMode == 2) {
                Intent i = new Intent(this, MemberCenterActivity.class);
                i.putExtra("extra_send_to_member_key", true);
                startActivity(i);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected final void loadTemplate() {
        initCache();
        super.loadTemplate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fetches the shared "Uris" entry with the flag true as the activity is destroyed, unlike
        // the false used when getPhotoUris reads it.
        CacheStore.fetch("Uris", true);
    }

    @Override
    public final void addPhotoUri(Uri uri) {
        // The list is created on the first photo for the current category; then the list is stored
        // under categoryId and the whole map is republished, so a tab's photos survive a tab
        // switch.
        if (getPhotoUris() == null) {
            photoUris = new ArrayList();
            photoUris.add(uri);
        } else {
            photoUris = getPhotoUris();
            photoUris.add(uri);
        }
        urisByCategory.put(categoryId, photoUris);
        CacheStore.put("Uris", urisByCategory);
    }

    @Override
    public final void setPhotoUris(ArrayList als) {
        photoUris = als;
        urisByCategory.put(categoryId, photoUris);
        CacheStore.put("Uris", urisByCategory);
    }

    @Override
    public final ArrayList getPhotoUris() {
        // The jobs client keeps photos only in the photoUris field; other clients read the current
        // category's list from the CacheStore map and get null if nothing was ever stored.
        if (ClientApplication.isJobsClient) {
            return photoUris;
        }
        if (CacheStore.contains("Uris")) {
            HashMap hm = (HashMap) CacheStore.fetch("Uris", false);
            return (ArrayList) hm.get(categoryId);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the base handling, the photo view is repointed at the one tagged "full" or "part"
        // inside the current form, matching categoryId 11 or 8; other categories keep the previous
        // view.
        if (ClientApplication.usePhotoScrollView) {
            if (categoryId == 11) {
                photoScrollView = (PubHorizontalScrollView) serviceLayout.findViewWithTag("full");
            } else if (categoryId == 8) {
                photoScrollView = (PubHorizontalScrollView) serviceLayout.findViewWithTag("part");
            }
        }
        if (ClientApplication.isJobsClient) {
            if (categoryId == 11) {
                jobPhotoView = (PubJobAddPhotoView) serviceLayout.findViewWithTag("full");
            } else if (categoryId == 8) {
                jobPhotoView = (PubJobAddPhotoView) serviceLayout.findViewWithTag("part");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone-check view exists only after bindPubView, so a form without it skips the
        // countdown bookkeeping.
        if (checkPhoneView != null) {
            paused = false;
            checkPhoneView.setCurrentCounterStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause time and remaining seconds are stored with commit, which writes synchronously,
        // so the countdown can be resumed from these values.
        if (checkPhoneView != null) {
            paused = true;
            setCounterStopped(true);

            prefs.edit().putLong(KEY_LAST_TIME_PAUSED, System.currentTimeMillis())
                    .putInt(KEY_LAST_REMAIN_SECONDS, remainSeconds).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Countdown state shared with the phone-check view through the public accessors below.
     */
    private boolean paused = false;
    private boolean counterStopped = false;

    public final boolean isPaused() {
        return paused;
    }

    public final void setCounterStopped(boolean counterStopped) {
        this.counterStopped = counterStopped;
    }

    public final boolean isCounterStopped() {
        return counterStopped;
    }

    /**
     * Opened in bindPubView; the CHECKJIANLI key prefix keeps these values apart from the recruit
     * activity's keys in the same preferences file.
     */
    public SharedPreferences prefs;
    public final String KEY_LAST_TIME_PAUSED = "CHECKJIANLI_LAST_TIME_PAUSED";
    public final String KEY_LAST_REMAIN_SECONDS = "CHECKJIANLI_LAST_REMAIN_SECONDS";

    private int remainSeconds = 0;

    public final void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public final int getRemainSeconds() {
        return remainSeconds;
    }
}
