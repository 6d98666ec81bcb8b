/*
 * Shows a labelled text field that, when tapped, opens a dialog listing options built from a
 * LinkedHashMap. Picking a row copies its name into the text and its value into tag, and notifies
 * listeners when the pick differs from the previous one. initData must run with a non-null map
 * before a tap can open the dialog, because the tap checks mPerValues and createDialog binds
 * wrapperAdapter, and initData sets both together. mCurrentID and mCurrentName track the last
 * reported pick, and setCurrentText and setHintText rewrite them from code. checkData, the post
 * and save loaders and ininRecoveryData all work from tag, the value that is submitted.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.publish.listener.SpinnerDataListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PubNewFieldSelectSpinnerView extends PubBaseView implements
        IPubView {

    /**
     * Uses the inflater as left by super rather than creating one, and always inflates the fixed
     * pubFieldSelectSpinner layout, whereas the long constructor takes the layout id.
     */
    public PubNewFieldSelectSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(R.layout.pubFieldSelectSpinner, null);
        initView();
        this.addView(convertView);
    }

    public PubNewFieldSelectSpinnerView(Context context, AttributeSet attrs,
            String key, String lable, String value, String hint,
            String emptyMsg, Boolean isRequired, int layoutId) {
        super(context, attrs, key, lable, value, hint, emptyMsg, isRequired,
                layoutId);
        mContext = context;
        // The layout passed as layoutId must contain the labelText and selectText ids, or
        // findViewById in initView returns null and the setText calls fail.
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(layoutId, null);
        initView();
        PubNewFieldSelectSpinnerView.this.addView(convertView);
    }

    TextView onclickTextView;

    public PubNewFieldSelectSpinnerView(Context context, String key,
            String lable, String value, String emptyMsg, Boolean isRequiredb) {
        // Passes null attrs, an empty hint and the default layout.
        this(context, null, key, lable, value, "", emptyMsg, isRequiredb,
                R.layout.pubFieldSelectSpinner);
    }

    /**
     * These are the start values for the last reported pick. onItemClick notifies only when a pick
     * differs from both, and setHintText restores these same values.
     */
    String mCurrentID = "";
    String mCurrentName = "-1";
    SpinnerDataListener mListener;
    /**
     * Echoed back as the last argument of every mListener.onDataChanged call.
     */
    int mListenerID;

    public void setSpinnerDataChangeListener(SpinnerDataListener listener,
            int listenerID) {
        mListener = listener;
        mListenerID = listenerID;
    }

    /**
     * Passing false stops taps from opening the dialog, since the only click listener sits on this
     * text view.
     */
    public void setClickableSpinner(boolean isclickable) {
        onclickTextView.setClickable(isclickable);
    }

    @Override
    public void initView() {
        TextView lableTextView = (TextView) convertView
                .findViewById(R.id.labelText);
        lableTextView.setText(lable);
        onclickTextView = (TextView) convertView.findViewById(R.id.selectText);
        onclickTextView.setHint(hint);
        onclickTextView.setOnClickListener(new ViewOnClickListener());
    }

    Dialog mDialog;
    /**
     * Holds the OptionItem last picked from the dialog. Only onItemClick sets it, so
     * setCurrentText and recovery leave getTag returning an earlier pick or null.
     */
    Object mTagObject;

    private ReadableSpinnerAdapter wrapperAdapter;

    /**
     * Each map entry becomes one OptionItem built from its key and mapped value, in the map's
     * insertion order, so the dialog lists rows in that order. Keys and values must be Strings or
     * the casts throw. A null map clears mPerValues but keeps any earlier adapter.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void initData(LinkedHashMap objs) {
        mPerValues = objs;
        if (objs != null) {
            Vector sortedlist = new Vector();
            for (Object key : objs.keySet()) {
                OptionItem item = new OptionItem((String) key, (String) objs
                        .get(key));
                sortedlist.add(item);
            }
            wrapperAdapter = new ReadableSpinnerAdapter(mContext, sortedlist);
        }
    }

    /**
     * Each row view carries its OptionItem as its tag, which both onItemClick and ininRecoveryData
     * read back.
     */
    public class ReadableSpinnerAdapter extends ListAdapterBase implements
            AdapterView.OnItemClickListener {

        public ReadableSpinnerAdapter(Context context, Vector comments) {
            super(context, comments);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is recycled. A recycled row is refilled below, so
            // its text and tag are overwritten for the new position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinnerItem, parent,
                        false);
            }

            // The background is reset on every call, recycled rows included.
            convertView.setBackgroundDrawable(GJApplication.getInstance()
                    .getResources().getDrawable(R.drawable.itemBackground));
            TextView postValueTextView = (TextView) convertView
                    .findViewById(R.id.itemText);
            if (postValueTextView != null) {
                if (mContent.get(position) instanceof OptionItem) {
                    OptionItem mItem = (OptionItem) mContent.get(position);
                    if (mItem != null) {
                        postValueTextView.setText(mItem.getName());
                        // The item is stored on the row so that a tap can recover it from the view
                        // alone.
                        convertView.setTag(mItem);
                    }
                }
            }
            if (position == mContent.size()) {
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The dialog is dismissed first, so it closes even when the pick matches the current
            // one.
            mDialog.dismiss();
            OptionItem mItem = (OptionItem) view.getTag();

            if (mItem != null) {
                onclickTextView.setText(mItem.getName());
                tag = mItem.getValue();
            }
            // Listeners fire only when checkData passes, the value differs from mCurrentID and the
            // name differs from mCurrentName. Example: with a current pick of ("2","Two"), picking
            // ("3","Two") keeps the same name, so nothing fires. The stored pick stays ("2","Two")
            // even though the text and tag already show the new row.
            if (checkData() && !mItem.getValue().equals(mCurrentID)
                    && !mItem.getName().equals(mCurrentName)) {
                mCurrentID = mItem.getValue();
                mCurrentName = mItem.getName();
                mTagObject = mItem;
                if (mDataChangedListener != null) {
                    // mDataChangedListener receives the value before the name, while mListener
                    // below receives the name before the value.
                    mDataChangedListener.onDataChanged(
                            PubNewFieldSelectSpinnerView.this, mItem.getValue(),
                            mItem.getName(), key);
                }
                if (mListener != null) {
                    mListener.onDataChanged(key, mItem.getName(), mItem.getValue(),
                            mListenerID);
                }
            }
        }
    }

    /**
     * A fresh dialog is built on each tap. wrapperAdapter must be non-null here because it is
     * bound to the list directly.
     */
    final Dialog createDialog() {

        Dialog result = new Dialog(mContext);
        Window window = result.getWindow();
        // This must come before setContentView, because Android rejects feature requests once the
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        result.setContentView(R.layout.selectDialog);
        result.findViewById(R.id.dialogOptionalView).setVisibility(View.GONE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;

        TextView mCancelButton = (TextView) result
                .findViewById(R.id.dialogCancelButton);
        mCancelButton.setText("取消");
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Every space is removed from the title, not only those at the ends, so " Room  type "
        // becomes "Roomtype". A null label hides the whole title bar.
        if (lable != null) {
            ((TextView) result.findViewById(R.id.dialogTitle)).setText(lable
                    .trim().replaceAll(" ", ""));
        } else {
            result.findViewById(R.id.dialogTitleBar).setVisibility(View.GONE);
        }
        ListView spinner = (ListView) result
                .findViewById(R.id.dialogList);
        spinner.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();
        // The adapter doubles as the click handler, so onItemClick can update this view's fields.
        spinner.setOnItemClickListener(wrapperAdapter);
        return result;
    }

    class ViewOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap before initData, or after initData(null), opens nothing.
            if (PubNewFieldSelectSpinnerView.this.mPerValues != null) {
                mDialog = createDialog();
                mDialog.show();
            }
        }
    }

    /**
     * Passes only when both the shown text and tag are non-empty. Text set by setCurrentText with
     * a name that is not a map key therefore still fails, because tag becomes "". The result is
     * kept in canBePost for loadUserPostData, and mErrorView is shown on failure.
     */
    @Override
    public boolean checkData() {
        boolean getCanBePost = false;
        getCanBePost = !TextUtils.isEmpty(onclickTextView.getText())
                && !TextUtils.isEmpty(tag);
        canBePost = getCanBePost;
        if (getCanBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        return getCanBePost;
    }

    /**
     * Returns the item last picked from the list.
     */
    @Override
    public Object getTag() {
        return mTagObject;
    }

    /**
     * The test compares against mCurrentName before it is overwritten below. With mPerValues
     * {"A"→"1"} and a current name of "-1", setCurrentText("A", true) fires mListener with
     * ("A","1"), and a second identical call fires nothing. mDataChangedListener is never called
     * from this method.
     */
    public void setCurrentText(String text, boolean shouldExecuteOnChanged) {
        if (onclickTextView != null) {
            onclickTextView.setText(text);

            if (shouldExecuteOnChanged && mListener != null &&
                    !mCurrentName.equals(text)) {
                mCurrentName = text;
                mCurrentID = currentIdFor(mCurrentName);
                mListener.onDataChanged(key, text, mCurrentID,
                        mListenerID);
            }
        }
        // This runs whether or not the listener fired. A text that is not a key of mPerValues,
        // or a null mPerValues, leaves the id empty.
        mCurrentName = text;
        mCurrentID = currentIdFor(mCurrentName);
        tag = mCurrentID;
    }

    /**
     * Treats the name as a map key and returns its mapped value as text, or "" when the map or the
     * entry is missing.
     */
    private String currentIdFor(String name) {
        Object mapped = mPerValues == null ? null : mPerValues.get(name);
        return mapped == null ? "" : mapped.toString();
    }

    /**
     * Clears the shown text and restores the start values, so the next dialog pick with a
     * non-empty value and a name other than "-1" notifies listeners again.
     */
    public void setHintText(String hintText) {
        if (onclickTextView != null) {
            onclickTextView.setText(null);
            mCurrentName = "-1";
            mCurrentID = "";
            tag = null;
            onclickTextView.setHint(hintText);
        }
    }

    /**
     * Refreshes the dialog rows. This is a no-op until initData has built the adapter.
     */
    public void notifyAdapterChanged() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public String getCurrentNodeId() {
        return mCurrentID;
    }

    public String getCurrentNodeName() {
        return mCurrentName;
    }

    /**
     * 获取需要提交服务器上的数据
     */
    @Override
    public HashMap loadUserPostData(HashMap mUserPostData) {
        // Posted only if the last checkData passed. The save path always
        // writes tag, even when it is null.
        if (canBePost) {
            mPostKeyValue.put(key, tag);
            mUserPostData.put(key, mPostKeyValue);
        }
        return mUserPostData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap mUserSavePostData) {
        // The result nests as key → {key → tag}, and one mSaveKeyValue map is reused across calls.
        mSaveKeyValue.put(key, tag);
        mUserSavePostData.put(key, mSaveKeyValue);
        return mUserSavePostData;
    }

    /**
     * The result depends on visibility: GONE maps key to null, VISIBLE maps it to tag, and
     * INVISIBLE leaves the map empty.
     */
    public HashMap getUserSelectData() {
        HashMap selectData = new HashMap();
        if (getVisibility() == View.GONE) {
            selectData.put(key, null);
        } else if (getVisibility() == View.VISIBLE) {
            selectData.put(key, tag);
        }
        return selectData;
    }

    /**
     * 赋值
     * 
     * @param mLastSaveData 上次填写草稿的数据
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void ininRecoveryData(HashMap mLastSaveData) {
        super.ininRecoveryDataByV(mLastSaveData);
        if (wrapperAdapter != null) {
            int count = wrapperAdapter.getCount();
            View view = null;
            // Rows are built through getView, with the previous row passed back in so one view is
            // refilled per item. Only a LinearLayout row counts, so the spinnerItem layout's root
            // decides whether anything can match. The first row whose item value equals value sets
            // the text and tag and returns, while mCurrentID, mCurrentName and mTagObject stay as
            // they were.
            for (int i = 0; i < count; i++) {
                view = wrapperAdapter.getView(i, view, null);
                if (view instanceof LinearLayout) {
                    OptionItem mItem = (OptionItem) view.getTag();
                    if (mItem != null) {
                        if (TextUtils.equals(value, mItem.getValue())) {
                            onclickTextView.setText(mItem.getName());
                            tag = mItem.getValue();
                            return;
                        }
                    }
                }
            }
        }
    }
}
