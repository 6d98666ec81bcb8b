/*
 * Shows a titled grid of options built from a key-to-value map and lets the user toggle single
 * cells or all of them at once. Each toggle goes through the add/remove helpers, which update the
 * datas map keyed by option value and then rebuild tag from it as a bracketed list of quoted
 * values. checkData validates tag and shows the tip on failure, and loadUserPostData and
 * loadUserSavePostData copy tag into the caller's map. ininRecoveryData reselects options from a
 * saved comma-separated value. It needs initData to have run first, since only initData builds the
 * adapter and the click handlers.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PubPeizhiView extends PubBaseView implements IPubView {

    /**
     * Row that toggles every option at once; its click handler is set in initData.
     */
    private LinearLayout all_selected;

    /**
     * Adapter over every option, built in initData and refilled by ininRecoveryData; it stays null
     * until initData runs with a non-null map.
     */
    PeizhiAdapter peizhi;

    GridView peizhiGallery;

    /**
     * Select-all indicator, kept in step with both the per-cell clicks and the all_selected row.
     */
    ImageView allCheckBox;

    /**
     * Read only by the two-argument initData: 0, the default, preselects the default options, and
     * any other value leaves them unselected.
     */
    private int mType;

    /**
     * 非正确信息显示
     */
    private TextView mErrorView;

    public PubPeizhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initView, which looks up its child views in convertView, and
        // addView then attaches the inflated tree to this layout.
        convertView = inflater.inflate(R.layout.pub_peizhi_view, null);
        mContext = context;
        initView();
        addView(convertView);
    }

    /**
     * Selected options keyed by their value, so adding the same value twice keeps one entry;
     * created lazily by the add/remove helpers and the source that tag and getUserSelectData are
     * built from.
     */
    private HashMap datas;

    public PubPeizhiView(Context context, AttributeSet attrs, String key,
                         String hint, String value, String isOnlyUp, String tip,
                         Boolean isRequired, int layout_id) {
        super(context, attrs, key, hint, value, isOnlyUp, tip, isRequired,
                layout_id);
        mContext = context;
        // Unlike the two-argument constructor, this one creates its own inflater and inflates the
        // caller's layout_id, which must contain the same child ids that initView looks up.
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(layout_id, null);
        initView();
        addView(convertView);
    }

    public PubPeizhiView(Context context, String key, String hint,
                         String value, String tip, Boolean isRequired) {
        // Delegates with no attributes, an empty isOnlyUp and the default layout.
        this(context, null, key, hint, value, "", tip, isRequired,
                R.layout.pub_peizhi_view);
    }

    @Override
    public void initView() {
        mErrorView = (TextView) convertView.findViewById(R.id.error_tip);
        TextView line_name = (TextView) convertView.findViewById(R.id.line_name);
        // The row title shows lable as it is held when initView runs.
        line_name.setText(lable);
        allCheckBox = (ImageView) convertView.findViewById(R.id.all_check_box);
        peizhiGallery = (GridView) convertView.findViewById(R.id.peizhi_gallery);
        all_selected = (LinearLayout) convertView.findViewById(R.id.all_selected);
    }

    /**
     * Must be called before the two-argument initData for the type to affect the defaults.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 用来区别房源的配置[床][餐饮]默认
     */
    public void initData(LinkedHashMap data, PubBaseTemplateActivity activity) {
        // Keeps data for ininRecoveryData, which rebuilds the options from mPerValues; a null map
        // leaves the grid empty with no listeners set.
        this.mPerValues = data;
        this.mActivity = activity;
        try {
            if (mPerValues != null) {
                final Vector<OptionItem> vector = new Vector<OptionItem>(
                        mPerValues.size());
                for (final Object item : mPerValues.keySet()) {
                    OptionItem optionItem = new OptionItem((String) item,
                            (String) mPerValues.get(item));
                    // Only 床 and 餐饮美食 get a default. With mType 0 they show as selected and are
                    // put into datas and so into tag; with any other type they show unselected and
                    // are left out.
                    if (!TextUtils.isEmpty((String) item)
                            && (item.equals("床") || item.equals("餐饮美食"))) {
                        // 默认选中
                        if (mType == 0) {
                            optionItem.setSelected(true);
                            addPeizhiValue(optionItem);
                        } else {
                            // 默认不选
                            optionItem.setSelected(false);
                        }

                    }
                    vector.add(optionItem);
                }
                // This overload builds the adapter with the activity as its context, while the
                // one-argument overload uses mContext.
                peizhi = new PeizhiAdapter(mActivity, vector);
                peizhiGallery.setAdapter(peizhi);
                peizhiGallery
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                final TextView optionTitle = (TextView) view
                                        .findViewById(R.id.option_title);
                                final OptionItem option = (OptionItem) view
                                        .getTag(R.id.option_tag);
                                option.getValue();
                                // Counts selected titles among the grid's current child views
                                // before the tapped cell is toggled, so the tests below see the
                                // state just before the tap.
                                int child = parent.getChildCount();
                                int childSelect = 0;
                                for (int i = 0; i < child; i++) {
                                    LinearLayout childView = (LinearLayout) peizhiGallery
                                            .getChildAt(i);
                                    TextView tv = (TextView) childView
                                            .findViewById(R.id.option_title);
                                    if (tv.isSelected()) {
                                        childSelect += 1;
                                    }
                                }

                                // Example with 6 cells: if all 6 are selected and one is tapped,
                                // the select-all box clears; if 5 are selected and the unselected
                                // one is tapped, 5 == 6 - 1, so the box turns on.
                                if (optionTitle.isSelected()) {

                                    if (childSelect == child) {
                                        allCheckBox.setSelected(false);
                                    }
                                    optionTitle.setSelected(false);
                                    removePeizhiValue(option);
                                } else {
                                    if (childSelect == child - 1) {
                                        allCheckBox.setSelected(true);
                                    }
                                    optionTitle.setSelected(true);
                                    addPeizhiValue(option);
                                }
                            }

                        });
                // 自适应3列
                AnimUtils.fitColumns(peizhiGallery, 3);
                // Select-all flips every shown title, then adds or removes the whole option
                // vector, including options whose cells are not among the grid's children.
                all_selected.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int child = peizhiGallery.getChildCount();
                        if (allCheckBox.isSelected()) {
                            allCheckBox.setSelected(false);
                            for (int i = 0; i < child; i++) {
                                LinearLayout childView = (LinearLayout) peizhiGallery
                                        .getChildAt(i);
                                TextView tv = (TextView) childView
                                        .findViewById(R.id.option_title);
                                tv.setSelected(false);
                            }
                            removeAllPeizhiValue(vector);
                        } else {
                            allCheckBox.setSelected(true);
                            for (int i = 0; i < child; i++) {
                                LinearLayout childView = (LinearLayout) peizhiGallery
                                        .getChildAt(i);
                                TextView tv = (TextView) childView
                                        .findViewById(R.id.option_title);
                                tv.setSelected(true);
                            }
                            addAllPeizhiValue(vector);
                        }
                    }

                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same grid setup as the two-argument overload, except that mType is ignored, mActivity is
     * left as it was and the adapter is built with mContext.
     */
    public void initData(LinkedHashMap data) {
        this.mPerValues = data;
        try {
            if (mPerValues != null) {
                final Vector<OptionItem> vector = new Vector<OptionItem>(
                        mPerValues.size());
                for (final Object item : mPerValues.keySet()) {
                    // This overload defaults only 床, and it is put into datas and marked selected
                    // in the grid.
                    OptionItem optionItem = new OptionItem((String) item,
                            (String) mPerValues.get(item));
                    if (!TextUtils.isEmpty((String) item) && item.equals("床")) {
                        // 默认选中
                        optionItem.setSelected(true);
                        addPeizhiValue(optionItem);

                    }
                    vector.add(optionItem);
                }
                peizhi = new PeizhiAdapter(mContext, vector);
                peizhiGallery.setAdapter(peizhi);
                peizhiGallery
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                final TextView optionTitle = (TextView) view
                                        .findViewById(R.id.option_title);
                                final OptionItem option = (OptionItem) view
                                        .getTag(R.id.option_tag);
                                option.getValue();
                                int child = parent.getChildCount();
                                int childSelect = 0;
                                for (int i = 0; i < child; i++) {
                                    LinearLayout childView = (LinearLayout) peizhiGallery
                                            .getChildAt(i);
                                    TextView tv = (TextView) childView
                                            .findViewById(R.id.option_title);
                                    if (tv.isSelected()) {
                                        childSelect += 1;
                                    }
                                }

                                if (optionTitle.isSelected()) {

                                    if (childSelect == child) {
                                        allCheckBox.setSelected(false);
                                    }
                                    optionTitle.setSelected(false);
                                    removePeizhiValue(option);
                                } else {
                                    if (childSelect == child - 1) {
                                        allCheckBox.setSelected(true);
                                    }
                                    optionTitle.setSelected(true);
                                    addPeizhiValue(option);
                                }
                            }

                        });
                // 自适应3列
                AnimUtils.fitColumns(peizhiGallery, 3);
                all_selected.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int child = peizhiGallery.getChildCount();
                        if (allCheckBox.isSelected()) {
                            allCheckBox.setSelected(false);
                            for (int i = 0; i < child; i++) {
                                LinearLayout childView = (LinearLayout) peizhiGallery
                                        .getChildAt(i);
                                TextView tv = (TextView) childView
                                        .findViewById(R.id.option_title);
                                tv.setSelected(false);
                            }
                            removeAllPeizhiValue(vector);
                        } else {
                            allCheckBox.setSelected(true);
                            for (int i = 0; i < child; i++) {
                                LinearLayout childView = (LinearLayout) peizhiGallery
                                        .getChildAt(i);
                                TextView tv = (TextView) childView
                                        .findViewById(R.id.option_title);
                                tv.setSelected(true);
                            }
                            addAllPeizhiValue(vector);
                        }
                    }

                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Puts the option under its value, replacing any earlier entry with that value, then rebuilds
     * tag from the whole map.
     */
    final void addPeizhiValue(OptionItem value) {
        if (null == datas) {
            datas = new HashMap();
        }
        datas.put(value.getValue(), value);
        getPeizhiValue(datas);
    }

    /**
     * Adds every option of the list in one pass and rebuilds tag once at the end.
     */
    final void addAllPeizhiValue(Vector<OptionItem> list) {
        if (null == datas) {
            datas = new HashMap();
        }
        for (OptionItem item : list) {
            datas.put(item.getValue(), item);
        }
        getPeizhiValue(datas);
    }

    /**
     * Removing a value that is not in datas leaves the map unchanged, but tag is still rebuilt.
     */
    final void removePeizhiValue(OptionItem value) {
        if (null == datas) {
            datas = new HashMap();
        }
        datas.remove(value.getValue());
        getPeizhiValue(datas);
    }

    final void removeAllPeizhiValue(Vector<OptionItem> list) {
        if (null == datas) {
            datas = new HashMap();
        }

        // tag is rebuilt after each removal; with an empty list it is not rebuilt at all and keeps
        // its previous value.
        for (OptionItem item : list) {
            datas.remove(item.getValue());
            getPeizhiValue(datas);
        }

    }

    /**
     * Builds tag from the values in datas in the map's iteration order, not grid order, quoting
     * each value and separating them with commas without spaces: no values give [""], one value a
     * gives ["a"], and a and b give ["a","b"].
     */
    private void getPeizhiValue(HashMap map) {

        StringBuilder selfValue = new StringBuilder();
        Vector<CharSequence> valueList = new Vector<CharSequence>();
        for (Object item : map.keySet()) {
            final OptionItem option = (OptionItem) map.get(item);
            valueList.add(option.getValue());
        }

        if (valueList.size() >= 0) {
            if (valueList.size() == 1) {
                selfValue.append("[\"");
                selfValue.append(valueList.get(0));
                selfValue.append("\"]");
            } else if (valueList.size() != 0) {
                selfValue.append("[");
                for (int j = 0; j < valueList.size(); j++) {
                    if (j != valueList.size() - 1) {
                        selfValue.append("\"");
                        selfValue.append(valueList.get(j));
                        selfValue.append("\",");
                    } else {
                        selfValue.append("\"");
                        selfValue.append(valueList.get(j));
                        selfValue.append("\"");
                    }

                }
                selfValue.append("]");
            } else {
                // An empty selection yields a list holding one empty quoted string, which
                // checkData treats as invalid.
                selfValue.append("[\"");
                selfValue.append("\"]");
            }

        }
        tag = selfValue.toString();
    }

    /**
     * 检查输入的有效性
     */
    @Override
    public boolean checkData() {
        // Fails when tag was never built because no option was ever added or removed, or when it
        // holds only the empty entry produced by an empty selection; on failure the tip text is
        // shown under the row.
        canBePost = true;
        if (TextUtils.isEmpty(tag) || "[\"\"]".equals(tag)) {
            canBePost = false;
        }
        if (canBePost == true) {
            mErrorView.setVisibility(GONE);
        } else {
            mErrorView.setVisibility(VISIBLE);
            mErrorView.setText(tip);
        }
        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap map) {
        // Writes only if the last checkData call passed, putting tag under key in mPostKeyValue
        // and then that whole map under key in the caller's map.
        if (canBePost == true) {
            mPostKeyValue.put(key, tag);
            map.put(key, mPostKeyValue);
        }
        return map;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap map) {
        // Strips the first and last characters, the brackets, so ["a","b"] is saved as "a","b";
        // nothing is saved for an empty tag or for a tag equal to ["chuang"].
        if (!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, "[\"chuang\"]")) {
            mSaveKeyValue.put(key, tag.substring(1, tag.length() - 1));
            map.put(key, mSaveKeyValue);
        }

        return map;
    }

    @Override
    public void ininRecoveryData(HashMap user_select) {
        super.ininRecoveryData(user_select);
        // Returns early when there is no saved value or when initData has not yet stored the
        // options.
        if (TextUtils.isEmpty(value) || mPerValues == null) {
            return;
        }
        final Vector<OptionItem> vector = new Vector<OptionItem>(
                mPerValues.size());
        // Splitting the saved form at commas gives pieces such as "a" with its quotes, which the
        // second test below matches by wrapping each option value in quotes; a bare piece matches
        // an option key instead.
        String[] result = value.split(",");
        for (final Object item : mPerValues.keySet()) {

            OptionItem optionItem = new OptionItem((String) item,
                    (String) mPerValues.get(item));
            for (String str : result) {
                if (TextUtils.equals((String) item, str)
                        || TextUtils.equals("\"" + mPerValues.get(item) + "\"",
                        str)) {
                    optionItem.setSelected(true);
                    addPeizhiValue(optionItem);
                    // Stops at the first match, so each option is added to datas at most once per
                    // pass.
                    break;
                }
            }
            vector.add(optionItem);
        }
        // Counts pieces, not matched options: with 3 options, any value that splits into three
        // pieces sets the select-all box.
        if (result != null && result.length == mPerValues.size()) {
            allCheckBox.setSelected(true);
        }
        // Relies on the peizhi adapter built by initData; the refilled vector carries the restored
        // selected flags, and setting the adapter again rebinds the grid.
        peizhi.setContents(vector);
        peizhiGallery.setAdapter(peizhi);

    }

    /**
     * Joins the selected values with commas, without quotes or brackets, and drops the trailing
     * comma: values a and b give a,b in datas' iteration order, and with no selection the key maps
     * to an empty string.
     */
    public HashMap getUserSelectData() {
        StringBuilder sb = new StringBuilder();
        if (datas != null) {

            for (Object item : datas.keySet()) {
                OptionItem config = (OptionItem) datas.get(item);
                sb.append(config.getValue());
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        HashMap map = new HashMap();
        map.put(key, sb.toString());
        return map;
    }
}
