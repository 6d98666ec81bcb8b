/*
 * Stops the sound icon's background animation after playback ends. It then removes the background
 * and sets the item's static icon resource, which puts the icon back in its idle look.
 */
package com.oblalor.im.message;

import android.graphics.drawable.AnimationDrawable;

final class VoiceStopRunnable implements Runnable {
	final VoicePlayCompletionListener listener;

	VoiceStopRunnable(VoicePlayCompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		AnimationDrawable drawable = (AnimationDrawable) listener.owner.voiceItem.holder.soundIcon
				.getBackground();
		if (drawable != null) {
			drawable.stop();
		}

		if (listener.owner.voiceItem.holder.soundIcon != null) {
			listener.owner.voiceItem.holder.soundIcon.setBackgroundDrawable(null);
			listener.owner.voiceItem.holder.soundIcon.setImageResource(listener.owner.voiceItem.iconRes);
		}
	}
}
