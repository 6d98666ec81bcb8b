/*
 * Chat content for a voice message. createView reuses or inflates a row, then binds playback for a
 * file already on disk, starts a MediaDownloader download for a remote url, or shows a retry icon
 * after a failed download. SoundDownloadCallback writes the result back onto this item, and
 * bindPlayback wires the play click and keeps the speaker animation in step with AudioPlayer. The
 * item keeps a transient reference to the SoundViewHolder it was last bound to, so the download
 * and click helpers update that view. parseFromJson and toJson convert between the item and a
 * ["sound", {src, duration}, extra] array.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.audio.AudioPlayer;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.MediaDownloader;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VoiceChatItem extends ChatContent implements Serializable {

    private static final long serialVersionUID = 4053062025326766429L;

    /**
     * 语音远端URL
     */
    public String url;

    /**
     * 语音本地路径
     */
    public String localPath;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * 载入远端语音结果, true 为成功, 默认成功
     */
    public boolean loadSuccess = true;

    /**
     * 音频时长
     */
    public long duration;

    /**
     * 对话位置
     */
    transient int playingIndex;

    /**
     * 是否已播放(辅助标记notyetreadicon)
     */
    public boolean played;

    /**
     * 未播放时显示的语音图标
     */
    int iconRes;

    /**
     * UI元素引用
     */
    transient SoundViewHolder holder;

    /**
     * layoutType 2 marks the voice layout, distinct from the text item's 1.
     */
    public VoiceChatItem() {
        layoutType = 2;
    }

    /**
     * @see ChatContent#createView(LayoutInflater, View, ViewGroup, int, IMChatRoomActivity)
     */
    @Override
    public final View createView(final LayoutInflater inflater, final View convertView, ViewGroup parent,
                           final int position, final IMChatRoomActivity activity) {
        View contentView;
        if (convertView != null) {
            parent.removeView(convertView);
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof SoundViewHolder) {
                contentView = convertView;
            } else {
                contentView = inflateView(inflater);
            }
        } else {
            contentView = inflateView(inflater);
        }

        // playingIndex records the adapter position; bindPlayback compares it with AudioPlayer's
        // playing id to decide whether this row animates.
        playingIndex = position;
        // holder is replaced on every bind, so a download that finishes later updates the view
        // this item is bound to at that moment.
        holder = (SoundViewHolder) contentView.getTag();

        // With a local file, playback is bound. With only a url, a download starts if the last one
        // did not fail; otherwise the retry state is shown and the method returns early. With
        // neither, only the bubble background below is applied.
        if (localPath != null) {
            // 初始化UI

            if (holder.readIcon != null) {
                // 隐藏 read_icon
                holder.readIcon.setVisibility(View.GONE);
            }
            // A sent message that is marked failed shows the spinner in place of the speaker icon;
            // the else-if covers every other combination and shows the icon.
            if (isRight && isFailed) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.soundIcon.setVisibility(View.GONE);
            } else if ((isRight && !isFailed) || !isRight) {
                holder.soundIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

            bindPlayback();
        } else {
            if (url != null) {
                if (loadSuccess) {
                    // 载入语音
                    prepare(activity);
                } else {
                    holder.soundIcon.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.GONE);
                    // The early return skips the bubble background below while in the retry state.
                    showRedownload(activity);
                    return contentView;
                }
            }
        }

        // bindPlayback sets the same background, so the local-file path applies it twice; the
        // download path relies on this line alone until the download finishes.
        if (isRight) {
            holder.rootView.setBackgroundResource(R.drawable.background_right_talk);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.background_left_talk);
        }
        return contentView;
    }

    /**
     * Turns readIcon into a retry button. Clicking it opens a confirm dialog whose positive button
     * calls prepare again.
     */
    void showRedownload(final IMChatRoomActivity activity) {
        holder.readIcon.setVisibility(View.VISIBLE);
        holder.readIcon.setOnClickListener(new VoiceRedownloadClickListener(this, activity));
    }

    @Override
    public final void prepare(Context context) {
        // While downloading, the spinner replaces the icon and the duration; the success task
        // restores them through bindPlayback.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.soundIcon.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.GONE);
        IMChatRoomActivity activity = (IMChatRoomActivity) context;
        // A relative url gets a host prefix chosen by GJApplication.testMode. The rewritten url
        // stays in the field, so later calls and toJson see the absolute form, and the prefix is
        // never added twice.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (GJApplication.testMode) {
                url = "http://image-test.example/" + url;
            } else {
                url = "http://image.example/" + url;
            }
        }
        // The download runs on its own thread. SoundDownloadCallback later sets localPath or
        // loadSuccess and posts the UI work back.
        MediaDownloader.downloadFile(url, new SoundDownloadCallback(this, activity));
    }

    /**
     * Binds the row for a playable local file: sets the click target and tag, the unplayed marker,
     * the duration, the bubble, and either the running animation or the static speaker icon.
     */
    final void bindPlayback() {
        if (localPath != null) {
            holder.soundIcon.setVisibility(View.VISIBLE);
            // 本地可以播放，则bind到sound图标，总是小喇叭
            // 读取本地语音，绑定点击播放
            holder.soundIcon.setTag(localPath);
            // When the icon is an ImageView, the listener goes on its grandparent, so the whole
            // bubble area starts playback; without a parent it falls back to the icon. The tag
            // holds localPath, which VoicePlayClickListener passes to AudioPlayer.
            View soundIconParent = holder.soundIcon instanceof ImageView ? (View) holder.soundIcon.getParent() : null;
            if (soundIconParent != null) {
                soundIconParent = (View) soundIconParent.getParent();
            }
            View bindIcon = soundIconParent == null ? holder.soundIcon : soundIconParent;

            bindIcon.setOnClickListener(new VoicePlayClickListener(this));
        }

        // For received messages, failedIcon serves as the unplayed marker and stays visible until
        // played is set.
        if (!isRight) {
            // 接收时显示，发送时隐藏
            if (played) {
                holder.failedIcon.setVisibility(View.GONE);
            } else {
                holder.failedIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.durationText.setVisibility(View.VISIBLE);
        // The duration is shown as the raw number followed by two apostrophes, so 5 becomes 5''.
        holder.durationText.setText(duration + "''");
        if (isRight) {
            // iconRes is the static speaker frame shown whenever this row is not the one playing.
            iconRes = R.drawable.ic_right_sound3;
        } else {
            iconRes = R.drawable.ic_left_sound3;
        }
        if (isRight) {
            holder.rootView.setBackgroundResource(R.drawable.background_right_talk);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.background_left_talk);
        }

        // If AudioPlayer reports this row's position as playing, the animation is restarted or set
        // up; otherwise any running animation is removed. This keeps a rebound row in step with
        // playback while the list scrolls.
        if (AudioPlayer.getInstance().getPlayingId() == playingIndex) {
            Drawable soundImg = holder.soundIcon.getBackground();
            // An existing background is taken to be the frame animation and is restarted from its
            // first frame.
            if (soundImg != null) {
                AnimationDrawable frameAnimation = (AnimationDrawable) soundImg;
                frameAnimation.stop();
                frameAnimation.start();
            } else {
                if (isRight) {
                    holder.soundIcon.setBackgroundResource(R.anim.anim_right_sound);
                } else {
                    holder.soundIcon.setBackgroundResource(R.anim.anim_left_sound);
                }
                // A freshly set animation background is handed to VoiceStartPreDrawListener, which
                // is registered to run before the icon is next drawn.
                holder.soundIcon.getViewTreeObserver().addOnPreDrawListener(
                    new VoiceStartPreDrawListener(this));
            }
            // Clearing the foreground image lets the animated background show through.
            holder.soundIcon.setImageDrawable(null);
        } else {
            Drawable sound = holder.soundIcon.getBackground();
            if (sound != null) {
                AnimationDrawable frameAnimation = (AnimationDrawable) sound;
                frameAnimation.stop();
                // Resource 0 removes the animation drawable, so the next play starts from a fresh
                // one.
                holder.soundIcon.setBackgroundResource(0);
            }
            holder.soundIcon.setImageResource(iconRes);
        }
    }

    /**
     * Chooses the right or left layout by isRight and caches its child views in a SoundViewHolder
     * tag; the same ids are looked up in both layouts.
     */
    private View inflateView(final LayoutInflater inflater) {
        View contentView;
        SoundViewHolder holder = new SoundViewHolder(this);
        if (isRight) {
            contentView = inflater.inflate(R.layout.adapter_talk_item_right_content_voice, null);
        } else {
            contentView = inflater.inflate(R.layout.adapter_talk_item_left_content_voice, null);
        }
        holder.readIcon = (ImageView) contentView.findViewById(R.id.left_failed_down);
        holder.soundIcon = (ImageView) contentView.findViewById(R.id.play_img);
        holder.failedIcon = (ImageView) contentView.findViewById(R.id.voice_no_read);
        holder.progressBar = (ProgressBar) contentView.findViewById(R.id.default_iv);
        holder.durationText = (TextView) contentView.findViewById(R.id.duration);
        holder.rootView = contentView.findViewById(R.id.play_img_layout);
        contentView.setTag(holder);
        return contentView;
    }

    /**
     * 从JSON数组解析语音地址、时长和扩展字段
     */
    public final void parseFromJson(final JSONArray jsonChat) {
        // Expects [type, {src, duration}, extra]. With org.json's opt methods, a missing src or
        // extra becomes an empty string and a missing duration becomes 0.
        JSONObject jsonObject = jsonChat.optJSONObject(1);
        url = jsonObject.optString("src");
        duration = jsonObject.optLong("duration");
        extra = jsonChat.optString(2);
    }

    /**
     * @see ChatContent#toJson()
     */
    @Override
    public final String toJson() {
        // A null url yields null. For example, url a.amr with duration 5 gives
        // ["sound",{"src":"a.amr","duration":"5"}], with ,"extra" added before the closing bracket
        // when extra is set; duration is written as a quoted string.
        String json = null;
        if (url != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            buffer.append("\"sound\",{");
            buffer.append("\"src\":\"" + url + "\",");
            buffer.append("\"duration\":\"" + duration + "\"");
            buffer.append("}");
            if (extra != null) {
                buffer.append(",");
                buffer.append("\"" + extra + "\"");
            }
            buffer.append("]");
            json = buffer.toString();
        }
        return json;
    }
}
