/*
 * setComment records the target, clears the input, picks the hint and shows the dialog. The send
 * button then trims the text and rejects empty input with a toast. Otherwise it dismisses the
 * dialog and hands the tapped view, the target, the text and the anonymous flag to the listener.
 */
package com.cyveto.fengmi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;

/**
 * Input for a comment, or a reply to the comment given to setComment (shown as "回复@name").
 */
public class ReplyDialog extends Dialog implements View.OnClickListener {

    public interface ReplyDialogListener {
        void onReplySubmit(View anchor, PiandanCommentBean target, String content, boolean anonymous);
    }

    private final EditText input;
    private final CheckBox anonymous;
    private ReplyDialogListener listener;
    /**
     * Null means a new top-level comment; the value is kept until the next setComment.
     */
    private PiandanCommentBean target;

    public ReplyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_reply);
        input = (EditText) findViewById(R.id.edit_reply);
        anonymous = (CheckBox) findViewById(R.id.check_anonymous);
        findViewById(R.id.send).setOnClickListener(this);
    }

    public void setListener(ReplyDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog for a new comment (null) or a reply to the comment. */
    public void setComment(PiandanCommentBean comment) {
        target = comment;
        input.setText("");
        input.setHint(comment == null || comment.user == null ? "写评论" : "回复@" + comment.user.nickname);
        // The anonymous box appears only for a new comment; its checked state is left as it was.
        anonymous.setVisibility(comment == null ? View.VISIBLE : View.GONE);
        show();
    }

    @Override
    public void onClick(View v) {
        String content = input.getText().toString().trim();
        // Example: input of only spaces trims to empty, so the dialog stays open with a prompt.
        if (TextUtils.isEmpty(content)) {
            com.veltetia.util.ToastUtils.show("请输入内容");
            return;
        }
        // Dismissed before the callback, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onReplySubmit(v, target, content, anonymous.isChecked());
        }
    }
}
