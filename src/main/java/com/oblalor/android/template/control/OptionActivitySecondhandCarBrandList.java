/*
 * Car brand picker: tapping a brand caches its id and name in AppDataHelper under KEY_CAR_BRAND_ID
 * and KEY_CAR_BRAND_NAME. It then opens OptionActivitySecondhandCarTypeList with the brand id.
 * When that screen returns RESULT_OK, this one also sets RESULT_OK and finishes, passing the
 * completion up a level. Pressing back removes both cache entries before leaving.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.ui.CarBrandListView;

public class OptionActivitySecondhandCarBrandList extends GJLifeActivity {

    /**
     * Cache key for the chosen brand id, stored as an Integer.
     */
    public static final String KEY_CAR_BRAND_ID = "car_brand_id";

    /**
     * Cache key for the chosen brand name.
     */
    public static final String KEY_CAR_BRAND_NAME = "car_brand_name";

    /**
     * Used as the request code for the type list; onActivityResult matches on it.
     */
    public static final int RESULT_CODE_FOR_CLOSE_ACTIVITY = 500;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(R.layout.ganjilife_post_activity_secondhandcar_optionlist);

            TextView center_textView = (TextView) findViewById(R.id.center_text);
            center_textView.setText("品牌选择");

            final CarBrandListView carBrandListView = (CarBrandListView) findViewById(R.id.activity_secondhandcar_option_list);
            carBrandListView.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	    // The clicked position indexes the list view's mCarOptionList directly.
        	    OptionDataSecondhandCarListItem data = (OptionDataSecondhandCarListItem) carBrandListView.getCarList().mCarOptionList.elementAt(position);
        	    // A null entry caches nothing and shows an alert asking for another choice.
        	    if (data != null) {
        		// Both entries are written before the type list starts, so they are present while
        		// it runs.
        		AppDataHelper.putCache(KEY_CAR_BRAND_ID, Integer.valueOf(data.Id));
        		AppDataHelper.putCache(KEY_CAR_BRAND_NAME, data.mName);

        		int CarBrandId = data.Id;
        		Intent intent = new Intent(OptionActivitySecondhandCarBrandList.this, OptionActivitySecondhandCarTypeList.class);
        		// The brand id travels as an int extra named TagId.
        		intent.putExtra("TagId", CarBrandId);
        		startActivityForResult(intent, RESULT_CODE_FOR_CLOSE_ACTIVITY);
        	    } else {
        		showAlertDialog("品牌Id不正确，请重新选择！");
        	    }
        	}
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Each key is removed only if present, so backing out without a choice is handled the same
        // way.
        if (AppDataHelper.hasCache(KEY_CAR_BRAND_ID)) {
            AppDataHelper.removeCache(KEY_CAR_BRAND_ID);
        }
        if (AppDataHelper.hasCache(KEY_CAR_BRAND_NAME)) {
            AppDataHelper.removeCache(KEY_CAR_BRAND_NAME);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case RESULT_CODE_FOR_CLOSE_ACTIVITY:
            // Any other result code, such as a cancelled type list, keeps this list open, and the
            // cached brand entries stay set.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
        // The superclass sees every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
