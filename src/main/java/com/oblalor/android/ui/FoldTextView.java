/*
 * Shows a text cut to a length limit, with an expand button that reveals the whole text once.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * Shows text cut to the given length (200 by default) plus an expand button. A click reveals the full text and hides
 * the button for good.
 */
public class FoldTextView extends LinearLayout implements View.OnClickListener {
    /**
     * The inflated layout is attached to this view itself, so the looked-up children live inside
     * this LinearLayout.
     */
    private Context context;

    private LinearLayout header;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout expandButton;
    private TextView moreView;

    private int maxLength;
    private String fullText;
    private boolean expanded = false;
    private ExpandListener listener;
    private View root;

    public FoldTextView(Context context) {
        super(context);
        initViews(context);
    }

    public FoldTextView(Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    /**
     * Both constructors route here. The default limit of 200 holds until setContent supplies its
     * own length.
     */
    private void initViews(final Context context) {
        this.context = context;
        maxLength = 200;
        root = LayoutInflater.from(this.context).inflate(R.layout.fold_text_view, this);
        header = (LinearLayout) root.findViewById(R.id.fold_header);
        titleView = (TextView) root.findViewById(R.id.fold_title);
        contentView = (TextView) root.findViewById(R.id.fold_content);
        expandButton = (LinearLayout) root.findViewById(R.id.fold_expand);
        moreView = (TextView) root.findViewById(R.id.fold_more_text);
        expandButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is told before the text changes. Expanding uses the stored fullText, so
        // setContent must have run first.
        if (view.getId() == R.id.fold_expand) {
            if (listener != null) {
                listener.onExpand();
            }
            // Shows all of fullText, past the length limit; the hidden button means the text cannot
            // fold again.
            setTextOrDefault(contentView, fullText, "");
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null TextView is skipped. Null or empty text shows the default, and a null default becomes
     * an empty string.
     */
    private static void setTextOrDefault(TextView textView, String text, String defaultText) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                if (defaultText == null) {
                    defaultText = "";
                }
                textView.setText(defaultText);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * The text is trimmed before measuring only while expanded is false. A null or empty text, or
     * one no longer than the limit, is shown whole with no expand button.
     */
    public final void setContent(String content, int length) {
        fullText = content;
        maxLength = length;
        if (!expanded) {
            this.fullText = (this.fullText == null ? null : this.fullText.trim());
        }
        if (!TextUtils.isEmpty(this.fullText) && this.fullText.length() > maxLength) {
            // For example, with a length of 200, a 250-character text shows its first 200 characters followed by "..."
            // and the expand button.
            final String contentText = this.fullText.substring(0, maxLength) + "...";
            contentView.setText(contentText);
            expandButton.setVisibility(View.VISIBLE);
        } else {
            setTextOrDefault(contentView, this.fullText, "");
            expandButton.setVisibility(View.GONE);
        }
        // The header is hidden on every call, whatever the content.
        header.setVisibility(View.GONE);
    }

    /**
     * Sets the expand button's label, falling back to the fixed default when the text is empty.
     */
    public final void setMoreText(String text) {
        setTextOrDefault(moreView, text, "更多详情");
    }

    public final void setListener(ExpandListener listener) {
        this.listener = listener;
    }
}
