/*
 * Builds the dialog in code: a title, a resume list, an option check box and a row with a
 * create-resume button. setContent fills the title and list, and a tapped row is stored as the
 * selected item before the listener hears of it. The check box is shown unless
 * setOptionEnabled(false) hides it, and the create button is public so the caller can attach its
 * action.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.jobs.data.PostDetailData;

import java.util.Vector;

/**
 * Resume list for delivering to a full-time job: tapping a resume hands it to the listener. Under
 * the list sit the option check box and the create-resume row.
 */
public class ResumeSelectDialog extends Dialog {
    private ResumeSelectListener listener;
    private final TextView titleText;
    private final ListView listView;
    private final CheckBox optionCheck;
    /**
     * Stays set until another row is tapped; neither setContent nor dismissing the dialog clears
     * it.
     */
    private PostDetailData selectedItem;
    public LinearLayout createResumeLayout;
    public Button createResumeButton;

    public ResumeSelectDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(18.0F);
        root.addView(titleText);
        listView = new ListView(context);
        root.addView(listView);
        // The check box shows until setOptionEnabled(false) is called.
        optionCheck = new CheckBox(context);
        root.addView(optionCheck);
        createResumeLayout = new LinearLayout(context);
        createResumeButton = new Button(context);
        createResumeButton.setText("创建新简历");
        createResumeLayout.addView(createResumeButton);
        root.addView(createResumeLayout);
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // This is stored before the listener is called, so getSelectedItem already returns
                // the tapped resume inside the callback.
                selectedItem = (PostDetailData) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onPostDetailLoaded(selectedItem);
                }
            }
        });
    }

    public void setListener(ResumeSelectListener listener) {
        this.listener = listener;
    }

    public void setContent(Context context, String title, Vector resumes) {
        titleText.setText(title);
        // simple_list_item_1 rows have no check mark, and each row shows its element's toString
        // text.
        listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, resumes));
    }

    /** Shows the option check box (only some job categories offer it). */
    public void setOptionEnabled(boolean enabled) {
        // GONE also frees the box's space in the layout, unlike INVISIBLE.
        optionCheck.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The resume last tapped, or null. */
    public PostDetailData getSelectedItem() {
        return selectedItem;
    }
}
