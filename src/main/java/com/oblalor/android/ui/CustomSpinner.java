/*
 * Spinner that replaces the stock drop-down with its own dialog listing the adapter's items.
 * performClick builds the dialog on first use and reuses it afterwards; setAdapter discards it so
 * the next click rebuilds it for the new adapter. The prompt, kept through setPrompt, becomes the
 * dialog title, and setCustomMode controls whether a cancel button is shown.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;

public class CustomSpinner extends Spinner {
    Dialog dropDownDialog;
    SpinnerAdapter adapter;

    private ListView listView;
    private TextView cancelButton;
    private CharSequence prompt;
    private boolean showCancel = true;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passes the prompt read at construction back through the override, so this class keeps
        // its own copy for the dialog title.
        setPrompt(getPrompt());
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);

        this.adapter = adapter;

        // because adapter has been changed, dialog needs to re-create
        if (dropDownDialog != null) {
            // A dialog still showing the old adapter's items is closed; the field is cleared even
            // when the dialog is not showing.
            if (dropDownDialog.isShowing()) {
                dropDownDialog.dismiss();	
            }
        }
        dropDownDialog = null;
    }

    /**
     * Takes effect at the next performClick, which applies it on every opening.
     */
    public void setCustomMode(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        super.setPrompt(prompt);
        this.prompt = prompt;
    }

    @Override
    public boolean performClick() {
        // With no adapter, the click is reported as not handled and nothing opens.
        if (adapter == null) {
            return false;
        }

        if (dropDownDialog == null) {
            // custom drop down box
            dropDownDialog = new Dialog(getContext());
            Window window = dropDownDialog.getWindow();
            // requestFeature must come before setContentView, or the platform throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            dropDownDialog.setContentView(R.layout.dialog_list);
            
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            cancelButton = (TextView) dropDownDialog.findViewById(R.id.left_text_btn);
            cancelButton.setText("\u53d6\u6d88");
            cancelButton.setOnClickListener(new SpinnerDismissListener(this));

            // Without a prompt, the whole title panel is hidden.
            if (prompt != null) {
                TextView titleView = (TextView) dropDownDialog.findViewById(R.id.center_text);
                titleView.setText(prompt);
            } else {
                dropDownDialog.findViewById(R.id.title_panel).setVisibility(View.GONE);
            }

            listView = (ListView) dropDownDialog.findViewById(R.id.listView);
            // One SpinnerItemAdapter serves as both the list adapter and its click listener.
            SpinnerItemAdapter spinnerItemAdapter = new SpinnerItemAdapter(this);
            listView.setAdapter(spinnerItemAdapter);
            listView.setOnItemClickListener(spinnerItemAdapter);
        }

        // Applied on every opening, so a setCustomMode change also shows on a reused dialog.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        dropDownDialog.show();
        return true;
    }
}
