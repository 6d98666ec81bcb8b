/*
 * Chat piece for a property post link. parseFrom fills the text fields and the image URL from the
 * payload of a ["url", {...}] entry. createView shows the thumbnail and texts in a padded bubble
 * and routes taps through RoomLinkClickListener to the chat room. openDetail starts the post's
 * detail screen, and toJson writes the fields back in the same entry shape.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.ToastUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源链接内容
 */
public final class RoomLinkContent extends ChatContent implements Serializable {

    private static final long serialVersionUID = 1053062025326766429L;

    /**
     * 房源id.
     */
    public String roomPuid;

    /**
     * 房源短标题（品种标题）
     */
    public String title;

    /**
     * 价格
     */
    public String price;

    /**
     * Url
     */
    public String imgUrl;

    /**
     * 位置
     */
    public String area;

    /**
     * 来源
     */
    public String company;

    public RoomLinkContent() {
        this.layoutType = 3;
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, IMChatRoomActivity host) {
        View view;
        if (convertView != null) {
            // As in PicContent, the reused view is detached from parent and kept only when its tag
            // is a RoomViewHolder.
            parent.removeView(convertView);
            Object tag = convertView.getTag();
            if (tag == null || !(tag instanceof RoomViewHolder)) {
                view = inflateView(inflater);
            } else {
                view = convertView;
            }
        } else {
            view = inflateView(inflater);
        }
        RoomViewHolder holder = (RoomViewHolder) view.getTag();
        if (!TextUtils.isEmpty(this.imgUrl)) {
            ImageLoadTask task = new ImageLoadTask();
            // Requests a 120 by 90 image into the postImage folder, with the chat room's loading
            // and failure bitmaps as placeholders. A null or empty imgUrl shows the no-image
            // bitmap instead.
            task.url = ImageUrlUtils.getSizedUrl(this.imgUrl , 120,  90);
            task.folderName = "postImage";
            ImageManager.getInstance().display(task, holder.pic, IMChatRoomActivity.loadingBitmap, IMChatRoomActivity.failedBitmap);
        } else {
            holder.pic.setImageBitmap(IMChatRoomActivity.noImageBitmap);
        }
        // A null field leaves its TextView untouched.
        if (this.title != null) {
            holder.title.setText(this.title);
        }
        if (this.area != null) {
            holder.area.setText(this.area);
        }
        if (this.price != null) {
            holder.price.setText(this.price);
        }
        // The click goes to the chat room, which opens the post.
        view.setOnClickListener(new RoomLinkClickListener(this, host));
        // The padded bubble goes on the whole row, not only on the image.
        applyBubblePadded(view);
        return view;
    }

    /**
     * 查看房源详情.
     */
    public final void openDetail(Context context) {
        if (this.roomPuid != null) {
            Intent intent = new Intent();
            // strictModeEnabled selects the member-center detail activity; otherwise the activity
            // is named by a class-name string.
            if (com.oblalor.android.GJApplication.strictModeEnabled) {
                intent.setClassName(context, MemberCenterPostContentActivity.class.getName());
            } else {
                intent.setClassName(context, "com.oblalor.android.garield.RoomPostContentActivity");
            }
            intent.putExtra("puid", this.roomPuid);
            intent.putExtra("extra_from", "extra_from_agent");
            context.startActivity(intent);
        } else {
            ToastUtils.showLong("房源信息不全！");
        }
    }

    private View inflateView(LayoutInflater inflater) {
        // Inflates the link layout with no parent and caches its four views in a RoomViewHolder
        // tag.
        View view = inflater.inflate(R.layout.adapter_talk_item_room, null);
        RoomViewHolder holder = new RoomViewHolder(this);
        holder.pic = (ImageView) view.findViewById(R.id.room_img);
        holder.title = (TextView) view.findViewById(R.id.room_msg);
        holder.area = (TextView) view.findViewById(R.id.room_address);
        holder.price = (TextView) view.findViewById(R.id.price);
        view.setTag(holder);
        return view;
    }

    public final void parseFrom(JSONArray contentArray) {
        // Reads the payload at index 1. optString returns an empty string for missing keys, so
        // none of these fields is null after parsing.
        JSONObject jsonObject = contentArray.optJSONObject(1);
        this.price = jsonObject.optString("price");
        this.roomPuid = jsonObject.optString("puid");
        this.area = jsonObject.optString("area");
        this.imgUrl = jsonObject.optString("img");
        // A relative image path gets the test or production image host prepended, chosen by
        // testMode.
        if (this.imgUrl != null && !this.imgUrl.startsWith("http://") && !this.imgUrl.startsWith("https://")) {
            if (com.oblalor.android.GJApplication.testMode) {
                this.imgUrl = "http://image3.cdn.example/" + this.imgUrl;
            } else {
                this.imgUrl = "http://image1.cdn.example/" + this.imgUrl;
            }
        }
        this.title = jsonObject.optString("title");
        this.company = jsonObject.optString("company");
    }

    @Override
    public final String toJson() {
        // Returns null only when title, area and roomPuid are all null, which never happens after
        // parseFrom, since it sets each of them to a string.
        if (this.title == null && this.area == null && this.roomPuid == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append("\"url\"");
        buffer.append(",");
        buffer.append("{");
        // Each present field is written as a quoted string followed by a comma. puid comes last
        // and is written without quotes, so a puid of 123 gives
        // ["url",{"title":"T","price":"P","puid":123}].
        if (this.title != null) {
            buffer.append("\"title\":" + "\"" + this.title + "\"");
            buffer.append(",");
        }
        if (this.imgUrl != null) {
            buffer.append("\"img\":" + "\"" + this.imgUrl + "\"");
            buffer.append(",");
        }
        if (this.area != null) {
            buffer.append("\"area\":" + "\"" + this.area + "\"");
            buffer.append(",");
        }
        if (this.price != null) {
            buffer.append("\"price\":" + "\"" + this.price + "\"");
            buffer.append(",");
        }
        if (this.company != null) {
            buffer.append("\"company\":" + "\"" + this.company + "\"");
            buffer.append(",");
        }
        if (this.roomPuid != null) {
            buffer.append("\"puid\":" + this.roomPuid);
        }
        buffer.append("}");

        buffer.append("]");
        return buffer.toString();
    }

}
