/*
 * Publishes posts in the general categories, choosing a fixed form layout from the major and minor
 * category ids. onCreate builds the views and sets up the form. addCategoryView inflates the
 * layout for the category pair and, for major category 7, can show a publish-tip button. loadViews
 * loads the post info if none is held, and fills recovered values only when a form layout exists.
 * After a successful publish it opens a promotion page, or in publishMode 2 a follow-up screen,
 * then returns the post id to its caller and finishes.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

/**
 * 通用类目信息发布
 * 
 */
public class PubTemplateActivity extends PubBaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As with the other publish screens, setup is skipped when mApplicationStopedUnexpectedly
        // is set.
        if (!mApplicationStopedUnexpectedly) {
            initViews();
            setupForm();
        }
    }

    @Override
    protected final void loadViews() {
        super.loadViews();

        // Post info is loaded whenever it is still null, even when no form layout was chosen.
        if (postInfo == null) {
            loadPostInfo();
        }
        // For a category pair with no layout, recovered values are not filled and the submit state
        // is not refreshed here.
        if(serviceLayout != null){
            fillRecoveryData();
            updateSubmitState();
        }
    }

    @Override
    protected final void addCategoryView() {
        super.addCategoryView();
        // The tip button appears only when both publishTipEnabled is set and the major category is
        // 7; for any other case the title's right button is left untouched.
        if (GJApplication.publishTipEnabled) {
            TextView publishTip = (TextView) findViewById(R.id.title_right_button);
            if (majorCategoryId == 7) {
                publishTip.setVisibility(View.VISIBLE);
                publishTip.setText("发布须知");
                publishTip.setOnClickListener(new PublishTipClickListener(
                        this, publishTip));
            }
        }
        // The layout is chosen by major category, then by minor category. For example, major 1
        // with minor 6 gives pub_form_cat1_minor6, and major 1 with minor 3 falls to the default
        // pub_form_cat1. Major 7 has no default branch, so a minor id outside 1 to 11 leaves
        // serviceLayout unset. Major 14 uses pub_form_cat14 whatever the minor id is.
        switch (majorCategoryId) {
            case 1:
                switch (minorCategoryId) {
                    case 1:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat1_minor1, null);
                        break;
                    case 6:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat1_minor6, null);
                        break;
                    case 8:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat1_minor8, null);
                        break;
                    default:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat1, null);
                        break;
                }

                break;

            case 6:
                switch (minorCategoryId) {
                    case 1:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat6_minor1, null);
                        break;
                    case 9:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat6_minor9, null);
                        break;
                    default:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat6, null);
                        break;
                }

                break;

            case 7:
                switch (minorCategoryId) {
                    case 1:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor1, null);
                        break;
                    case 10:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor10, null);
                        break;
                    case 11:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor11, null);
                        break;
                    case 2:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor2, null);
                        break;
                    case 3:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor3, null);
                        break;
                    case 4:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor4, null);
                        break;
                    case 5:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor5, null);
                        break;
                    case 6:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor6, null);
                        break;
                    case 7:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor7, null);
                        break;
                    case 8:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor8, null);
                        break;
                    case 9:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat7_minor9, null);
                        break;
                }
                break;

            case 10:
                switch (minorCategoryId) {

                    case 10:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat10_minor10, null);
                        break;
                    default:
                        serviceLayout = (LinearLayout) inflater.inflate(
                                R.layout.pub_form_cat10, null);
                        break;
                }

                break;

            case 14:
                int cateId = minorCategoryId;
                serviceLayout = (LinearLayout) inflater.inflate(
                        R.layout.pub_form_cat14, null);
                break;
        }
        // A category without a form (none given) shows no form; publishing stays off.
        if (serviceLayout != null) {
            contentLayout.addView(serviceLayout);
        }
    }

    /**
     * The base class handles the result first; this override only adds the success navigation.
     */
    @Override
    protected final void onPublishResult(boolean isSuccess,
            String errorMessage, String shareUrl, String[] tradeCards,
            String postId, String localId, String payJson, String extendUrl,
            boolean deliverDesireInfo) {
        super.onPublishResult(isSuccess, errorMessage, shareUrl, tradeCards, postId, localId, payJson,
                extendUrl, deliverDesireInfo);
        if (isSuccess) {
            // Unlike the service form, the promotion page here uses extendUrl as given, with no
            // fallback URL.
            if (selfPromote) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "推广");
                intent.putExtra("URL", StringUtils.formatUrl(extendUrl));
                startActivity(intent);
                finish();
            } else {
                if (publishMode == 2) {
                    // A major 14 post with at least one trade card opens the second-hand success
                    // page, which joins these strings under "string_tags". Null or empty trade
                    // cards, or any other category, open the member center with
                    // extra_send_to_member_key set.
                    if (majorCategoryId == 14
                            && tradeCards != null && tradeCards.length > 0) {
                        Intent intent = new Intent(this,
                                SecondHandPublicSucessActivity.class);
                        intent.putExtra("string_tags", tradeCards);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MemberCenterActivity.class);
                        intent.putExtra("extra_send_to_member_key", true);
                        startActivity(intent);
                    }
                }

                // Whatever screen was opened, the caller still gets RESULT_OK with the post id
                // under "post_id", and this activity finishes.
                Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                PubTemplateActivity.this.setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    /**
     * Reloading reruns only the base loadViews and skips the post info load and recovery step
     * above.
     */
    @Override
    protected final void reloadContent() {
        super.loadViews();
    }
}
