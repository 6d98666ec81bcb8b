/*
 * Shows a quotation price list for a post. onCreate reads the post, category and script index
 * extras and the stored city code, then asks the ServiceStoreQuotation interface for
 * "minor_category_list", with QuotationShopCallback handling the reply. setupCategoryTitle turns
 * the title into a dropdown when categoryList has several entries. loadQuotationDetail requests
 * "detail_info" for one MinorCategory, with the same ids plus the category id, and
 * QuotationPriceCallback handles that reply. showQuotationList puts grouped items into the list
 * view.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.api.MinorCategoriesResult;
import com.oblalor.android.api.MinorCategory;
import com.oblalor.android.api.PriceGroupsResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.ui.FilterPopupWindow;

import java.util.ArrayList;

public class QuotationActivity extends GJLifeActivity implements View.OnClickListener {
    /**
     * Holds MinorCategory items. It must be set before setupCategoryTitle runs, since that method
     * reads its size.
     */
    ArrayList categoryList;
    String categoryId;
    String cityId;
    ListView listView;
    String majorCategoryScriptIndex;
    String postId;
    /**
     * Created the first time setupCategoryTitle sees more than one category, then reused on later
     * calls.
     */
    QuotationSelectPopupHolder titleDropdown;
    TextView titleText;

    // With several categories the title becomes a dropdown; with one it just shows its name.
    static void setupCategoryTitle(QuotationActivity activity) {
        // With zero categories neither branch runs, and the title keeps its current text.
        if (activity.categoryList.size() > 1) {
            activity.findViewById(R.id.title_right_drawable).setVisibility(View.VISIBLE);
            View container = activity.findViewById(R.id.center_text_container);
            // onClick relies on titleDropdown, and it is created just below in the only branch
            // that sets this listener.
            container.setOnClickListener(activity);
            if (activity.titleDropdown == null) {
                activity.titleDropdown = new QuotationSelectPopupHolder(activity, container,
                        activity.findViewById(R.id.titlebar));
            }
        } else if (activity.categoryList.size() == 1) {
            activity.titleText.setText(((MinorCategory) activity.categoryList.get(0)).name);
        }
    }

    /**
     * The title switches to the chosen category at once. The progress dialog stays up until
     * QuotationPriceCallback runs.
     */
    static void loadQuotationDetail(QuotationActivity activity, MinorCategory category) {
        activity.titleText.setText(category.name);
        activity.showProgressDialog("正在加载...");
        ApiRequest request = new ApiRequest();
        // Same interface as onCreate's request, with act detail_info and the chosen minor category
        // id. postId, categoryId, majorCategoryScriptIndex and cityId are the values onCreate
        // stored.
        request.interfaceName = "ServiceStoreQuotation";
        request.addParam("act", "detail_info");
        request.addParam("post_id", activity.postId);
        request.addParam("category_id", activity.categoryId);
        request.addParam("major_category_script_index", activity.majorCategoryScriptIndex);
        request.addParam("minor_category_id", category.id);
        request.addParam("city_id", activity.cityId);
        // The reply is parsed as PriceGroupsResult before the callback gets it.
        request.listener = new QuotationPriceCallback(activity, PriceGroupsResult.class);
        HttpService.getInstance().submit(request);
    }

    static void showQuotationList(QuotationActivity activity, ArrayList items) {
        // Each call sets a new adapter, so the list shows only the latest items.
        activity.listView.setAdapter(new QuotationGroupAdapter(activity, items));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            Intent intent = getIntent();
            postId = intent.getStringExtra("extra_post_id");
            categoryId = intent.getStringExtra("extra_category_id");
            majorCategoryScriptIndex = intent.getStringExtra("extra_major_category_script_index");
            cityId = AppDataHelper.getCityInfo(this).cityCode;
            setContentView(R.layout.activity_quotation);
            titleText = ((TextView) findViewById(R.id.center_text));
            titleText.setText("报价单");
            listView = ((ListView) findViewById(R.id.lv_quotation));
            // The dialog is shown before the request is submitted, and it stays up until the reply
            // handler runs.
            showProgressDialog("正在加载...");
            ApiRequest request = new ApiRequest();
            request.interfaceName = "ServiceStoreQuotation";
            request.addParam("act", "minor_category_list");
            request.addParam("post_id", postId);
            request.addParam("category_id", categoryId);
            request.addParam("major_category_script_index", majorCategoryScriptIndex);
            request.addParam("city_id", cityId);
            request.listener = new QuotationShopCallback(this, MinorCategoriesResult.class);
            HttpService.getInstance().submit(request);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.center_text_container:
                FilterPopupWindow popup = titleDropdown.getPopup();
                // Reopening is skipped if the popup closed less than 500 ms earlier by
                // elapsedRealtime. For example, a popup closed at 10000 ms ignores a tap at 10300
                // ms.
                if (SystemClock.elapsedRealtime() - popup.getDismissTime() > 500L) {
                    titleDropdown.showPopup();
                }
                return;
        }
    }
}
