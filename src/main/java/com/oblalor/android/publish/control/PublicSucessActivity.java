/*
 * Shows the result page after a publish, with a layout that depends on the category passed in the
 * intent. Category 14 joins the string tags into one line of result text. Category 101 shows a
 * decoration panel with two buttons, and any other category shows the result panel with a done
 * button. onClick either closes the page, opens a decoration post search, or opens the decoration
 * picture page. The last two log an event first and then finish.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.DecorateToHelpActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.datamodel.SearchRequest;
import com.oblalor.android.lib.util.NetworkUtils;

import org.json.JSONObject;

/**
 * 发布成功  描述信息
 *
 */
public class PublicSucessActivity extends GJLifeActivity implements View.OnClickListener {

    // 发布的类目
    private int categoryId;
    // 装修帖子列表按钮
    private Button searchButton;
    // 装修效果图按钮
    private Button helpButton;
    // 完成按钮
    private TextView doneButton;
    // 成功的结果描述
    private TextView resultText;
    private TextView titleText;
    private String[] tags;
    private String tagsText;

    private LinearLayout resultLayout;
    private LinearLayout decorateLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(R.layout.public_success);
            Intent intent = getIntent();
            // A missing extra_category_id is treated as category 14.
            categoryId = intent.getIntExtra("extra_category_id", 14);
            // 二手信息
            if (categoryId == 14) {
                tags = intent.getStringArrayExtra("string_tags");
                // 取得描述文本
                StringBuffer buf = new StringBuffer();
                // The tags are joined with a full-width comma and no trailing separator. For
                // example, ["a","b","c"] gives "a，b，c", a single tag is used as is, and an empty
                // array gives "".
                for (int i = 0; i < tags.length; i++) {
                    if (i == tags.length - 1) {
                        buf.append(tags[i]);
                    } else {
                        buf.append(tags[i] + "，");
                    }
                }
                tagsText = buf.toString();
            }

            // 设置title
            TextView text = (TextView) findViewById(R.id.title_text);
            text.setText("发布结果");

            resultText = (TextView) findViewById(R.id.result_text);
            resultLayout = (LinearLayout) findViewById(R.id.result_layout);
            decorateLayout = (LinearLayout) findViewById(R.id.decorate_layout);

            // 装修
            if (categoryId == 101) {
                titleText = (TextView) findViewById(R.id.decorate_title);
                searchButton = (Button) findViewById(R.id.search_button);
                helpButton = (Button) findViewById(R.id.help_button);
                searchButton.setOnClickListener(this);
                helpButton.setOnClickListener(this);
                titleText.setTextColor(getResources().getColor(R.color.decorate_title));

                decorateLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else {
                decorateLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // doneButton is assigned only in this branch, so for category 101 it stays null
                // and the done check in onClick never matches.
                doneButton = (TextView) findViewById(R.id.title_right_button);
                doneButton.setVisibility(View.VISIBLE);
                doneButton.setText("完成");
                doneButton.setOnClickListener(this);
            }

            // tagsText is set only for category 14, so every other category passes null here.
            resultText.setText(tagsText);
        }
    }

    @Override
    public void onClick(View clickView) {
        // The done button is matched by identity, while the two decoration buttons are matched by
        // view id.
        if (clickView == doneButton) {// 完成按钮 关闭窗口
            finish();
        } else if (clickView.getId() == R.id.search_button) {
            // 查看装修帖子
            ClientApplication.instance().sendEvent(4131, NetworkUtils.getDeviceId());

            SearchRequest searchRequest = new SearchRequest();

            // 搜索json
            JSONObject searchJson = new JSONObject();

            JSONObject orderJson = new JSONObject();

            try {
                // 栏目的筛选条件
                JSONObject filterResultJson = new JSONObject();

                // One filter object is put under two keys. It goes into searchJson under
                // "SearchPostsByJson2" and into orderJson under "GetMajorCategoryFilter", which
                // becomes the request's filter JSON.
                filterResultJson.put("categoryId", 5);
                filterResultJson.put("majorCategoryScriptIndex", 23);

                searchJson.put("SearchPostsByJson2", filterResultJson);

                orderJson.put("GetMajorCategoryFilter", filterResultJson);
            } catch (Exception e) {
            }

            searchRequest.setFilterJson(orderJson.toString());
            searchRequest.setSearchJson(searchJson.toString());
            searchRequest.setCategoryType(0);
            searchRequest.setSource(1);
            searchRequest.setTitle("装修");
            // The post list is opened with the built request and 108, and this page then finishes
            // so that Back does not return to it.
            CategoryPostListActivity.startWithRequest(searchRequest, 108, this);
            finish();
        } else if (clickView.getId() == R.id.help_button) {
            // 查看装修效果图
            ClientApplication.instance().sendEvent(4132, NetworkUtils.getDeviceId());

            // The decoration picture page is opened with its title in the "title" extra, and this
            // page then finishes.
            Intent intent = new Intent(this, DecorateToHelpActivity.class);
            intent.putExtra("title", "装修效果图");
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
