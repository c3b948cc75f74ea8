/*
 * Shows a user profile card with avatar, nickname, ID, focus and fan counts, plus buttons to
 * close, report, open the user's page or toggle focus. A UserPresenter drives it: each show loads
 * the user's info by uid, and the presenter answers through the UserProfileView callbacks, which
 * replace the user field and update the views. The user field is read by every action, so it must
 * be set before any show or click. Builder collects the user, focus flag, chat message and
 * listener and applies them to a new dialog.
 */
package com.cyveto.fengmi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.presenter.UserPresenter;
import com.cyveto.fengmi.view2.UserProfileView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.ReportDialogHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class UserDialog extends Dialog implements View.OnClickListener, UserProfileView {

    /**
     * Only passed on to the report dialog.
     */
    private boolean focusOnShow;
    private User user;
    private UserPresenter presenter;
    private MessageView messageView;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView uidView;
    private TextView focusCountView;
    private TextView fansCountView;
    private TextView focusButton;

    /**
     * Notified when onRetry refreshes the focus button.
     */
    private UserUpdateListener userListener;
    /**
     * When set, a report carries this chat message's id and text.
     */
    private AVIMTextMessage message;
    private LoadingHelper loadingDialog;

    public UserDialog(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public UserDialog(Context context, int theme) {
        super(context, theme);
        setupWindow();
    }

    public UserDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupWindow();
    }

    private void setupWindow() {
        setContentView(R.layout.dialog_user);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();

        // Created last, after the views its callbacks update are bound.
        presenter = new UserPresenter(this);
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        uidView = (TextView) findViewById(R.id.uid);
        focusCountView = (TextView) findViewById(R.id.focus_count);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        focusButton = (TextView) findViewById(R.id.focus);
        focusButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);

        focusCountView.setTypeface(UserUtils.loadBebasTypeface(getContext()));
        fansCountView.setTypeface(UserUtils.loadBebasTypeface(getContext()));

        messageView = (MessageView) findViewById(R.id.MessageView);
        // Retry reloads only when a user is set; with no user it does nothing.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) presenter.loadUserInfo(user.uid);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            cancel();
        } else if (id == R.id.report) {
            UserBean loginUser = AccountManager.getInstance().getUser();
            // Compares the logged-in uid with the shown user's uid; a null login or an empty login
            // uid counts as someone else. user must be set here, since user.uid is read.
            if (loginUser != null && !TextUtils.isEmpty(loginUser.uid) && loginUser.uid.equals(user.uid)) {
                Toast.show("自己不能举报自己");
            } else {
                // This dialog is cancelled before the report dialog opens on the same context.
                cancel();
                // Without a chat message this is a plain report on the uid; with one, the message
                // text and message id go along.
                if (message == null) {
                    ReportDialogHelper.getInstance().showReportDialog(getContext(), focusOnShow, user.uid);
                } else {
                    String msgId = message.getMessageId();
                    String content = message.getText();
                    ReportDialogHelper.getInstance().showReportDialogWithDetails(getContext(), focusOnShow, user.uid, content, msgId);
                }
            }
        } else if (id == R.id.home) {
            cancel();
            // uid, nickname and avatar come from the current user object, which showUser may have
            // replaced with loaded data.
            IntentLauncher.startUser(getContext(), user.uid, user.nickname, user.avatar);
        } else if (id == R.id.focus) {
            // Nothing happens unless UserUtils.checkLoggedIn returns true; the self check then
            // runs as it does for reports.
            if (UserUtils.checkLoggedIn(getContext())) {
                UserBean loginUser = AccountManager.getInstance().getUser();

                if (loginUser != null && !TextUtils.isEmpty(loginUser.uid) && loginUser.uid.equals(user.uid)) {
                    Toast.show("自己不能关注自己");
                } else {
                    // The presenter makes the request; this dialog learns the outcome only through
                    // its view callbacks.
                    presenter.toggleFocus(user);
                }

            }
        }
    }

    public void setMessage(AVIMTextMessage message) {
        this.message = message;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setFocusOnShow(boolean focusOnShow) {
        this.focusOnShow = focusOnShow;
    }

    public void showWithUser(User user) {
        showUserWithFocus(user, false);
    }

    /**
     * Sets the user and flag, starts the load, then calls super.show() directly so the overridden
     * show() does not start a second load.
     */
    public void showUserWithFocus(User user, boolean focus) {
        this.user = user;
        this.focusOnShow = focus;
        presenter.loadUserInfo(user.uid);

        super.show();
    }

    /**
     * Reloads on every show; user must already be set, for example by the Builder or setUser.
     */
    @Override
    public void show() {
        presenter.loadUserInfo(user.uid);
        super.show();
    }

    @Override
    public void showUser(User user) {
        // Replaces the stored user with the loaded one, so later clicks use its fields.
        this.user = user;

        // nullToEmpty keeps a null avatar from reaching Uri.parse.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatarView.setImageURI(uri);
        nicknameView.setText(user.nickname);
        // The ID line shows callnum, not uid.
        uidView.setText(String.format("ID：%s", user.callnum));
        focusCountView.setText(user.focus);
        fansCountView.setText(user.follow);
        focusButton.setText(UserUtils.getFocusText(user));
    }

    @Override
    public void showFollowCount(int which) {
        String follow = String.valueOf(Math.max(ParseUtils.toInt(user.follow) + which, 0));
        user.follow = follow;
        fansCountView.setText(follow);
    }

    @Override
    public void setUserStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void showFollowResult(int status, String message) {
        messageView.setStatus(status, message);
    }

    /**
     * Despite its name, this refreshes the focus button label from the current user and hands that
     * user to the update listener.
     */
    @Override
    public void onRetry() {
        focusButton.setText(UserUtils.getFocusText(user));
        if (userListener != null) {
            userListener.onUserUpdated(user);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Created on the first call and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(show);
    }

    public interface UserUpdateListener {
        void onUserUpdated(User user);
    }

    public void setUserListener(UserUpdateListener userListener) {
        this.userListener = userListener;
    }

    public static class Builder {

        private Context context;
        private User user;
        private boolean focusOnShow;
        private AVIMTextMessage message;
        private UserUpdateListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setUser(User user) {
            this.user = user;
            return this;
        }

        public Builder setFocusOnShow(boolean focusOnShow) {
            this.focusOnShow = focusOnShow;
            return this;
        }

        public Builder setMessage(AVIMTextMessage message) {
            this.message = message;
            return this;
        }

        public Builder setListener(UserUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only copies settings; nothing is shown and no load starts until show().
         */
        public UserDialog build() {
            UserDialog dialog = new UserDialog(context);
            dialog.setUser(user);
            dialog.setFocusOnShow(focusOnShow);
            dialog.setMessage(message);
            dialog.setUserListener(listener);

            return dialog;
        }

        /**
         * show() starts the info load, so setUser must have been called on the builder first.
         */
        public UserDialog buildAndShow() {
            UserDialog dialog = build();
            dialog.show();

            return dialog;
        }
    }
}
