/*
 * A dialog for choosing a job category from a tree. setData stores a category id and key, then
 * loads the config from CacheStore and lists its top-level categories. Tapping a category with
 * children replaces the list with those children and swaps the cancel button for a back button
 * that returns to the top level. Tapping a category without children hands it, with the key, to
 * the pick listener and closes the dialog. show does nothing until a config has been loaded, so
 * setData must come before show, and setOnPickListener before a leaf can be tapped.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.publish.entity.ResumePositionConfig;
import com.oblalor.android.publish.entity.CategoryItem;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.oblalor.android.lib.ui.ListAdapterBase;
import java.util.Vector;

public class ResumePositionDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    private View convertView;
    TextView mCancelBtn;
    ImageView mBackBtn;
    String mKey;
    ListView mListView;
    OnResumePositionPickListener mListener;
    /**
     * The loaded category tree; it stays null when CacheStore has none, which keeps show from
     * opening the dialog.
     */
    ResumePositionConfig config;
    ResumePositionAdapter dAdapter;
    /**
     * Passed to CacheStore to pick the config.
     */
    private int mCategoryId;

    public ResumePositionDialog(Context context) {
        this(context, R.style.dialog_theme);
    }

    public void setOnPickListener(OnResumePositionPickListener l) {
        this.mListener = l;
    }

    public ResumePositionDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and set as content before initView, whose lookups search this
        // view.
        convertView = inflater.inflate(R.layout.list_dialog, null);
        setContentView(convertView);
        initView();
    }

    /**
     * Each call builds a new adapter over the top-level categories and resets the buttons to
     * top-level mode; a null config leaves the list as it was.
     */
    private void prepareData() {
        config = CacheStore.getResumePositionConfig(mCategoryId);
        if (config != null) {
            dAdapter = new ResumePositionAdapter(this, mContext, config.categories);
            mListView.setAdapter(dAdapter);
            mListView.setOnItemClickListener(dAdapter);
            mBackBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mCancelBtn = (TextView) convertView.findViewById(R.id.right_text_btn);
        convertView.findViewById(R.id.title_right_view).setVisibility(View.GONE);
        // 重置右上角导航
        mCancelBtn.setText("取消");
        mCancelBtn.setVisibility(View.VISIBLE);

        mBackBtn = (ImageView) convertView.findViewById(R.id.left_image_btn);

        // Uses another back icon when the app isn't in its default style.
        if (!ClientApplication.isDefaultStyle) {
            mBackBtn.setImageResource(R.drawable.back_icon);
        }

        ((TextView) convertView.findViewById(R.id.center_text)).setText("职位类别");
        // 设置取消监听事件
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 返回上一级时回到顶层列表
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top level from any depth. dAdapter and config are set by
                // then, because the back button is only shown after a drill-down.
                dAdapter.setContents(config.categories);
                mBackBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
            }
        });
        mListView = (ListView) convertView.findViewById(R.id.list_view);
    }

    @Override
    public void show() {
        if (config != null) {
            // The width is set on the window attributes before super.show.
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            super.show();
        }
    }

    public void setData(int categoryId, String key) {
        this.mCategoryId = categoryId;
        mKey = key;
        prepareData();
    }

    /**
     * Receives the key given to setData together with the chosen category.
     */
    public interface OnResumePositionPickListener {

        void onPickData(String key, CategoryItem selectItem);
    }

    /**
     * 职位类别列表适配器
     */
    public static class ResumePositionAdapter extends ListAdapterBase implements AdapterView.OnItemClickListener {
        final ResumePositionDialog owner;

        public ResumePositionAdapter(ResumePositionDialog owner, Context context, @SuppressWarnings("rawtypes") Vector aList) {
            super(context, aList);
            this.owner = owner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parge) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_dialog_item, parge, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_text);

            ImageView iv = (ImageView) convertView.findViewById(R.id.item_arrow);
            if (textView != null) {
                if (mContent.get(position) instanceof CategoryItem) {
                    CategoryItem category = (CategoryItem) mContent.get(position);
                    // The arrow marks categories with children, which open a sub-list instead of
                    // being picked.
                    if (category != null && category.children != null && category.children.size() > 0) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    if (category != null) {
                        textView.setText(category.name);
                        // The tag lets onItemClick read back the category a row shows.
                        convertView.setTag(category);
                    }
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CategoryItem category = (CategoryItem) view.getTag();

            if (category != null) {
                if (category != null && category.children != null && category.children.size() > 0) {
                    // Drills down by replacing this adapter's contents in place; only the back
                    // button leads back, and always to the top level.
                    setContents(category.children);
                    owner.mCancelBtn.setVisibility(View.GONE);
                    owner.mBackBtn.setVisibility(View.VISIBLE);
                } else {
                    // mListener comes from setOnPickListener and is used without a null check.
                    owner.mListener.onPickData(owner.mKey, category);
                    owner.dismiss();
                }
            }
        }
    }
}
