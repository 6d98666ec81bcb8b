/*
 * Opens the detail page for a tapped collected post. The post itself is not put in the Intent. It
 * is stored in the DataCore cache under a fresh timestamp key, and only that key travels as the
 * "key" extra.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;

/**
 * 进入职位收藏详情页面
 */
final class CollectItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 传入JobsCollectActivity
     */
    final JobsCollectActivity activity;
       
    /**
     * 构造函数
     */
    CollectItemClickListener(JobsCollectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostData2 data = (PostData2) activity.listAdapter.getItem(position);
        Intent intent = new Intent(activity, JobsPostContentHTML5Activity.class);
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, data);
        intent.putExtra("key", key);
        // Request code 1 identifies this launch when the detail page returns a result.
        activity.startActivityForResult(intent, 1);
    }
}
