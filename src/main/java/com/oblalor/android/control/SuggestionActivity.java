/*
 * Provides a base screen where the user types a word, sees a list of suggestions and returns the
 * chosen word to the caller. onCreate attaches a SuggestionTextWatcher to the input and starts a
 * SuggestionThread; subclasses implement onTextChanged and pass answers back through
 * showSuggestions, which refills the shared adapter. The activity is its own click listener and
 * the adapter's view factory, so newView and bindView decide how each row looks. Tapping a row or
 * the confirm button ends the activity with the word and the caller's tag, and onDestroy
 * interrupts the thread.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.AdapterViewFactory;
import com.oblalor.android.lib.ui.ItemListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuggestionActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterViewFactory {

    private ItemListAdapter adapter;

    private ListView resultList;

    private EditText searchInput;

    /**
     * Maps each query text to the list shown for it, filled by showSuggestions; a later put for
     * the same text replaces the earlier list.
     */
    HashMap resultCache = new HashMap();

    SuggestionThread suggestionThread;

    View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have decided to finish; returning early avoids building views
        // for an activity that is going away.
        if (isFinishing()) {
            return;
        }

        // Content View
        setContentView(R.layout.activity_suggestion);

        resultList = (ListView) findViewById(R.id.suggestion_list);
        resultList.setOnItemClickListener(this);
        // The adapter starts with an empty list that showSuggestions later edits in place; passing
        // this makes the activity the adapter's view factory.
        adapter = new ItemListAdapter(this, new ArrayList(), this);
        resultList.setAdapter(adapter);

        findViewById(R.id.title_bar_center).setVisibility(View.GONE);

        // Title bar
        findViewById(R.id.title_bar_search).setVisibility(View.VISIBLE);
        TextView rightButton = (TextView) findViewById(R.id.right_text_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确认");
        rightButton.setOnClickListener(this);

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.search_input);

        // An initial word fills the box with the cursor after its last character, so a 4-character
        // word gets selection index 4.
        String initial = getIntent().getStringExtra("extra_initial_word");
        if (!TextUtils.isEmpty(initial)) {
            searchInput.setText(initial);
            searchInput.setSelection(initial.length());
        }
        String hint = getIntent().getStringExtra("extra_hint");
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        searchInput.addTextChangedListener(new SuggestionTextWatcher(this));

        // Started only after the views and watcher exist; onDestroy interrupts it.
        suggestionThread = new SuggestionThread(this, (byte) 0);
        suggestionThread.start();

    }

    @Override
    public void onClick(View v) {
        // The clear button is matched by reference and the confirm button by id; clicks on any
        // other view are ignored.
        if (v == clearButton) {
            searchInput.setText("");
        } else if (v.getId() == R.id.right_text_btn) {
            // The text is trimmed, so confirming a box of only spaces returns an empty string.
            finishWithResult(searchInput.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A picked row returns the item's toString, untrimmed, which is the same text bindView
        // shows.
        finishWithResult(adapter.getItem(position).toString());
    }

    private void finishWithResult(String word) {
        Intent data = new Intent();
        data.putExtra("extra_picked_word", word);
        // The caller's extra_tag is echoed back unchanged, null if none was sent, so the caller
        // can tell which request this result answers.
        data.putExtra("extra_tag", getIntent().getStringExtra("extra_tag"));
        setResult(Activity.RESULT_OK, data);
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        finish();
    }

    protected final void showSuggestions(String text, List result) {
        // Cache the result.
        resultCache.put(text, result);

        // The adapter's own list is replaced in place rather than swapped, so notifyDataSetChanged
        // makes the list view redraw with the new rows.
        List list = adapter.getItems();
        list.clear();
        list.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View newView(int viewType, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_suggestion, parent, false);
        // Each row keeps a holder in its tag so bindView can reach the text view without searching
        // the layout again.
        ViewHolder viewHolder = new ViewHolder((byte) 0);
        viewHolder.textView = (TextView) view.findViewById(R.id.suggestion_text);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public final void bindView(int viewType, Object data, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.textView.setText(data.toString());
    }

    protected abstract void onTextChanged(String text);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (suggestionThread != null) {
            suggestionThread.interrupt();
        }
    }

}
