/*
 * Views of one voice row, held together with the VoiceChatItem that owns them.
 */
package com.oblalor.im.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 界面对象
 */
final class SoundViewHolder {

	final VoiceChatItem owner;
	
	View rootView;
	ProgressBar progressBar;
	ImageView soundIcon;
	TextView durationText;
	ImageView readIcon;
	ImageView failedIcon;
	
	SoundViewHolder(VoiceChatItem owner) {
		this.owner = owner;
	}
	
}
