/*
 * Shows one template cover with three text fields and reports each change to an EditListener,
 * naming which field changed. bindData sets only the cover: refillForm writes a MessageBoardResult
 * into the fields and getResult reads them back, so a recycled card keeps its previous text until
 * refillForm is called.
 */
package com.cyveto.fengmi.messageboard.holder;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Template;

/**
 * One template card: the template's cover with the to / content / from fields written on it.
 */
public class MessageBoardViewHolder extends BaseViewHolder<Template> {

    public interface EditListener {
        void onToChanged(EditText editText, String text);

        void onContentChanged(EditText editText, String text);

        void onFromChanged(EditText editText, String text);
    }

    private ImageView cover;
    private EditText toInput;
    private EditText contentInput;
    private EditText fromInput;
    private EditListener editListener;

    public MessageBoardViewHolder(View itemView, OnRecyclerItemClickListener listener, EditListener editListener) {
        super(itemView, listener);
        // The watchers read this field at each change rather than copying it, so they use whatever
        // listener the holder has then and do nothing while it is null.
        this.editListener = editListener;
    }

    @Override
    public void onBindedView(View itemView) {
        cover = (ImageView) itemView.findViewById(R.id.iv_title_pic);
        // Field codes 0, 1 and 2 select onToChanged, onContentChanged and onFromChanged.
        toInput = watch(R.id.et_receive, 0);
        contentInput = watch(R.id.et_desc, 1);
        fromInput = watch(R.id.et_send, 2);
    }

    private EditText watch(int id, final int field) {
        final EditText editText = (EditText) itemView.findViewById(id);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editListener == null) return;
                // Any code other than 0 or 1 falls through to onFromChanged.
                if (field == 0) editListener.onToChanged(editText, s.toString());
                else if (field == 1) editListener.onContentChanged(editText, s.toString());
                else editListener.onFromChanged(editText, s.toString());
            }
        });
        return editText;
    }

    @Override
    public void bindData(Template template) {
        cover.setImageURI(Uri.parse(TextFormatUtils.nullToEmpty(template.cover)));
    }

    /**
     * setText fires the watchers, so refilling also reports all three fields to the EditListener
     * as changes.
     */
    public void refillForm(MessageBoardResult result) {
        toInput.setText(result.toName);
        contentInput.setText(result.content);
        fromInput.setText(result.fromName);
    }

    /**
     * Reads the current text of each field, so the strings are never null; an empty field gives an
     * empty string.
     */
    public MessageBoardResult getResult() {
        MessageBoardResult result = new MessageBoardResult();
        result.toName = toInput.getText().toString();
        result.content = contentInput.getText().toString();
        result.fromName = fromInput.getText().toString();
        return result;
    }
}
