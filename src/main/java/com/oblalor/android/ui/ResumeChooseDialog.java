/*
 * Builds the dialog's whole layout in code: a title, a single-choice list, a two-button row and a
 * hidden one-button row stacked vertically. setContent fills the title, the texts of the
 * two-button row and the list, and setListener sets who is told about a tapped row. The button
 * rows are public so the caller can attach click handlers, set the single button's text and switch
 * which row is visible.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.data.PostDetailData;

import java.util.Vector;

/**
 * Single-choice resume list with two buttons (buttonsLayout) or, when no resume may be created,
 * one button (singleButtonLayout). Checking a resume hands it to the listener; the buttons' actions
 * are set by the caller.
 */
public class ResumeChooseDialog extends Dialog {
    private ResumeChooseListener listener;
    private final TextView titleText;
    private final ListView listView;
    public LinearLayout buttonsLayout;
    public Button firstButton;
    public Button secondButton;
    public LinearLayout singleButtonLayout;
    public Button singleButton;

    public ResumeChooseDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(18.0F);
        root.addView(titleText);
        listView = new ListView(context);
        // Single-choice mode makes the list keep one row checked, and the radio rows set up in
        // setContent show that check.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(listView);
        buttonsLayout = new LinearLayout(context);
        firstButton = new Button(context);
        secondButton = new Button(context);
        // The buttons get fixed resource ids so code holding the dialog can tell them apart by id
        // in a shared click handler.
        firstButton.setId(R.id.left_btn);
        secondButton.setId(R.id.right_btn);
        buttonsLayout.addView(firstButton);
        buttonsLayout.addView(secondButton);
        root.addView(buttonsLayout);
        singleButtonLayout = new LinearLayout(context);
        // Only the two-button row is visible at first; nothing here shows the single row, so the
        // caller swaps the visibility of the two layouts.
        singleButtonLayout.setVisibility(View.GONE);
        singleButton = new Button(context);
        singleButton.setId(R.id.submit_button);
        singleButtonLayout.addView(singleButton);
        root.addView(singleButtonLayout);
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // A tap before setListener is ignored, and the row still shows as checked.
                if (listener != null) {
                    // The rows come from the vector given to setContent, so each element must be a
                    // PostDetailData or this cast throws.
                    listener.onPostDetailLoaded((PostDetailData) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setListener(ResumeChooseListener listener) {
        this.listener = listener;
    }

    public void setContent(Context context, String title, String firstText, String secondText,
            Vector resumes) {
        titleText.setText(title);
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        // A new adapter replaces the old one on every call, and the checked row is not set here;
        // each row shows its element's toString text.
        listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice,
                resumes));
    }
}
