/*
 * Centered dialog summarizing a user's session with avatar, nickname, earnings, views and
 * duration. The five-argument show fills every field from strings and then displays the dialog,
 * and the close button dismisses it.
 */
package com.veltetia.joker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class DialogUser extends Dialog implements View.OnClickListener {

    private TextView nicknameText;
    private TextView earningsText;
    private TextView viewsText;
    private TextView durationText;

    private SimpleDraweeView avatarView;

    public DialogUser(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public DialogUser(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogUser(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.joker_dialog_user);
        // Outside taps leave the dialog open; only the close button or the back key closes it.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initUI();
    }

    private void initUI() {
        findViewById(R.id.close).setOnClickListener(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nicknameText = (TextView) findViewById(R.id.nickname);
        earningsText = (TextView) findViewById(R.id.earnings);
        viewsText = (TextView) findViewById(R.id.views);
        durationText = (TextView) findViewById(R.id.duration);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Displays without filling any field; callers use the five-argument show.
     */
    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    public void show(String avatar, String nickname, String earnings, String views, String duration) {
        // A null avatar becomes an empty string so Uri.parse gets a non-null argument.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(avatar));
        avatarView.setImageURI(uri);
        nicknameText.setText(nickname);
        // Null or empty earnings and views show as "0" rather than a blank.
        earningsText.setText(TextUtils.isEmpty(earnings) ? "0" : earnings);
        viewsText.setText(TextUtils.isEmpty(views) ? "0" : views);

        // Whatever ParseUtils.toLong returns is clamped at zero before formatting, so a result of
        // -30 becomes 0 and 90 stays 90.
        long d = Math.max(0L, ParseUtils.toLong(duration));
        durationText.setText(TimeFormatUtils.formatDuration(d));
        // Shown last, after every view holds the new values.
        super.show();
    }
}
