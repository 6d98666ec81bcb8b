/*
 * Hosts two publishing pages in a ViewPager with two header tabs, and selectTab keeps the
 * highlighted header and the visible page in step. The starting tab comes from the "extra_type"
 * intent extra: 1 opens the service shop tab, and any other value opens the house agent tab.
 * Results for request codes 102 or 768 switch to the service shop tab.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.publish.AgentPublishFragment;
import com.oblalor.android.publish.ServiceShopFragment;

/**
 * 推广中心
 */
public class GanjiPopularizingCenterActivity extends GJLifeActivity implements View.OnClickListener {

    private TextView titleText;

    private RelativeLayout houseAgentTab;

    private RelativeLayout serviceShopTab;

    private ViewPager viewPager;

    /**
     * 房产经纪人 tab 对应的界面
     */
    AgentPublishFragment houseAgentFragment;

    /**
     * 服务商铺 tab 对应的界面
     */
    ServiceShopFragment serviceShopFragment;

    /**
     * Declared final with a constant initializer, so it is a compile-time constant and can serve
     * as a case label in onActivityResult. The same holds for tabServiceShop in selectTab.
     */
    final int requestCodePublish = 102;

    private final int tabHouseAgent = 0;

    private final int tabServiceShop = 1;

    private int currentTab = -1;

    private int initialType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 处理重建
        if (mApplicationStopedUnexpectedly) {
            // When the application was restarted unexpectedly, setup stops here, so no layout is
            // set and no views are found or bound.
            return;
        }

        setContentView(R.layout.activity_ganji_popularizing_center);

        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText("示例推广中心");

        initialType = getIntent().getIntExtra("extra_type", 0);

        houseAgentTab = (RelativeLayout) findViewById(R.id.house_agent_tab);
        houseAgentTab.setOnClickListener(this);

        serviceShopTab = (RelativeLayout) findViewById(R.id.service_shop_tab);
        serviceShopTab.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.popularizing_center_view_pager);
        viewPager.setAdapter(new PopularizingPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PopularizingPageChangeListener(this));

        if (initialType == 1) {
            currentTab = tabServiceShop;
        } else {
            currentTab = tabHouseAgent;
        }

        selectTab(currentTab);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.house_agent_tab) {
            selectTab(tabHouseAgent);
        } else if (v.getId() == R.id.service_shop_tab) {
            selectTab(tabServiceShop);
        }
    }

    /**
     * 根据tabID标示，选择Tab。
     */
    final void selectTab(int tab) {
        // Any value other than tabServiceShop falls to the house agent branch, so an unknown value
        // selects page 0. Only the service shop selection sends an analytics event.
        switch (tab) {
            case tabServiceShop:
                houseAgentTab.setSelected(false);
                serviceShopTab.setSelected(true);
                currentTab = tabServiceShop;
                ClientApplication.getAnalyticsTracker().trackEvent(796);
                break;
            default:
                houseAgentTab.setSelected(true);
                serviceShopTab.setSelected(false);
                currentTab = tabHouseAgent;
                break;
        }

        // The pager index equals the tab constant, so tab 0 maps to page 0 and tab 1 to page 1.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case requestCodePublish:
            case 768:
                selectTab(tabServiceShop);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
