/*
 * Search screen that drives a result fragment from one text field. Each edit is trimmed. An empty
 * key shows the cancel label, hides the clear control and puts the fragment back in its initial
 * state; a non-empty key shows the search label. A search runs from the keyboard's search action,
 * or from the button while it reads search, and queries page 1 only when the trimmed key differs
 * from searchKeyword. startSearch sets searchKeyword, resetSearch clears it, and setResultVisible
 * passes it to the fragment.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.webcom.R;
import com.cyveto.fengmi.lib.webcom.fragment.WebcomSearchNameFragment;
import com.cyveto.fengmi.lib.webcom.presenter.WebcomBasePresenter;
import com.cyveto.fengmi.lib.webcom.view2.SearchView;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.lib.utils.KeyboardUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class WebcomSearchActivity extends BaseMvpActivity implements View.OnClickListener, TextView.OnEditorActionListener, SearchView {

    private View cancelView;
    private TextView searchButton;
    public String searchKeyword;
    private EditText editText;

    /**
     * Example: typing "  ab " trims to "ab", so the button reads search, the clear control shows
     * and nothing is reset. Erasing back to spaces trims to "", so the button reads cancel and
     * resetSearch restores the initial list.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s) {
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    searchButton.setText("取消");
                } else {
                    searchButton.setText("搜索");
                }
                cancelView.setVisibility(TextUtils.isEmpty(key) ? View.INVISIBLE : View.VISIBLE);
                Debug.out("key = " + key);
                resetSearch(key);
            }
        }
    };

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcom_search_main);
        initViews();
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.edit_search);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(this);
        cancelView = (View) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        // The layout must hold this fragment, since setResultVisible uses resultFragment without a
        // null check; the call below starts the screen in its initial state while searchKeyword is
        // still null.
        resultFragment = (WebcomSearchNameFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_result);

        setResultVisible(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
        }
        // Returning false leaves the event unconsumed, so the framework's default editor handling
        // still runs.
        return false;
    }

    private void doSearch() {
        String key = editText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.show("搜索内容不能为空");
            editText.requestFocus();
        } else if (!key.equals(searchKeyword)) {
            startSearch(key);
        }
        KeyboardUtils.hideKeyboard(this, editText);
    }

    private WebcomSearchNameFragment resultFragment;

    private void startSearch(String key) {
        this.searchKeyword = key;
        setResultVisible(false);
        // Every new search starts at page 1; the fragment view was made visible just above.
        resultFragment.onFollowResult(1, key);
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            // The button's action follows its label, which the text watcher keeps in sync: the
            // search label runs doSearch, and anything else closes the screen.
            if (null != searchButton.getText() && "搜索".equals(searchButton.getText())) {
                doSearch();
            } else {
                finish();
            }
        } else if (v == cancelView && (!TextUtils.isEmpty(searchKeyword) || !TextUtils.isEmpty(editText.getText()))) {
            // Clearing the field goes through the watcher, which calls resetSearch with an empty
            // key and so restores the initial list.
            editText.setText("");
        }
    }

    /**
     * 输入为空时恢复初始列表
     */
    private void resetSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            this.searchKeyword = key;
            setResultVisible(true);
        }
    }

    /**
     * true hides the fragment view, clears its results and passes the current keyword to
     * showFollowId; false only makes the view visible. getView() is null-checked because the
     * fragment may not have created its view yet.
     */
    private void setResultVisible(boolean init) {
        if (init) {
            if (null != resultFragment.getView()) {
                resultFragment.getView().setVisibility(View.INVISIBLE);
            }
            resultFragment.onFollowCleared();
            resultFragment.showFollowId(searchKeyword);
        } else {
            if (null != resultFragment.getView()) {
                resultFragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    public WebcomBasePresenter newPresenter() {
        return new WebcomBasePresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WebcomSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
