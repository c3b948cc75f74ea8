/*
 * Runs the video search screen, where one text box drives three stacked fragments: hot keys, live
 * suggestions and results. switchPanel chooses between the hot-key panel and the result panel and
 * hides suggestions in both cases. KeywordWatcher shows suggestions as text is typed and goes back
 * to hot keys when the box is emptied. A search starts from the keyboard's search action or from
 * fillAndSearch, and search stores the keyword, shows the result panel and hands the word to
 * SearchVideoFragment. The fromHistory flag lets fillAndSearch put text in the box without opening
 * suggestions.
 */
package com.cyveto.fengmi.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;

public class SearchVideoActivity extends BaseCompatActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private EditText searchEdit;
    private SearchVideoFragment videoResultFragment;
    /**
     * The word behind the results on show. It is null while hot keys are shown, so onEditorAction
     * can tell a repeated search from a new one.
     */
    public String keyword;
    private VideoHotKeysFragment hotKeysFragment;
    VideoThinkKeysFragment thinkKeysFragment;
    View cancelView;
    /**
     * Set to true by fillAndSearch; the KeywordWatcher sets it back once it has skipped that text.
     */
    boolean fromHistory = false;

    /**
     * Created with the activity and added in initViews, so every later text change runs through
     * it, including setText calls from this class.
     */
    private TextWatcher textWatcher = new KeywordWatcher(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        context.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);

        this.initViews();
    }

    private void initViews() {
        // From API 19 up to but not including 21, the title bar grows by the status-bar height and
        // gets the same top padding, so its contents keep their old height below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBar = ScreenUtils.getStatusBarHeight(this);
            View titleLayout = findViewById(R.id.layout_search);
            titleLayout.getLayoutParams().height += statusBar;
            titleLayout.setPadding(0, statusBar, 0, 0);
        }

        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(this.textWatcher);
        searchEdit.setOnEditorActionListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        // The three panels are fragments declared in the layout, so they exist after
        // setContentView; their views are still checked for null before use.
        this.hotKeysFragment = (VideoHotKeysFragment) fm.findFragmentById(R.id.fragment_hotkeys);
        this.thinkKeysFragment = (VideoThinkKeysFragment) fm.findFragmentById(R.id.fragment_thinkkeys);
        this.videoResultFragment = (SearchVideoFragment) fm.findFragmentById(R.id.fragment_result);

        // The screen opens on the hot-key panel with no keyword.
        this.switchPanel(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(word)) {
                ToastUtils.show(getString(R.string.search_empty));
                searchEdit.requestFocus();
            } else {
                // A word equal to the current keyword only brings the result panel back, e.g.
                // after typing opened suggestions, and is not searched again.
                if (!word.equals(keyword)) {
                    search(word);
                } else {
                    this.switchPanel(false);
                }
            }
            // The keyboard is hidden for every search action, including an empty one that
            // refocuses the box.
            KeyboardUtils.hideKeyboard(this, searchEdit);
        }
        // Returning false leaves the editor action to its default handling as well.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.cancel:
                // Clearing the text field brings the hot keys back and forgets the keyword.
                if (!TextUtils.isEmpty(this.keyword) || !TextUtils.isEmpty(searchEdit.getText())) {
                    this.searchEdit.setText("");
                }
            default:
                break;
        }
    }

    /**
     * The keyword is set before switchPanel(false), which leaves it alone, and before the fragment
     * loads page 1 for it.
     */
    private void search(String word) {
        this.keyword = word;
        this.switchPanel(false);
        videoResultFragment.searchFor(word);
    }

    public void fillAndSearch(String word) {
        // The flag must be set before setText, because setText runs KeywordWatcher at once; the
        // watcher clears the flag and skips that text, so suggestions stay hidden while the search
        // runs.
        this.fromHistory = true;
        this.searchEdit.setText(word);
        // Puts the cursor at the end of the filled word.
        this.searchEdit.setSelection(word.length());
        search(word);
    }

    final void switchPanel(boolean status) {// true hot-key ; false result
        // INVISIBLE rather than GONE keeps each panel's layout space while it is hidden.
        this.setThinkKeysVisible(false);
        if (status) {// hotkey
            if (this.hotKeysFragment.getView() != null) {
                this.hotKeysFragment.getView().setVisibility(View.VISIBLE);
            }
            if (this.videoResultFragment.getView() != null) {
                this.videoResultFragment.getView().setVisibility(View.INVISIBLE);
            }
            // Results and keyword are cleared, so the same word can be searched again.
            this.videoResultFragment.clearResults();
            this.keyword = null;
            this.videoResultFragment.setKeyword(this.keyword);
        } else {
            if (this.hotKeysFragment.getView() != null) {
                this.hotKeysFragment.getView().setVisibility(View.INVISIBLE);
            }
            if (this.videoResultFragment.getView() != null) {
                this.videoResultFragment.getView().setVisibility(View.VISIBLE);
            }
            this.thinkKeysFragment.clearResults();
        }
    }

    final void setThinkKeysVisible(boolean status) {
        if (this.thinkKeysFragment.getView() != null) {
            this.thinkKeysFragment.getView().setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /** Typed words ask for suggestions; an emptied box shows the hot keys again. */
    static class KeywordWatcher implements TextWatcher {
        private final SearchVideoActivity activity;

        KeywordWatcher(SearchVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activity.fromHistory) {// text set by fillAndSearch
                activity.fromHistory = false;
                return;
            }
            // Typing while results are shown lays suggestions over them but leaves keyword and
            // results as they are, so the search action can bring them back.
            String word = s.toString().trim();
            // An empty or all-space box resets to hot keys, which also clears results and keyword;
            // this is how the cancel button's clearing of the text takes effect.
            if (TextUtils.isEmpty(word)) {
                activity.switchPanel(true);
            } else {
                activity.thinkKeysFragment.setKeyword(word);
                activity.thinkKeysFragment.refresh();
                activity.setThinkKeysVisible(true);
            }
        }
    }

}
