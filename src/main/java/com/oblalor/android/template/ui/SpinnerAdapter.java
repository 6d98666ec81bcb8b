/*
 * Backs a Spinner with ParamItem entries. getItem returns an entry's key and getItemId returns its
 * int value. The closed spinner draws with the spinner layout and the drop-down with the popup
 * layout, and both layouts must have a TextView as their root. An empty key shows a fixed prompt
 * string in the drop-down, but the closed view shows blank text in its place. The flag chooses the
 * closed view's text colors and, for one value, its size.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.template.control.TemplateManager;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter{
    
    private Context mContext;
    private LayoutInflater mInflater;
    private int mSpinnerLayoutID;
    private int mItemLayoutID;
    // 数据集
    private ArrayList mSpinnerDatas;
    /**
     * 1 applies one color state list and 15sp text, 0 applies another color list, and any other
     * value keeps the layout's own styling.
     */
    private int mflag;

    public SpinnerAdapter(Context context, int spinnerLayoutID, int popupLayoutID,
            ArrayList array, LayoutInflater inflater,int flag) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        mContext = context;
        // When no inflater is passed, the shared one from TemplateManager is used.
        if(inflater!=null){
            mInflater = inflater;
        }else{
            mInflater = TemplateManager.getLayoutInflater();
        }
        // 设置用户Spinner样式
        mSpinnerLayoutID = spinnerLayoutID;
        // 设置弹出下拉框样式
        mItemLayoutID = popupLayoutID;
        //设置数据源
        mSpinnerDatas = array;
        //样式设置
        mflag = flag;
    }

    @Override
    public int getCount() {
        //返回非空时的数据源长度,无数据时返回0
        return mSpinnerDatas!=null&&mSpinnerDatas.size()>0?mSpinnerDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        // 返回position位置上的数据(实用键值)
        return ((ParamItem)mSpinnerDatas.get(position)).getKey();
    }

    @Override
    public long getItemId(int position) {
        // 返回position位置上的数据(实用值)
        return ((ParamItem)mSpinnerDatas.get(position)).getIntValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 改写Spinner的样式
        TextView mText = (TextView)mInflater.inflate(mSpinnerLayoutID, null);
        // For example, an empty key becomes the prompt through getFixShowText, matches it, and is
        // shown as ""; a key such as "A" is shown as-is.
        mText.setText(getFixShowText(((ParamItem)mSpinnerDatas.get(position)).getKey()).equals("请选择")?"":getFixShowText(((ParamItem)mSpinnerDatas.get(position)).getKey()));
        // The text takes its pressed and selected states from the parent, so the color state lists
        // set below can change with them.
        mText.setDuplicateParentStateEnabled(true);
        if (mflag==1) {
            // 设置选中时的颜色以及大小
            mText.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_deepgray_turn_white));
            mText.setTextSize(15.0F);
        } else if (mflag==0) {
            // 设置选中时的颜色
            mText.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_pink_turn_white_m));
        }
        return mText;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // 编辑下拉框内Item的样式
        if(convertView!=null&&convertView instanceof TextView){
            convertView=(TextView)convertView;
        }else{
            // Inflating against the parent gives correct layout params, while passing false leaves
            // the view unattached, as an adapter must return it.
            convertView=(TextView)mInflater.inflate(mItemLayoutID, parent, false);
        }
        TextView mText = (TextView)convertView;
        mText.setText(getFixShowText(((ParamItem)mSpinnerDatas.get(position)).getKey()));
        convertView = mText;
        return convertView;
    }
    
    private CharSequence getFixShowText(CharSequence text) {
        // 处理当字符串为空时返回提示语句
        return TextUtils.isEmpty(text)?"请选择":text;
    }

}
