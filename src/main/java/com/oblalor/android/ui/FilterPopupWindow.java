/*
 * Dropdown popup that fills the window, with a transparent background and a content box sized to a
 * given width. init builds the views and wires dismissal. show sets the box width, drops the popup
 * below the anchor and reveals anchorView2. PopupDismissListener then hides that view again and
 * records when the popup closed.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oblalor.android.broker.R;

public final class FilterPopupWindow extends CascadePopupWindow implements AdapterView.OnItemClickListener {
    View anchorView2;
    private View contentContainer;

    public FilterPopupWindow(Context context, View anchorView2) {
        super(context);
        this.anchorView2 = anchorView2;
    }

    @Override
    protected final void init() {
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A background drawable, even a transparent one, is what lets a PopupWindow react to
        // outside touches on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupWindow2);
        View view = LayoutInflater.from(this.context).inflate(R.layout.filter_popup_container2, null);
        view.setOnClickListener(new DismissOnClickListener(this));
        contentContainer = view.findViewById(R.id.content_container);

        // progressBar and listContainer are not declared in this class; they are inherited from
        // CascadePopupWindow and are filled here from this layout.
        progressBar = view.findViewById(R.id.progressbar);
        listContainer = (ViewGroup) view.findViewById(R.id.list_container);
        setContentView(view);
        setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public final void showAtAnchor(View view) {
        // Uses the anchor's own width, so a 320 px wide anchor gives a 320 px wide content box.
        show(view, view.getWidth());
    }

    public final void show(View view, int width) {
        // A second call while the popup is showing does nothing, so the width and anchorView2's
        // visibility are not reapplied.
        if (!isShowing()) {
            ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
            layoutParams.width = width;
            contentContainer.setLayoutParams(layoutParams);
            showAsDropDown(view);
            anchorView2.setVisibility(View.VISIBLE);
        }
    }
}
