/*
 * Lists stored operation notices newest first and opens the action inside a notice when it is
 * tapped. onCreate loads all notices as JSON and builds the list adapter with this activity as the
 * row factory and binder. It then cancels the notification, removes the unread-count preference
 * and marks every notice read. An edit toggle shows a delete control on each row, and
 * refreshEditButton switches to the empty view and leaves edit mode whenever the list has no rows.
 */
package com.oblalor.android.control;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.lib.ui.FilterSelectListener;
import com.oblalor.android.lib.ui.HouseListAdapter;
import com.oblalor.android.lib.util.Analytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateMsgListActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FilterSelectListener {
    private ListView listView;
    private TextView editButton;
    HouseListAdapter adapter;
    private boolean editMode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_operate_msg_list);

        editButton = (TextView) findViewById(R.id.right_text_btn);
        editButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText("通知");

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        // The dialog covers the synchronous load and is dismissed below on every path.
        showProgressDialog("正在加载...", false);

        final JSONArray array = OperateMessage.loadAll();
        // An empty store shows the empty view without building an adapter, so refreshEditButton
        // hides the edit button.
        if (array.length() == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            try {
                final ArrayList<OperateMessage> list = new ArrayList<OperateMessage>();
                // The stored array is walked from its end so the last stored notice appears first;
                // items 0, 1, 2 show as 2, 1, 0.
                for (int i = array.length() - 1; i >= 0; i--) {
                    list.add(new OperateMessage(array.optJSONObject(i)));
                }
                adapter = new HouseListAdapter(this, list, this);
                listView.setAdapter(adapter);
                final NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cleanup runs only after the adapter is set. If building the list throws before
                // that, adapter stays null and refreshEditButton falls back to the empty view.
                m.cancel(205);
                getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE).edit()
                        .remove("unread_operate_msg_count").commit();
                OperateMessage.markAllRead();
            } catch (Exception e) {
            }
        }

        dismissProgressDialog();
        refreshEditButton();
    }

    final void refreshEditButton() {
        // This also handles lists that have emptied: with zero rows it leaves edit mode, hides the
        // button and shows the empty view.
        if (adapter != null && adapter.getCount() > 0) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            editButton.setVisibility(View.GONE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        editButton.setText(editMode ? "完成" : "编辑");
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.right_text_btn) {
            // Toggling redraws the rows so that onBindItemView shows or hides each delete control.
            editMode = !editMode;
            refreshEditButton();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.delete) {
            // The clicked delete view carries its notice in its tag, which onBindItemView sets.
            // The view is handed to the confirm listener for use after confirmation.
            showConfirmDialog("确定删除该条通知吗？", new OperateMsgDeleteListener(this, view));
        }
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        // The tapped notice's JSON must hold operation_info; the title falls back to a default.
        // Any parse or lookup failure is swallowed, so the tap then does nothing.
        final OperateMessage msg = (OperateMessage) adapter.getItem(position);
        if (msg != null) {
            try {
                Analytics.trackEvent(this, "bn_inform_informs",
                        "通知标题", msg.title);
                final JSONObject json = new JSONObject(msg.json);
                ActionItem item = new ActionItem(json.getJSONObject("operation_info"));
                item.title = json.optString("title", "示例应用");
                ActionHelper.openAction(this, item);
            } catch (final Exception e) {
            }
        }
    }

    @Override
    public View onCreateItemView(final int position, final ViewGroup root,
                                 final LayoutInflater inflater) {
        View view = null;
        // Each inflated row gets its own holder caching its text views and delete control, and
        // this activity handles that control's clicks.
        final MessageViewHolder holder = new MessageViewHolder();
        view = inflater.inflate(R.layout.item_operate_msg, root, false);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.subtitleView = (TextView) view.findViewById(R.id.content);
        holder.timeView = (TextView) view.findViewById(R.id.time);
        holder.contentView = view.findViewById(R.id.delete);
        holder.contentView.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onBindItemView(final int position, final Object obj, final View view) {
        final OperateMessage bean = (OperateMessage) adapter.getItem(position);
        if (bean != null) {
            final MessageViewHolder holder = (MessageViewHolder) view.getTag();
            holder.titleView.setText(bean.title);
            holder.subtitleView.setText(bean.content);
            holder.timeView.setText(bean.time);
            // Unread notices show their time in orange and read ones in dark grey.
            holder.timeView.setTextColor(getResources().getColor(
                    bean.unread ? R.color.g_orange : R.color.g_dark_grey));
            // The delete control is visible only in edit mode. Its tag is reset on every bind, so
            // a reused row always deletes the notice it currently shows.
            holder.contentView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.contentView.setTag(bean);
        }
    }
}
