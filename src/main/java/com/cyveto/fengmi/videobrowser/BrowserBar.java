/*
 * A custom LinearLayout acts as a browser address bar. onFinishInflate looks up its child views by
 * id and wires the URL EditText to this object's text, editor-action and focus callbacks. Focus
 * changes swap the Go, clear and playable views, and text changes show or hide the clear button.
 * Editor actions and focus events are each forwarded to one external listener, set through
 * setEditorAction and setOnFocusChangeListener. The playable view's tag records whether playback
 * is available, so the indicator can come back after focus is lost.
 */
package com.cyveto.fengmi.videobrowser;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;

public class BrowserBar extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private EditText urlInput;
    private ImageView clearButton;
    private TextView goButton;
    private TextView playableView;
    private View inputLayout, more;
    private TextView titleView;
    private TextView.OnEditorActionListener editorActionListener;
    private OnFocusChangeListener focusChangeListener;

    public BrowserBar(Context context) {
        super(context);
    }

    public BrowserBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserBar(Context context, AttributeSet attrs, int definedStyle) {
        super(context, attrs, definedStyle);
    }

    /**
     * Every other method dereferences the fields set here, so none of them works until inflation
     * has finished and the layout contains each of these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        more = findViewById(R.id.More);
        inputLayout = findViewById(R.id.InputLayout);

        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        goButton = (TextView) findViewById(R.id.Go);
        goButton.setOnClickListener(this);
        
        urlInput = (EditText) findViewById(R.id.url);
        titleView = (TextView) findViewById(R.id.Title);
        playableView = (TextView) findViewById(R.id.Playable);

        urlInput.setOnEditorActionListener(this);
        urlInput.addTextChangedListener(this);
        urlInput.setOnFocusChangeListener(this);
    }

    public void setClickListenerById(int id, OnClickListener l) {
        findViewById(id).setOnClickListener(l);
    }

    /**
     * The tag mirrors the flag, holding Boolean true or null, so onFocusChange can restore the
     * indicator after editing hides it.
     */
    public void setPlayable(boolean playable) {
        if (playable) {
            playableView.setTag(playable);
            playableView.setVisibility(VISIBLE);
        } else {
            playableView.setTag(null);
            playableView.setVisibility(GONE);
        }
    }

    /**
     * This reads visibility, not the tag, so it returns false while the input has focus even after
     * setPlayable(true).
     */
    public boolean isPlayable() {
        return playableView.getVisibility() == VISIBLE;
    }

    /**
     * Clearing the EditText first lets its focus callback, and through it onFocusChange and the
     * external listener, run before the bar itself drops focus.
     */
    @Override
    public void clearFocus() {
        urlInput.clearFocus();
        super.clearFocus();
    }

    /**
     * Passing true hides the whole input layout and passing false shows it; the title view is not
     * touched.
     */
    public void setTitleVisiable(boolean flag) {
        if (flag) {
            inputLayout.setVisibility(GONE);
        } else {
            inputLayout.setVisibility(VISIBLE);
        }
    }

    public View getMoreView() {
        return more;
    }
    
    public View getInputLayout() {
        return inputLayout;
    }

    public EditText getInputEditText() {
        return urlInput;
    }

    public String getInputText() {
        return urlInput.getText().toString().trim();
    }

    public void setText(String text) {
        urlInput.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void hideClearButton() {
        clearButton.setVisibility(View.GONE);
    }

    public void reset() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Go:

                break;

            case R.id.clear:
                // Setting null empties the field, and afterTextChanged then hides the clear
                // button.
                urlInput.setText(null);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (editorActionListener != null) {
            return editorActionListener.onEditorAction(v, actionId, event);
        }
        return false;
    }

    public void setEditorAction(TextView.OnEditorActionListener listener) {
        editorActionListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button follows the text length; typing one character shows it, and deleting
        // that character hides it again.
        if (s.length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * The external listener is notified first, and then the bar adjusts its own views.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        
        // While the input is being edited, the Go button replaces the playable indicator, and the
        // clear button appears only if text is already present.
        if (hasFocus) {
            if (urlInput.getText().length() > 0) {
                clearButton.setVisibility(VISIBLE);
            }
            playableView.setVisibility(GONE);
            goButton.setVisibility(VISIBLE);

        } else {
            goButton.setVisibility(GONE);
            clearButton.setVisibility(GONE);

            // The indicator returns only if setPlayable(true) left a tag on it.
            if (playableView.getTag() != null) {
                playableView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }
}
