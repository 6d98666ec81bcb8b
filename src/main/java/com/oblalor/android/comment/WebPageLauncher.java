package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.html5.Html5Activity;

/**
 * Opens a web page with a title in the app's HTML5 screen.
 */
public final class WebPageLauncher {

    /**
     * @param openAnim     enter animation of the page (0 for the default)
     * @param showSearchbox whether the page's title bar shows the search box
     */
    public static void open(Context context, String title, String url, int openAnim, boolean showSearchbox) {
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_show_searchbox", showSearchbox);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity && openAnim != 0) {
            ((Activity) context).overridePendingTransition(openAnim, 0);
        }
    }
}
