/*
 * List adapter that renders saved posts from the base class's content Vector into rows of the
 * collect-post layout. getView inflates or reuses a row with a PostViewHolder, asks each PostData2
 * to build its cells, and maps them onto four title views, a remove button and a thumbnail.
 * appendPosts grows the content and triggers a redraw, while mIsEditable from the base class
 * decides whether remove buttons show.
 */
package com.oblalor.android.myinfo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.Cell;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

/**
 * 收藏信息适配器。
 */
public final class PostAdapter extends ListAdapterBase {
    public PostAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mInflater;
        PostViewHolder h;

        // Inflation happens only when there is no view or its id differs from the layout resource
        // id; the new holder is stored as the tag so the else branch can fetch it.
        if (convertView == null || convertView.getId() != R.layout.item_list_collect_post) {
            convertView = inflater.inflate(R.layout.item_list_collect_post, parent, false);

            h = new PostViewHolder(this);
            h.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
            h.titleViews[0] = (TextView) convertView.findViewById(R.id.TextView01);
            h.titleViews[1] = (TextView) convertView.findViewById(R.id.TextView011);
            h.titleViews[2] = (TextView) convertView.findViewById(R.id.TextView02);
            h.titleViews[3] = (TextView) convertView.findViewById(R.id.TextView03);
            h.removeLayout = (LinearLayout) convertView.findViewById(R.id.RemoveLinearLayout);
            convertView.setTag(h);
        } else {
            h = (PostViewHolder) convertView.getTag();
        }

        Object object = mContent.get(position);
        // Entries that are not PostData2 leave the row's views untouched.
        if (object instanceof PostData2) {
            PostData2 post = (PostData2) mContent.elementAt(position);

            if (post == null) {
                h.titleViews[0].setText("");
            } else {
                // Indexes 0 to 3 fill the title views, index 3 also carries the colour flag, and
                // index 5 describes the thumbnail.
                Cell cell[] = post.buildCells();
                try {
                    for (int i = 0; i < 4; i++) {
                        if (h.titleViews[i] != null && null != cell[i]) {
                            h.titleViews[i].setText(cell[i].text);
                        }
                    }
                    if (null != cell[3] && cell[3].flag == 1) {
                        ColorStateList csl = mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white);
                        h.titleViews[3].setTextColor(csl);
                    }
                    // Row position stored as text, e.g. position 7 becomes "7".
                    h.removeLayout.setTag("" + position);
                } catch (Exception e) {
                }
                // Runs even if filling the cells threw, since the try above ends before it.
                if (mIsEditable) {
                    h.removeLayout.setVisibility(View.VISIBLE);
                } else {
                    h.removeLayout.setVisibility(View.GONE);
                }

                // A visible thumbnail with a non-empty URL is loaded into the postImage folder via
                // ImageManager; an empty URL only clears the view's tag, and an invisible
                // thumbnail hides the view.
                final Cell thumb = cell[5];
                if (thumb.visible) {
                    h.thumbView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(thumb.text)) {
                        ImageLoadTask task = new ImageLoadTask();
                        task.url = thumb.text;
                        task.folderName = "postImage";
                        ImageManager.getInstance().display(task, h.thumbView, null, null);
                    } else {
                        h.thumbView.setTag(null);
                    }
                } else {
                    h.thumbView.setVisibility(View.GONE);
                    String thumbUrls = post.getField("ThumbImageUrls");
                    if (null != thumbUrls) {
                        int index = thumbUrls.length();
                    }
                }
                post.hasThumbImages();
            }
        }
        return convertView;
    }

    /**
     * Appends a batch and notifies once; null or empty batches change nothing, and mContent is
     * created on first use.
     */
    public final void appendPosts(Vector p) {
        if (p == null || p.isEmpty()) {
            return;
        }
        if (mContent == null) {
            mContent = new Vector(0);
        }
        // Every element must be a PostData2, or the loop's implicit cast throws ClassCastException
        // after earlier elements were already added.
        for (PostData2 postData : (Vector<PostData2>) p) {
            mContent.add(postData);
        }
        notifyDataSetChanged();
    }
}
