/*
 * Extends the IM chat room screen with post-related behaviour. onCreate sets a default bitmap,
 * wires an optional post button and records an entry-tracking event. A click on a message either
 * logs a tracking event or opens a post detail screen. A tapped post card is kept in
 * lastPostMessage, so that when the detail screen returns a thumbnail URL, onActivityResult can
 * rewrite that card's image, store it through MessageStore and refresh the adapter.
 */
package com.oblalor.android.webim;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.message.TextChatItem;

public class ChatRoomActivity extends IMChatRoomActivity {

    /**
     * Request codes: 1 for a picked post whose result is sent as a message, 2 for the detail
     * screen opened from a post card; onActivityResult routes results by comparing against these.
     */
    int requestPost = 1;
    private int requestPostDetail = 2;
    /**
     * Set on every post-card tap before the detail screen opens; onActivityResult writes the
     * returned thumbnail into it, so it must still point to the card that launched the screen.
     */
    private RoomLinkContent lastPostMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noImageBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.chat_default_bitmap);
        View postBtn = findViewById(R.id.chat_post_button);
        if (postBtn != null) {
            postBtn.setOnClickListener(new PostButtonClickListener(this));
        }
        // A peer id of "0" records the detail-show event with the list label; any other peer
        // records the user-detail event, labelled post or list by EXTRA_FROM_POST, which defaults
        // to false and so to list.
        if (chatSession != null) {
            String eventId;
            String label = "列表";
            if ("0".equals(chatSession.getPeerId(this))) {
                eventId = "im_ganjidetail_show";
            } else {
                boolean isFromPost = getIntent().getBooleanExtra("EXTRA_FROM_POST", false);
                eventId = "im_userdetail_show";
                label = isFromPost ? "帖子" : "列表";
            }
            DensityUtil2.trackEvent(this, eventId, "入口", label);
        }
    }

    @Override
    public final boolean isLinkableMessage(ChatContent message) {
        boolean b = false;
        if (message instanceof TextChatItem) {
            int type = message.status;
            if (type == 2 || type == 3 || type == 5 || type == 15 || type == 7) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final void onMessageClick(View v, ChatContent message) {
        // The parent handles every click first; the code after it only adds tracking and the
        // post-card navigation.
        super.onMessageClick(v, message);
        if (message != null) {
            boolean onlyGoTopList = false;
            if (message instanceof TextChatItem) {
                // super has opened the target of any link message, even one whose type matches none
                // of the branches below.
                int linkType = message.status;
                // Statuses 2 and 3 log the same destination label; each linkable status maps to
                // exactly one label.
                if (linkType == 2) {
                    DensityUtil2.trackEvent(this, "im_ganjidetail_link", "跳转目的", "我的帖子");
                } else if (linkType == 3) {
                    DensityUtil2.trackEvent(this, "im_ganjidetail_link", "跳转目的", "我的帖子");
                } else if (linkType == 5) {
                    DensityUtil2.trackEvent(this, "im_ganjidetail_link", "跳转目的", "谁看过我的简历");
                } else if (linkType == 15) {
                    DensityUtil2.trackEvent(this, "im_ganjidetail_link", "跳转目的", "我的评价");
                } else if (linkType == 7) {
                    DensityUtil2.trackEvent(this, "im_ganjidetail_link", "跳转目的", "我的招聘");
                }
            } else if (message instanceof RoomLinkContent) {
                RoomLinkContent chatPostMessage = (RoomLinkContent) message;
                if (!TextUtils.isEmpty(chatPostMessage.roomPuid)) {
                    // For example, a roomPuid of "a_b_12_c" splits into four parts with "12" at
                    // index 2; any other part count, or a non-numeric third part parsed to -1,
                    // opens the general detail screen.
                    String[] array = chatPostMessage.roomPuid.split("_");
                    if (array.length == 4) {
                        // Categories 4 and 12 open the jobs detail page
                        int cateId = StringUtils.parseInt(array[2], -1);
                        if (cateId == 4 || cateId == 12) {
                            onlyGoTopList = true;
                        }
                    }
                }
                // Remembered before launching so that the detail result can update this card.
                lastPostMessage = chatPostMessage;
                // Both branches pass the same extras and request code; only the target activity
                // differs.
                if (onlyGoTopList) {
                    Intent intent = new Intent(this, JobsPostDetailActivity.class);
                    intent.putExtra("puid", chatPostMessage.roomPuid);
                    intent.putExtra("postid", chatPostMessage.roomPuid);
                    intent.putExtra("extra_from", 22);
                    intent.putExtra("extra_from_im_chatroom", true);
                    startActivityForResult(intent, requestPostDetail);
                } else {
                    Intent intent = new Intent(this, PostDetailActivity.class);
                    intent.putExtra("puid", chatPostMessage.roomPuid);
                    intent.putExtra("postid", chatPostMessage.roomPuid);
                    intent.putExtra("extra_from", 22);
                    intent.putExtra("extra_from_im_chatroom", true);
                    startActivityForResult(intent, requestPostDetail);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestPost) {
            if (resultCode == RESULT_OK) {
                // The extra holds a cache key, and the cached PostData2's title, thumbnail and
                // puid become a new post message.
                PostData2 editPostData = (PostData2) AppDataHelper.getCache(data.getStringExtra("extra_post"), true);
                sendPostMessage(editPostData.getField("title"), editPostData.getField("thumb_img"), editPostData.getField("puid"));
            }
        } else if (requestCode == requestPostDetail) {
            if(resultCode == RESULT_OK && data != null) {
                String thumbUrl = data.getStringExtra("extra_thumb_url");
                if(!TextUtils.isEmpty(thumbUrl) && lastPostMessage != null) {
                    if(!thumbUrl.startsWith("http://") && !thumbUrl.startsWith("https://")) {
                        thumbUrl = "http://image.cdn.example/" + thumbUrl ;
                    }
                    // The card object is changed in place, so the adapter shows the new image once
                    // notified.
                    lastPostMessage.imgUrl = thumbUrl;

                    // Writes the changed card back to the message store, then redraws the list.
                    MessageStore.getInstance().replaceContent(this, selfId, peerId, lastPostMessage.msgId, lastPostMessage);
                    chatAdapter.notifyDataSetChanged();
                }
            }
            // super runs for this request code and for unknown codes; the picked-post code alone
            // skips it.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
