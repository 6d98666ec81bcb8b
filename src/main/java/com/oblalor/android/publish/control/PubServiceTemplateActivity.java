/*
 * Publishes a post in the service categories from a form driven by a downloaded template. onCreate
 * builds the views and then asks PostDetailRequester for the template of the major and minor
 * category. bindPubView takes one form view at a time and links it to the category ids, its option
 * list and any recovered values. loadViews loads the post info if none is held, fills in recovered
 * data and refreshes the submit state. After a successful publish the activity either opens a
 * promotion page or hands the post id back to its caller and closes. A result for request 1216
 * sends a fresh publish request instead of going to the base class.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.MyServiceShopActivity;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.publish.ui.Pub1InputView;
import com.oblalor.android.publish.ui.PubNormalSpinnerView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.request.PublishRequest;
import com.oblalor.android.response.PublishResult;

import java.util.LinkedHashMap;

/**
 * 服务类信息发布
 * 
 */
public class PubServiceTemplateActivity extends PubBaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when mApplicationStopedUnexpectedly is false; otherwise nothing beyond
        // the base onCreate happens.
        if (!mApplicationStopedUnexpectedly) {
            // The views are built before the template request is sent.
            initViews();
            // The template request uses the major category together with minorCategoryId, and the
            // result comes back through CategoryLoadCallback.
            PostDetailRequester.getInstance().requestTemplate(mContext, new CategoryLoadCallback(this),
                    majorCategoryId, minorCategoryId);
        }
    }

    /**
     * Returns true when the view is one of the three kinds handled here and false for any other.
     * Each handled kind is given the major category id, and each branch ends by applying the
     * recovered values through ininRecoveryData.
     */
    @Override
    protected final boolean bindPubView(View view) {
        if (view instanceof PubNormalSpinnerView) {
            PubNormalSpinnerView spinnerView = (PubNormalSpinnerView) view;
            String key = spinnerView.getKey();
            // The minor category spinner fills its own service options (the store categories the
            // app has loaded) instead of using optionsMap; without them it takes the template's.
            // A recovered value saved under "minor_category" is copied to the
            // "minor_category_id" key so that ininRecoveryData below finds it.
            if (TextUtils.equals(key, "minor_category_id") && CacheStore.get("StoreCategoryList", false) != null) {
                spinnerView.initServiceData();
                if (recoveryData.containsKey("minor_category")) {
                    recoveryData.put(key,
                            (String) recoveryData.get("minor_category"));
                }
            } else {
                // The cast is unchecked, so a value in optionsMap that is not a LinkedHashMap
                // fails with ClassCastException here. A LinkedHashMap keeps the options in the
                // order they were put in.
                @SuppressWarnings("unchecked")
                LinkedHashMap<String, String> options = (LinkedHashMap<String, String>) optionsMap
                        .get(key);
                spinnerView.initData(options, this);
            }
            // Both spinner branches reach this call, so every spinner gets the major category
            // whichever way its options were filled.
            spinnerView.setCategoryId(majorCategoryId, this);
            spinnerView.ininRecoveryData(recoveryData);
            return true;
        } else if (view instanceof PubOnclickView) {
            PubOnclickView onclickView = (PubOnclickView) view;
            onclickView.setCategoryId(majorCategoryId, this);
            // This activity is registered as both the pick listener and the area pick listener, so
            // choices made in the view are reported back here.
            onclickView.setOnPickListener(this);
            onclickView.setOnAreaPickListener(this);
            onclickView.ininRecoveryData(recoveryData);
            return true;
        } else if (view instanceof Pub1InputView) {
            Pub1InputView pub1InputView = (Pub1InputView) view;
            // Unlike the other two kinds, the input view receives the minor category id as well as
            // the major one.
            pub1InputView.setCategoryId(majorCategoryId, minorCategoryId);
            pub1InputView.ininRecoveryData(recoveryData);
            return true;
        }
        return false;
    }

    /**
     * Major categories 4 and 5 both inflate the same pub_form_service layout and add it to
     * contentLayout. Any other major category leaves serviceLayout as it was. Because the layout
     * is inflated with a null parent, the layout params declared on its root are not applied.
     */
    @Override
    protected final void addCategoryView() {
        super.addCategoryView();
        switch (majorCategoryId) {
            case 4:
                serviceLayout = (LinearLayout) inflater.inflate(
                        R.layout.pub_form_service, null);
                contentLayout.addView(serviceLayout);
                break;
            case 5:
                serviceLayout = (LinearLayout) inflater.inflate(
                        R.layout.pub_form_service, null);
                contentLayout.addView(serviceLayout);
                break;
            default:
                break;
        }
    }

    /**
     * The base class handles the result first; this override acts only on success. On failure it
     * does nothing more, so the form stays open.
     */
    @Override
    protected final void onPublishResult(boolean isSuccess,
            String errorMessage, String shareUrl, String[] tradeCards,
            String postId, String localId, String payJson, String extendUrl,
            boolean deliverDesireInfo) {
        super.onPublishResult(isSuccess, errorMessage, shareUrl, tradeCards, postId, localId, payJson,
                extendUrl, deliverDesireInfo);
        if (isSuccess) {
            // The promotion page uses extendUrl when it is non-empty and otherwise falls back to
            // the post info's promote URL. For example, extendUrl "" loads
            // postInfo.getPromoteUrl().
            if (selfPromote) {
                Intent intent = new Intent(this, Html5Activity.class);
                intent.putExtra("extra_show_title", true);
                intent.putExtra("extra_title", "自助推广");
                intent.putExtra("extra_url",
                        StringUtils.formatUrl(TextUtils.isEmpty(extendUrl) ? postInfo.getPromoteUrl() : extendUrl));
                startActivity(intent);
                finish();
            } else {
                // With publishMode 2 the service shop screen is opened first, and the result is
                // still set and this activity still finishes.
                if (publishMode == 2) {
                    startActivity(new Intent(this, MyServiceShopActivity.class));
                }

                // The caller gets RESULT_OK with the new post id under "post_id".
                Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                PubServiceTemplateActivity.this.setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    /**
     * Calls the base loadViews directly, skipping this class's override, so no post info load,
     * recovery fill or submit state refresh happens on reload.
     */
    @Override
    protected final void reloadContent() {
        super.loadViews();
    }

    /**
     * Post info is loaded before the recovered values are filled, and the submit state is updated
     * last so that it reflects the filled form.
     */
    @Override
    protected final void loadViews() {
        super.loadViews();
        if (postInfo == null) {
            loadPostInfo();
        }
        fillRecoveryData();
        updateSubmitState();
    }
    

    /**
     * Only request code 1216 with RESULT_OK is handled here. It shows a progress dialog and queues
     * a PublishRequest carrying the user id, both category ids and the city id, with the response
     * going to PublishResultCallback. Every other result goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1216 && resultCode == RESULT_OK) {
            // 刷新数据
            showProgressDialog("正在加载");
            PublishRequest request = new PublishRequest();
            request.userId = LoginManager.getUserId();
            request.majorCategoryId = String.valueOf(majorCategoryId);
            request.minorCategoryId = String.valueOf(minorCategoryId);
            request.cityId = String.valueOf(userCityId);
            request.callback = new PublishResultCallback(this, PublishResult.class);
            NetworkQueue.getInstance().enqueue(request);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
