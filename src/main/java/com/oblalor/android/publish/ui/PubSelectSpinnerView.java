/*
 * A form field that shows a label and a tappable text and lets the user pick one option from a
 * list dialog. initData turns the given map into the list adapter and stores the activity the
 * dialog is built on. A tap on the text then opens a dialog built by createDialog, and picking a
 * row writes the option's name into the text and its value into tag. checkData marks the field
 * postable only when both the text and tag are non-empty, and the post and save methods store tag
 * under key. ininRecoveryData restores a saved choice by matching value against each option.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.oblalor.android.lib.ui.ListAdapterBase;

/**
 * 下拉选择框
 */
public class PubSelectSpinnerView extends PubBaseView implements IPubView {

    /**
     * Built by initData from the option map and null until then, which makes ininRecoveryData
     * return early and leaves the dialog list without an adapter.
     */
    private ReadableSpinnerAdapter wrapperAdapter;
    TextView onclickTextView;
    /**
     * The dialog currently on screen, replaced on every tap; the cancel button and the adapter's
     * row click both dismiss it through this field, so it must be assigned before either can fire.
     */
    Dialog mDialog;

    public PubSelectSpinnerView(Context context, AttributeSet attrs, String attr, String lable, String desc, String value,
            String mappingValue, Boolean isRequired, int layoutId) {
        super(context, attrs, attr, lable, desc, value, mappingValue, isRequired, layoutId);
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own layout params are not applied here,
        // unlike the two-argument constructor, which sets a match-parent width itself.
        convertView = inflater.inflate(layoutId, null);
        initView();
        addView(convertView);
    }

    public PubSelectSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        convertView = inflater.inflate(R.layout.pub_select_view, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.pub_error_view);
        ((TextView) convertView.findViewById(R.id.pub_label)).setText(lable);
        onclickTextView = (TextView) convertView.findViewById(R.id.pub_select_text);
        onclickTextView.setHint(hint);
        onclickTextView.setOnClickListener(new ViewOnClickListener(this));
    }

    @SuppressWarnings("unchecked")
    public void initData(LinkedHashMap mPerValues, PubBaseTemplateActivity activity) {
        this.mPerValues = mPerValues;
        this.mActivity = activity;
        // A null map leaves wrapperAdapter as it was, so the dialog and restore see no options
        // from this call.
        if (mPerValues != null) {
            Vector<OptionItem> valuesList = new Vector<OptionItem>();
            // Rows follow the map's iteration order, which for a LinkedHashMap is insertion order
            // by default; each value is cast to String, so a non-string value throws
            // ClassCastException here.
            for (String key : (Set<String>) mPerValues.keySet()) {
                valuesList.add(new OptionItem(key, (String) mPerValues.get(key)));
            }
            wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, valuesList);
        }
    }

    /**
     * Builds a new dialog on each tap, with its list using wrapperAdapter as both data source and
     * click listener, so a row tap ends in ReadableSpinnerAdapter.onItemClick.
     */
    final Dialog createDialog() {
        Dialog dialog = new Dialog(mActivity);
        Window w = dialog.getWindow();
        // The window feature must be requested before setContentView below, or Android rejects it
        // with a runtime exception.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.list_dialog);
        dialog.findViewById(R.id.title_right_view).setVisibility(View.GONE);
        dialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        final TextView cancelBtn = (TextView) dialog.findViewById(R.id.right_text_btn);
        cancelBtn.setText("取消");
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        if (lable != null) {
            ((TextView) dialog.findViewById(R.id.center_text)).setText(lable.trim().replaceAll(" ", ""));
        } else {
            dialog.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        listView.setAdapter(wrapperAdapter);
        listView.setOnItemClickListener(wrapperAdapter);
        return dialog;
    }

    @Override
    public boolean checkData() {
        // Parsed as isEmpty(text) ? false : (true && !isEmpty(tag)), so the field passes only when
        // the shown text and tag are both non-empty.
        canBePost = android.text.TextUtils.isEmpty(onclickTextView.getText()) ? false
                : true && !(android.text.TextUtils.isEmpty(tag));
        // 检查是否有效
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap mUserPostData) {
        // Relies on canBePost from the last checkData call, and only required fields are posted;
        // the entry added under key is the shared mPostKeyValue map, not the bare tag.
        if (canBePost && isRequired) {
            mPostKeyValue.put(key, tag);
            mUserPostData.put(key, mPostKeyValue);
        }
        return mUserPostData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap mUserSaveData) {
        // Saved without any check, so an empty selection stores whatever tag currently holds, null
        // included.
        mSaveKeyValue.put(key, tag);
        mUserSaveData.put(key, mSaveKeyValue);
        return mUserSaveData;
    }

    @Override
    public void ininRecoveryData(HashMap mUserSavePostData) {
        super.ininRecoveryDataByV(mUserSavePostData);
        if (wrapperAdapter == null) {
            return;
        }
        int count = wrapperAdapter.getCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            // Passing the previous row back as convertView makes getView rebind one view for every
            // position, and each bound row carries its OptionItem in its tag.
            view = wrapperAdapter.getView(i, view, null);
            if (view instanceof LinearLayout) {
                OptionItem item = (OptionItem) view.getTag();
                // The first option whose value equals value wins; if none matches, the text and
                // tag keep their current contents.
                if (item != null && TextUtils.equals(value, item.getValue())) {
                    onclickTextView.setText(item.getName());
                    tag = item.getValue();
                    break;
                }
            }
        }
    }

    /**
     * 包装下拉适配器
     */
    public static class ReadableSpinnerAdapter extends ListAdapterBase implements AdapterView.OnItemClickListener {
        final PubSelectSpinnerView owner;

        public ReadableSpinnerAdapter(PubSelectSpinnerView owner, Context context, @SuppressWarnings("rawtypes") Vector aList) {
            super(context, aList);
            this.owner = owner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parge) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_dialog_item, parge, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_text);
            if (textView != null) {
                if (mContent.get(position) instanceof OptionItem) {
                    OptionItem category = (OptionItem) mContent.get(position);
                    if (category != null) {
                        textView.setText(category.getName());
                        // The row's tag is how onItemClick and ininRecoveryData read back which
                        // option a view shows.
                        convertView.setTag(category);
                    }
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row without an OptionItem tag only closes the dialog, but checkData still runs to
            // refresh the error view.
            owner.mDialog.dismiss();
            OptionItem optionItem = (OptionItem) view.getTag();
            if (optionItem != null) {
                owner.onclickTextView.setText(optionItem.getName());
                owner.tag = optionItem.getValue();
            }
            owner.checkData();
        }
    }

    /**
     * 点击选择项时弹出选项列表
     */
    static class ViewOnClickListener implements View.OnClickListener {
        final PubSelectSpinnerView owner;

        ViewOnClickListener(PubSelectSpinnerView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Taps before an activity has been supplied do nothing, since the dialog needs an
            // activity to attach to.
            if (owner.mActivity != null) {
                owner.mDialog = owner.createDialog();
                owner.mDialog.show();
            }
        }
    }
}
