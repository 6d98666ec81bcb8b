/*
 * When playback ends, posts a VoiceStopRunnable to the sound icon's message queue, so the
 * animation is stopped on the UI thread.
 */
package com.oblalor.im.message;

import android.media.MediaPlayer;

final class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayClickListener owner;
	
	VoicePlayCompletionListener(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		owner.voiceItem.holder.soundIcon.post(new VoiceStopRunnable(this));
	}
	
}
