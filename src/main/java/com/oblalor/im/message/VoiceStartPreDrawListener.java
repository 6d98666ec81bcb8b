/*
 * Before each draw, starts the frame animation set as the sound icon's background, if there is
 * one. The background must be an AnimationDrawable or null for the cast to succeed. Returning true
 * lets the draw go ahead.
 */
package com.oblalor.im.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class VoiceStartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final VoiceChatItem content;

	VoiceStartPreDrawListener(VoiceChatItem content) {
		this.content = content;
	}

	@Override
	public final boolean onPreDraw() {
		AnimationDrawable drawable = (AnimationDrawable) content.holder.soundIcon
				.getBackground();
		if (drawable != null) {
			drawable.start();
		}
		return true;
	}
}
