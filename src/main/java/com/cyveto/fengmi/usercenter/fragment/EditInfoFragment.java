/*
 * Edits one text value handed over in the host activity's intent extras and shows a live length
 * counter against a maximum. On submit it either closes without a request when nothing changed or
 * asks a UserInfoPresenter to save the value. Extras are read in onCreate before views are bound,
 * since the length watcher needs maxLength. The presenter's showUser reply goes back to the caller
 * as the "content" result extra.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.UserInfoView;
import com.cyveto.fengmi.usercenter.presenter.UserInfoPresenter;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.lib.utils.LengthLimitWatcher;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Edits one text value passed in intent extras; requestCode UserInfoFragment.REQUEST_NICKNAME
 * updates the nickname and UserInfoFragment.REQUEST_SIGNATURE updates the signature.
 */
public class EditInfoFragment extends BaseMvpFragment implements UserInfoView {

    /**
     * Every field here except currentLength comes from the extras. maxLength is read as an int and
     * kept as a float for comparison with the measured length, which only the text listener
     * updates.
     */
    private int requestCode;
    private String content;
    private float currentLength;
    private float maxLength;
    private boolean notNull;

    private EditText editText;
    private TextView lengthText;

    private LoadingHelper loadingDialog;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, these fields keep their defaults: maxLength 0, notNull false,
        // requestCode 0.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            content = extras.getString("content");
            maxLength = extras.getInt("maxLength");
            notNull = extras.getBoolean("notNull");
            requestCode = extras.getInt("requestCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        fillContent();
    }

    private void bindViews(View view) {
        lengthText = (TextView) view.findViewById(R.id.length);
        editText = (EditText) view.findViewById(R.id.edit);
        // The watcher receives maxLength, so bindViews must run after onCreate has read the
        // extras. Its listener recomputes currentLength on every change; with maxLength 20 and a
        // measured 23, the counter reads "23/20" with the 23 in red, and at 20 or below it is
        // plain.
        editText.addTextChangedListener(new LengthLimitWatcher(editText, maxLength, new LengthLimitWatcher.LengthChangeListener() {
            @Override
            public void onTextChanged(Editable s) {
                String text = s.toString();
                currentLength = TextFormatUtils.getHalfWidth(text);
                if (currentLength > maxLength) {
                    lengthText.setText(TextFormatUtils.formatColoredText("%s/" + TextFormatUtils.toIntString(maxLength), TextFormatUtils.toIntString(currentLength), 0, Color.RED));
                } else {
                    lengthText.setText(String.format("%s/" + TextFormatUtils.toIntString(maxLength), TextFormatUtils.toIntString(currentLength)));
                }
            }
        }));
    }

    private void fillContent() {
        // The cursor is placed after the prefilled text; empty text is skipped since there is no
        // position to move to.
        editText.setText(content);
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Checks run in order: over the limit, then empty when notNull, then unchanged. The comparison
     * uses trimmed text, so an untouched original " abc" becomes "abc" and still counts as
     * changed. A requestCode matching neither constant sends nothing and leaves the screen open.
     */
    public void submit() {
        if (currentLength > maxLength) {
            editText.requestFocus();
            com.veltetia.widget.Toast.show("字数超出限制");
        } else {
            String text = editText.getText().toString().trim();
            if (notNull && TextUtils.isEmpty(text)) {
                editText.requestFocus();
                com.veltetia.widget.Toast.show("输入不能为空");
            } else if (content.equals(text)) {
                getActivity().finish();
            } else if (requestCode == UserInfoFragment.REQUEST_NICKNAME) {
                ((UserInfoPresenter) getPresenter()).updateNickname(text);
            } else if (requestCode == UserInfoFragment.REQUEST_SIGNATURE) {
                ((UserInfoPresenter) getPresenter()).updateSign(text);
            }
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The helper is created on the first call and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(pullToRefresh);
    }

    @Override
    public void showUser(User user) {
        // The nickname wins when both are set. The sign is used only when the nickname is empty,
        // and with both empty the result extra is null.
        String result = null;
        if (!TextUtils.isEmpty(user.nickname)) {
            result = user.nickname;
        } else if (!TextUtils.isEmpty(user.sign)) {
            result = user.sign;
        }
        // The caller receives the saved value under "content" with RESULT_OK, then this screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra("content", result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
