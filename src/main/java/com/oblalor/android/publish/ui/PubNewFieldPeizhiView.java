/*
 * Builds a multi-select grid field: each map entry becomes an OptionItem cell, and clicking a cell
 * toggles it, while a separate "all" control selects or clears every option. Selected options are
 * kept in datas, keyed by their value. Every change rebuilds tag as a bracketed list of quoted
 * values. checkData requires a non-empty tag; posting sends tag as it is, and saving strips the
 * brackets. ininRecoveryData rebuilds the selection from a comma-separated value and needs
 * initData to have set mPerValues and peizhi first.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * 配置
 */
public class PubNewFieldPeizhiView extends PubBaseView implements IPubView {

    private LinearLayout all_selected;
    GridView peizhiGallery;
    PeizhiAdapter peizhi;
    /**
     * Selected options keyed by value. Because it is a HashMap, the order of values in tag follows
     * hash iteration, not grid order.
     */
    private HashMap datas;
    /**
     * Its selected state is set when every cell becomes selected and cleared when one is
     * deselected from a full set.
     */
    ImageView allCheckBox;

    public PubNewFieldPeizhiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        convertView = inflater.inflate(R.layout.pub_peizhi_view, null);

        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        TextView tcTitile = (TextView) convertView.findViewById(R.id.title);
        tcTitile.setText(lable);

        allCheckBox = (ImageView) convertView.findViewById(R.id.all_check_box);
        peizhiGallery = (GridView) convertView.findViewById(R.id.peizhi_grid);
        all_selected = (LinearLayout) convertView.findViewById(R.id.all_selected);
    }

    public void initData(final LinkedHashMap perValuesL, PubBaseTemplateActivity pubBaseTemplateActivity) {
        mPerValues = perValuesL;
        mActivity = pubBaseTemplateActivity;
        try {
            if (mPerValues != null) {

                Set keys = mPerValues.keySet();

                final Vector<OptionItem> goodsV = new Vector<OptionItem>(mPerValues.size());

                // One fixed key is put into datas at once, so tag starts with that value; goodsV
                // receives every entry in map order.
                for (Object item : keys) {
                    // 默认选中床
                    if (!TextUtils.isEmpty((CharSequence) item) && item.equals("床")) {
                        addPeizhiValue(new OptionItem((String) item, (String) mPerValues.get(item)));
                    }
                    goodsV.add(new OptionItem((String) item, (String) mPerValues.get(item)));
                }

                peizhi = new PeizhiAdapter(mActivity, goodsV);
                peizhiGallery.setAdapter(peizhi);
                peizhiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        TextView expertText = (TextView) view.findViewById(R.id.item_text);
                        // The clicked cell's OptionItem is read from its R.id.item_data view tag.
                        OptionItem item = (OptionItem) view.getTag(R.id.item_data);
                        item.getValue();
                        // Counts the selected cells among the grid's currently attached child
                        // views before this click toggles one.
                        int allCount = parent.getChildCount();
                        int allSelectedCount = 0;

                        for (int i = 0; i < allCount; i++) {
                            LinearLayout tmpLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                            TextView tmpTv = (TextView) tmpLayout.findViewById(R.id.item_text);
                            if (tmpTv.isSelected()) {
                                allSelectedCount++;
                            }
                        }

                        // Example with 5 cells: if all 5 are selected, deselecting one clears the
                        // "all" box; if 4 are selected, selecting the fifth (count equals allCount
                        // - 1) sets it.
                        if (expertText.isSelected()) {
                            if (allSelectedCount == allCount) {
                                allCheckBox.setSelected(false);
                            }

                            expertText.setSelected(false);
                            removePeizhiValue(item);
                        } else {
                            if (allSelectedCount == allCount - 1) {
                                allCheckBox.setSelected(true);
                            }

                            expertText.setSelected(true);
                            addPeizhiValue(item);
                        }
                    }
                });

                AnimUtils.setGridViewHeight(peizhiGallery, 3);

                all_selected.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only attached cells change their look, but every option in goodsV is
                        // added to or removed from datas, so the value covers all options.
                        int allCount = peizhiGallery.getChildCount();

                        if (allCheckBox.isSelected()) {
                            allCheckBox.setSelected(false);

                            for (int i = 0; i < allCount; i++) {
                                LinearLayout tmpLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                                TextView tmpTv = (TextView) tmpLayout.findViewById(R.id.item_text);
                                tmpTv.setSelected(false);
                            }

                            removeAllPeizhiValue(goodsV);
                        } else {
                            allCheckBox.setSelected(true);

                            for (int i = 0; i < allCount; i++) {
                                LinearLayout tmpLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                                TextView tmpTv = (TextView) tmpLayout.findViewById(R.id.item_text);
                                tmpTv.setSelected(true);
                            }

                            addAllPeizhiValue(goodsV);
                        }
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    /**
     * datas is created lazily. Keying by value means adding the same value twice keeps one entry.
     * tag is rebuilt after each change.
     */
    final void addPeizhiValue(OptionItem value) {
        if (datas == null) {
            datas = new HashMap();
        }
        datas.put(value.getValue(), value);

        getPeizhiValue(datas);
    }

    final void addAllPeizhiValue(Vector<OptionItem> value) {
        if (datas == null) {
            datas = new HashMap();
        }
        for (OptionItem item : value) {
            datas.put(item.getValue(), item);
        }

        getPeizhiValue(datas);
    }

    final void removePeizhiValue(OptionItem value) {
        if (datas == null) {
            datas = new HashMap();
        }
        datas.remove(value.getValue());

        getPeizhiValue(datas);
    }

    /**
     * tag is rebuilt after each single removal, so once the loop ends it reflects whatever is
     * left.
     */
    final void removeAllPeizhiValue(Vector<OptionItem> value) {
        if (datas == null) {
            datas = new HashMap();
        }

        for (OptionItem item : value) {
            datas.remove(item.getValue());

            getPeizhiValue(datas);
        }
    }

    /**
     * Example: values a and b give ["a","b"], a single value c gives ["c"], and an empty map gives
     * an empty string, which makes checkData fail.
     */
    private void getPeizhiValue(HashMap datas) {
        String item;

        StringBuilder stringBuilder = new StringBuilder();

        Object mKey;
        Set keys = datas.keySet();
        Vector<String> bb = null;

        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            mKey = iter.next();

            item = ((OptionItem) datas.get(mKey)).getValue();

            if (bb == null) {
                bb = new Vector<String>();
            }
            bb.add(item);
        }

        if (bb != null && bb.size() > 0) {
            if (bb.size() != 1) {
                stringBuilder.append("[");

                for (int i = 0; i < bb.size(); i++) {
                    if (i != bb.size() - 1) {
                        stringBuilder.append("\"");
                        stringBuilder.append(bb.get(i));
                        stringBuilder.append("\",");
                    } else {
                        stringBuilder.append("\"");
                        stringBuilder.append(bb.get(i));
                        stringBuilder.append("\"");
                    }

                }
                stringBuilder.append("]");
            } else {
                stringBuilder.append("[\"");
                stringBuilder.append(bb.get(0));
                stringBuilder.append("\"]");
            }
        }

        tag = stringBuilder.toString();
    }

    @Override
    public boolean checkData() {

        // Unlike loadUserPostData, this check ignores isRequired, so an empty grid always shows
        // the error view.
        canBePost = !TextUtils.isEmpty(tag);

        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }

        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap postData) {
        // A required field is posted only when it passed checkData. An optional field is posted
        // when any option is selected.
        if (isRequired ? canBePost : !TextUtils.isEmpty(tag)) {
            mPostKeyValue.put(key, tag);
            postData.put(key, mPostKeyValue);
        }
        return postData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap postData) {
        // Example: ["a","b"] is saved as "a","b". An empty tag (shorter than 2) and a tag equal to
        // one fixed single value are not saved.
        if (tag != null && tag.length() >= 2 && !TextUtils.equals(tag, "[\"chuang\"]")) { // 当且值为chuang时不保存
            mSaveKeyValue.put(key, tag.substring(1, tag.length() - 1));   // 保存时去除[]
            postData.put(key, mSaveKeyValue);
        }

        return postData;
    }

    @Override
    public void ininRecoveryData(HashMap data) {
        // value is split on commas. An option matches a piece if the piece equals its key or its
        // value wrapped in quotes, so text saved by loadUserSavePostData maps back to the same
        // options.
        super.ininRecoveryData(data);

        if (TextUtils.isEmpty(value)) {
        } else {
            Set keys = mPerValues.keySet();

            // Clears datas and resets tag to empty before the matches are added again; if datas is
            // still null, addPeizhiValue creates it.
            if (datas != null) {
                datas.clear();
                getPeizhiValue(datas);
            }

            Vector<OptionItem> goodsV = new Vector<OptionItem>(mPerValues.size());

            for (Object item : keys) {
                OptionItem oi = new OptionItem((String) item, (String) mPerValues.get(item));

                String[] valueArray = value.split(",");

                for (String v : valueArray) {
                    if (TextUtils.equals((String) item, v) || TextUtils.equals("\"" + mPerValues.get(item) + "\"", v)) {
                        oi.setSelected(true);
                        addPeizhiValue(oi);
                        break;
                    }
                }
                goodsV.add(oi);
            }
            // New OptionItems carrying their selected flags replace the adapter contents, and
            // setting the adapter again makes the grid redraw.
            peizhi.setContents(goodsV);
            peizhiGallery.setAdapter(peizhi);
        }
    }
}
