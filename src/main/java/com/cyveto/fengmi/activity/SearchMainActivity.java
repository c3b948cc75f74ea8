/*
 * Three stacked panels share one screen, and exactly one is visible at a time: recommendations,
 * suggestions and results. Typing feeds the suggestion fragment. The IME search key, or a picked
 * suggestion through setKeyword, runs a search into the result fragment. The filling flag lets the
 * text watcher tell a programmatic fill apart from typing.
 */
package com.cyveto.fengmi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.PiandanThinkKeysFragment;
import com.cyveto.fengmi.fragment.SearchResultFragment;
import com.cyveto.lib.utils.KeyboardUtils;
import com.veltetia.util.ToastUtils;

/**
 * The older line's search of film lists and users: recommendations while the box is empty,
 * suggested film-list names while typing, and the 片单/用户 results once a word is searched.
 */
public class SearchMainActivity extends BaseCompatActivity implements TextView.OnEditorActionListener,
        View.OnClickListener, TextWatcher {

    private EditText searchEdit;
    private View recommendView;
    private PiandanThinkKeysFragment thinkKeysFragment;
    private SearchResultFragment resultFragment;
    /**
     * True only while setKeyword writes into the box, so afterTextChanged ignores that change.
     */
    private boolean filling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        // Only this fragment's view is kept; the other two are kept as fragments because their
        // methods are called later.
        recommendView = fm.findFragmentById(R.id.fragment_recommend).getView();
        thinkKeysFragment = (PiandanThinkKeysFragment) fm.findFragmentById(R.id.fragment_thinkkeys);
        resultFragment = (SearchResultFragment) fm.findFragmentById(R.id.fragment_result);
        // The box starts empty, so recommendations show first.
        showPanel(recommendView);
    }

    /** A suggestion was picked: the box takes the word and it is searched. */
    public void setKeyword(String keyword) {
        // Without the flag, setText would fire afterTextChanged, which would refresh suggestions
        // and put their panel over the results about to show.
        filling = true;
        searchEdit.setText(keyword);
        // Puts the cursor after the filled word.
        searchEdit.setSelection(keyword.length());
        filling = false;
        search(keyword);
    }

    private void search(String keyword) {
        // The result panel is shown before results arrive. The suggestion list is cleared so that
        // old suggestions are not left behind in the hidden panel.
        showPanel(resultFragment.getView());
        thinkKeysFragment.clearList();
        resultFragment.refreshPages();
        resultFragment.updateKeyword(keyword);
        resultFragment.searchCurrentPage(keyword);
    }

    private void showPanel(View panel) {
        // The other panels are set INVISIBLE, not GONE, so they keep their place in the layout.
        recommendView.setVisibility(panel == recommendView ? View.VISIBLE : View.INVISIBLE);
        thinkKeysFragment.getView().setVisibility(panel == thinkKeysFragment.getView() ? View.VISIBLE : View.INVISIBLE);
        resultFragment.getView().setVisibility(panel == resultFragment.getView() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimming makes a box of only spaces count as empty, which gives the toast instead of
            // a search.
            String word = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(word)) {
                ToastUtils.show(getString(R.string.search_empty));
            } else {
                search(word);
            }
            // The keyboard closes whether or not a search ran.
            KeyboardUtils.hideKeyboard(this, searchEdit);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.cancel) {
            // The empty text reaches afterTextChanged, which brings back the recommendations
            // panel.
            searchEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (filling) {
            return;
        }
        // For example, "  abc " becomes "abc" and refreshes the suggestions, while "   " becomes
        // empty and shows recommendations.
        String word = s.toString().trim();
        if (TextUtils.isEmpty(word)) {
            showPanel(recommendView);
        } else {
            thinkKeysFragment.setKeyword(word);
            thinkKeysFragment.refresh();
            showPanel(thinkKeysFragment.getView());
        }
    }
}
