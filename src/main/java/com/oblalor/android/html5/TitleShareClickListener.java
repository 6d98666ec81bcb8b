/*
 * Opens the share dialog for the page now shown: its URL goes both to the dialog listener and to
 * the content, and the title bar's text becomes the share text.
 */
package com.oblalor.android.html5;

import android.view.View;

import com.oblalor.android.jsonrpc.ShareDialogListener;
import com.oblalor.android.ui.ShareContent;
import com.oblalor.android.ui.ShareDialog;

/**
 * 标题栏的“分享”：把当前网页的标题和地址放进分享框
 */
final class TitleShareClickListener implements View.OnClickListener {
	final Html5Activity activity;

	TitleShareClickListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The URL is read at click time, so it follows any navigation inside the WebView.
		String url = activity.webView.getUrl();
		ShareDialog dialog = new ShareDialog(activity, new ShareDialogListener(activity.rpcServer, url, null));
		ShareContent content = new ShareContent(dialog);
		content.setUrl(url);
		content.setText(activity.titleText.getText().toString());
		dialog.show(content);
	}
}
