/*
 * Writes the input field's text to the test activity's socket when the send button is clicked.
 */
package com.oblalor.im.test;

import android.view.View;

import java.io.IOException;

final class SendClickListener implements View.OnClickListener {

	final ChatTestActivity	activity;
	
	SendClickListener(final ChatTestActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        String str = this.activity.inputField.getText().toString();

        // Before the reader thread has connected, or once output is shut down, the text is dropped
        // rather than queued.
        if (this.activity.socket != null && this.activity.socket.isConnected()) { // 客户端请求与服务端连接成功
            if (!this.activity.socket.isOutputShutdown()) {
                try {
                    // The bytes use the platform default charset, no newline is added, and the
                    // input field keeps its text.
                    this.activity.output.write(str.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

	}

}
