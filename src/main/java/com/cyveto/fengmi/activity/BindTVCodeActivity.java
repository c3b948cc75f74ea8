/*
 * Collects a four-character TV code, typed one character per EditText child of a single layout,
 * and submits it to a TvBinder together with the push client id and the device name. Each box gets
 * its own DigitInputWatcher, keyed by the box's index. The watcher moves focus forward after
 * typing and back after clearing, sends focus to the first empty box, and makes the delete key
 * clear the last filled box. While a bind is pending, the button is disabled under a loading view.
 * onBindSuccess returns the bean to the caller, and onBindFailed only restores the button.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.BindInfoBean;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.igexin.sdk.PushManager;
import org.common.android.ui.Logger;

/**
 * 暴风TV字符串码绑定页面.
 */
public class BindTVCodeActivity extends BaseCompatActivity implements View.OnClickListener {

    private LinearLayout codeLayout;
    private TextView bindButton;
    private View loadingView;
    private TvBinder bindRequester;

    /**
     * Casts the context to Activity, so a non-Activity Context throws ClassCastException. The
     * result arrives in the caller's onActivityResult under the requestCode it passes here.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, BindTVCodeActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bing_tvcode);
        initTitleBar();
        initViews();

        bindRequester = new TvBinder(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("输入串码");
        titleBar.addTextItem(R.id.Back, (String) null).setOnClickListener(this);
    }

    private void initViews() {
        bindButton = (TextView) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);

        codeLayout = (LinearLayout) findViewById(R.id.layout_edit);
        // Every child of layout_edit must be an EditText, or the cast fails. Each box's index lets
        // its watcher find the neighbouring boxes.
        for (int i = 0; i < codeLayout.getChildCount(); i++) {
            EditText editText = (EditText) codeLayout.getChildAt(i);
            DigitInputWatcher listener = new DigitInputWatcher(i);
            editText.addTextChangedListener(listener);
            editText.setOnFocusChangeListener(listener);
            editText.setOnKeyListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                submitBind();
                break;
            case R.id.Back:
                finish();
                break;
        }
    }

    private void submitBind() {
        String code = getInputCode();

        // Empty boxes are skipped when the code is built. So boxes "1", "", "3", "4" give "134",
        // whose length of 3 is rejected here instead of sending a code with a gap.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Logger.show("请输入完整的暴风TV字符串码");
        } else {
            // Loading disables the button before the request starts, so a second tap cannot start
            // another bind until onBindSuccess or onBindFailed calls setLoading(false).
            setLoading(true);
            final String DEVICE_TOKEN = PushManager.getInstance().getClientid(this);
            bindRequester.bind(code, DEVICE_TOKEN, ScreenUtils.getDeviceName());
        }
    }

    /**
     * Concatenates the boxes left to right and skips empty ones, so gaps collapse rather than
     * appearing as blanks.
     */
    public String getInputCode() {
        StringBuilder builder = new StringBuilder();
        int childCount = codeLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            String str = ((EditText) codeLayout.getChildAt(i)).getText().toString();
            if (!TextUtils.isEmpty(str)) {
                builder.append(str);
            }
        }
        return builder.toString();
    }

    private class DigitInputWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

        private int position;

        public DigitInputWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                // Clearing a box moves focus one box back, clamped to the valid range. With four
                // boxes, clearing box 2 focuses box 1, and clearing box 0 gives max(0, min(3, -1))
                // = 0, so focus stays on the first box.
                int moveTo = Math.max(0, Math.min(codeLayout.getChildCount() - 1, position - 1));
                codeLayout.getChildAt(moveTo).requestFocus();
            } else if (position < codeLayout.getChildCount() - 1) {
                codeLayout.getChildAt(position + 1).requestFocus();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Whenever any box gains focus, focus is redirected to the first empty box, so boxes
            // fill strictly in order. For example, tapping box 3 while box 1 is empty lands on box
            // 1.
            if (hasFocus) {
                int childCount = codeLayout.getChildCount();
                boolean moveToLast = true; // 所有子项都已填写则聚焦到最后一项
                for (int i = 0; i < childCount; i++) {
                    EditText et = (EditText) codeLayout.getChildAt(i);
                    if (TextUtils.isEmpty(et.getText())) {
                        moveToLast = false;
                        et.requestFocus();
                        break;
                    }
                }
                if (moveToLast) {
                    codeLayout.getChildAt(childCount - 1).requestFocus();
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Whichever box receives the delete key, the last non-empty box in the row is focused
            // and cleared. Its afterTextChanged then moves focus one box back. Returning false
            // still lets the view apply its own key handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    for (int i = codeLayout.getChildCount() - 1; i >= 0; i--) {
                        EditText et = (EditText) codeLayout.getChildAt(i);
                        if (!TextUtils.isEmpty(et.getText())) {
                            et.requestFocus();
                            et.setText(null);
                            break;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the loading view's layout space, so the layout does not
     * shift when the state toggles.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            bindButton.setText(null);
            bindButton.setEnabled(false);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            bindButton.setText("开始绑定");
            bindButton.setEnabled(true);
        }
    }

    /**
     * The bean goes to the caller under the "data" extra with RESULT_OK, then the page closes.
     */
    void onBindSuccess(BindInfoBean bindInfoBean) {
        setLoading(false);
        Intent data = new Intent();
        data.putExtra("data", bindInfoBean);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Failure only re-enables the button. The entered code stays in the boxes so the user can
     * retry, and no message is shown from here.
     */
    void onBindFailed() {
        setLoading(false);
    }
}
