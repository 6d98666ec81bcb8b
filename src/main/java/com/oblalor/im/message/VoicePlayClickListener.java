/*
 * Click handler that plays an item's voice file. It marks an unplayed received message as played
 * and persists that, starts the speaker frame animation, and asks AudioPlayer to play the path
 * stored in the sound icon's tag under the item's playingIndex.
 */
package com.oblalor.im.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.audio.AudioPlayer;

final class VoicePlayClickListener implements View.OnClickListener {

        VoicePlayClickListener(VoiceChatItem voiceItem) {
            this.voiceItem = voiceItem;
        }

        final VoiceChatItem voiceItem;

        /**
         * @see View.OnClickListener#onClick(View)
         */
        @Override
        public final void onClick(View paramView) {
            // 点击播放语音文件
            // 如果未播放点击设置已播放
            if (!voiceItem.isRight && !voiceItem.played) {
                // Only received messages track the played state. Saving it through MessageStore
                // keeps the unplayed marker hidden after the list reloads.
                voiceItem.played = true;
                voiceItem.holder.failedIcon.setVisibility(View.GONE);
                MessageStore.getInstance().replaceContent(paramView.getContext(),
                    WebimHelper.getUserId(paramView.getContext()), voiceItem.senderId, voiceItem.msgId, voiceItem);
            }
            Analytics.onEvent("chat_bn_playvoice");
            if (voiceItem.isRight) {
                voiceItem.holder.soundIcon.setBackgroundResource(R.anim.anim_right_sound);
            } else {
                voiceItem.holder.soundIcon.setBackgroundResource(R.anim.anim_left_sound);
            }
            // The background was just set to an animation resource, so the cast matches what the
            // resource produces.
            AnimationDrawable frameAnimation = (AnimationDrawable) voiceItem.holder.soundIcon.getBackground();
            frameAnimation.start();
            voiceItem.holder.soundIcon.setImageDrawable(null);
            // The tag holds the localPath set by bindPlayback. Passing playingIndex lets
            // bindPlayback recognise this row as the playing one when it is rebound.
            AudioPlayer.getInstance().play("" + voiceItem.holder.soundIcon.getTag(), new VoicePlayCompletionListener(this),
                voiceItem.playingIndex);
        }
    }
