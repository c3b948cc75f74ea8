/*
 * Builds one pager page, which shows a template cover image and three inputs for recipient,
 * content and sender. Every edit is written both into the MessageBoardResult from the arguments
 * and into static fields shared by all pages. This lets restoreText copy the latest text onto
 * whichever page becomes current. The visible page stamps its cover string into result.cid, and
 * detaching a page resets the shared static text.
 */
package com.cyveto.fengmi.messageboard.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.TextFormatUtils;

public class LeaveMsgInputFragment extends BaseFragment {

    /**
     * Static, so all instances share one copy of each value and the last edit on any page wins.
     */
    public static String savedToName = "";
    private static String savedContent = "";
    private static String savedFromName = "";
    private EditText toNameInput;
    private EditText contentInput;
    private EditText fromNameInput;
    private MessageBoardResult result;

    /**
     * The arguments carry the cover string under "pageImage" and the result under "SendObject".
     * onCreateView and setUserVisibleHint read them back by these same keys.
     */
    public static LeaveMsgInputFragment newInstance(String pageImage, MessageBoardResult result) {
        LeaveMsgInputFragment fragment = new LeaveMsgInputFragment();

        Bundle args = new Bundle();
        args.putString("pageImage", pageImage);
        args.putSerializable("SendObject", result);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.leave_msg_pager_item, container, false);

        ImageView titleImageView = (ImageView) rootView.findViewById(R.id.iv_title_pic);
        toNameInput = (EditText) rootView.findViewById(R.id.et_receive);
        contentInput = (EditText) rootView.findViewById(R.id.et_desc);
        fromNameInput = (EditText) rootView.findViewById(R.id.et_send);
        // result is only assigned here, so any setUserVisibleHint call that comes before the view
        // exists skips setting cid because of its null check.
        result = (MessageBoardResult) getArguments().getSerializable("SendObject");
        toNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text at this point.
                savedToName = toNameInput.getText().toString();
                result.toName= savedToName;
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                savedContent = contentInput.getText().toString();
                result.content= savedContent;
            }
        });

        fromNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                savedFromName = fromNameInput.getText().toString();
                result.fromName = savedFromName;
            }
        });


        String pageImage = getArguments().getString("pageImage");
        // nullToEmpty keeps Uri.parse from receiving null when no cover was passed.
        Uri imageUri = Uri.parse(TextFormatUtils.nullToEmpty(pageImage));
        // Covers a page that is already visible when its view is built, since an earlier
        // setUserVisibleHint call may have found result still null.
        if (getUserVisibleHint()) {
            result.cid = pageImage;
        }
        titleImageView.setImageURI(imageUri);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && result != null) {
            // cid receives the cover string itself; submit only checks that it is non-empty.
            result.cid = getArguments().getString("pageImage");
        }
    }

    /**
     * Call this only after onCreateView, because the three inputs are null before then. Setting
     * the text fires the watchers, which write the same values back into the statics and the
     * result.
     */
    public void restoreText() {
        toNameInput.setText(savedToName);
        contentInput.setText(savedContent);
        fromNameInput.setText(savedFromName);
    }

    @Override
    public void onDetach() {
        // Clearing runs on every detach, so detaching any one page wipes the shared text for all
        // pages.
        super.onDetach();
        savedToName = "";
        savedContent = "";
        savedFromName = "";
    }
}
