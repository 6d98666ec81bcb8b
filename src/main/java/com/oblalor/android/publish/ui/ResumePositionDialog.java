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

/**
 * Category picker that can drill into child lists. setData must run before show, or nothing
 * appears.
 */
public class ResumePositionDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    private View convertView;
    TextView mCancelBtn;
    ImageView mBackBtn;
    String mKey;
    ListView mListView;
    ResumePositionDialog$OnResumePositionPickListener mListener;
    ResumePositionConfig config;
    ResumePositionDialog$ResumePositionAdapter dAdapter;
    private int mCategoryId;

    public ResumePositionDialog(Context context) {
        this(context, R.style.dialog_theme);
    }

    public void setOnPickListener(ResumePositionDialog$OnResumePositionPickListener l) {
        this.mListener = l;
    }

    public ResumePositionDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.list_dialog, null);
        setContentView(convertView);
        initView();
    }

    /**
     * Reads the cached config for the category. When none exists, no adapter is set and show()
     * does nothing.
     */
    private void prepareData() {
        config = CacheStore.getResumePositionConfig(mCategoryId);
        if (config != null) {
            dAdapter = new ResumePositionDialog$ResumePositionAdapter(this, mContext, config.categories);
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
                // Swaps the buttons back so cancel is visible only on the top-level list.
                dAdapter.setContents(config.categories);
                mBackBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
            }
        });
        mListView = (ListView) convertView.findViewById(R.id.list_view);
    }

    @Override
    public void show() {
        // Without a config, showing is skipped silently. The width is set before super.show() so
        // the window opens full width.
        if (config != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            super.show();
        }
    }

    public void setData(int categoryId, String key) {
        this.mCategoryId = categoryId;
        mKey = key;
        prepareData();
    }
}
