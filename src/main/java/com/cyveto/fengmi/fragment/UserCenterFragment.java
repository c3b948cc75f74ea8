package com.cyveto.fengmi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.activity.BindTVActivity;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.activity.FocusAndFansActivity;
import com.cyveto.fengmi.activity.MyFavoriteActivity;
import com.cyveto.fengmi.activity.MyHistoryActivity;
import com.cyveto.fengmi.activity.MyMidanActivity;
import com.cyveto.fengmi.activity.UserInformationActivity;
import com.cyveto.fengmi.download.MyCacheActivity;
import com.cyveto.fengmi.event.account.LoginStateEvent;
import com.cyveto.fengmi.imagepreview.ImagePreviewActivity;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.notifications.NotificationsActivity;
import com.cyveto.fengmi.pay.billing.CapitalAccountActivity;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;
import org.util.debug.log.LogConfig;

/**
 * Profile screen that switches between logged-in and logged-out layouts and listens for the
 * "fengmi.action.message" broadcast to update the unread badge and new-fans dot.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private TextView nicknameView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView favoriteCountView;
    private TextView historyCountView;
    private TextView downloadCountView;
    private TextView accountView;
    private TextView pianDanCountView;
    private TextView signatureView;
    private View exitLayout;
    private ImageView userIcon;
    private ImageView fansPointView;
    private TextView messageCount;
    private View messageButton;
    private MessageReceiver messageReceiver;

    public UserCenterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.layout_header).setOnClickListener(this);
        userIcon = (ImageView) view.findViewById(R.id.UserIcon);
        userIcon.setOnClickListener(this);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        signatureView = (TextView) view.findViewById(R.id.signature);
        messageButton = view.findViewById(R.id.message_button);
        messageButton.setOnClickListener(this);
        messageCount = (TextView) view.findViewById(R.id.message_count);

        followCountView = (TextView) view.findViewById(R.id.follow_count);
        followCountView.setOnClickListener(this);
        view.findViewById(R.id.fans_layout).setOnClickListener(this);
        fansCountView = (TextView) view.findViewById(R.id.fans_count);
        fansPointView = (ImageView) view.findViewById(R.id.fans_point);

        view.findViewById(R.id.usercenter_favorite).setOnClickListener(this);
        favoriteCountView = (TextView) view.findViewById(R.id.text_favorite);

        view.findViewById(R.id.usercenter_history).setOnClickListener(this);
        historyCountView = (TextView) view.findViewById(R.id.text_history);

        view.findViewById(R.id.usercenter_download).setOnClickListener(this);
        downloadCountView = (TextView) view.findViewById(R.id.text_download);

        view.findViewById(R.id.usercenter_piandan).setOnClickListener(this);
        pianDanCountView = (TextView) view.findViewById(R.id.text_piandan);

        view.findViewById(R.id.usercenter_account).setOnClickListener(this);
        accountView = (TextView) view.findViewById(R.id.text_account);

        view.findViewById(R.id.usercenter_bind).setOnClickListener(this);
        view.findViewById(R.id.usercenter_baofengyun).setOnClickListener(this);

        exitLayout = view.findViewById(R.id.layout_exit);
        view.findViewById(R.id.exit).setOnClickListener(this);
        view.findViewById(R.id.layout_header).setOnClickListener(this);

        messageReceiver = new MessageReceiver();
        // Registered on the host activity once per view creation; onDestroyView() unregisters it, so
        // the two calls must stay paired or the receiver leaks or unregistering throws.
        getActivity().registerReceiver(messageReceiver, new IntentFilter("fengmi.action.message"));
    }

    @Override
    public void onResume() {
        LogConfig.trace();
        super.onResume();
        // Refreshes on every onResume() call, so counts and login state are re-read each time the
        // screen returns rather than cached.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        LogConfig.trace();
        super.onPause();
    }

    private void refreshUserInfo() {
        User user = AccountManager.getInstance().getUser();
        // Both checks are needed: a stored user object alone does not mean a live session, and
        // such a user is shown the logged-out layout.
        if (user != null && AccountManager.getInstance().isLoggedIn()) {
            showLoggedInState();
            bindUser(user);
            // Badge values come from the push receiver's unread counts (first type: messages,
            // second type: new fans), not from the User object, so they can differ from the
            // profile counts.
            updateMessageCount(SessionManager.getInstance().getUser().getPushClient().getFirstCount());
            updateFansPoint(SessionManager.getInstance().getUser().getPushClient().getSecondCount());
        } else {
            showLoggedOutState();
        }
    }

    /**
     * Resets every field that showLoggedInState and bindUser fill, so a previous user's data never
     * stays visible after logout.
     */
    private void showLoggedOutState() {
        nicknameView.setText(R.string.please_login);
        signatureView.setText(R.string.unlogin_sign);
        followCountView.setText("关注：0");
        fansCountView.setText("粉丝：0");
        accountView.setText("0");
        pianDanCountView.setText("0");

        messageButton.setClickable(false);
        userIcon.setClickable(false);
        // Clearing the image first lets the default head background show through; a leftover
        // avatar would otherwise cover it.
        userIcon.setImageResource(0);
        userIcon.setBackgroundResource(R.drawable.ic_default_head);

        exitLayout.setVisibility(View.GONE);
        messageCount.setVisibility(View.INVISIBLE);
        fansPointView.setVisibility(View.INVISIBLE);

        // History and favourite counts fall back to the local play-history store when no one is
        // logged in.
        historyCountView.setText(String.valueOf(AppPreferences.getInstance().getHistoryCount()));
        favoriteCountView.setText(String.valueOf(AppPreferences.getInstance().getFavoriteCount()));
    }

    /**
     * Only toggles visibility and clickability; the text fields are filled afterwards by bindUser.
     */
    private void showLoggedInState() {
        messageButton.setClickable(true);
        userIcon.setClickable(true);
        // Removes the placeholder background so it does not show around the loaded avatar.
        userIcon.setBackgroundResource(0);
        exitLayout.setVisibility(View.VISIBLE);
        messageCount.setVisibility(View.VISIBLE);
    }

    private void bindUser(User user) {
        LogConfig.trace();
        // Loads the avatar with the default head both while loading and on error, so an empty or
        // broken avatar URL still shows an image.
        Glide.with(this).load(user.avatar)
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)
                .into(userIcon);
        userIcon.setClickable(true);
        nicknameView.setText(user.nickname);
        // An empty or null signature shows a prompt instead of a blank line.
        signatureView.setText(TextUtils.isEmpty(user.sign) ? "写个签名吧..." : user.sign);
        // focus is shown under the follow label and follow under the fans label; the field names
        // are used as the labels below read them.
        followCountView.setText(String.format("关注：%s", CommonUtils.formatCount(user.focus)));
        fansCountView.setText(String.format("粉丝：%s", CommonUtils.formatCount(user.follow)));
        accountView.setText(String.format("%s金币", CommonUtils.formatCount(user.golden)));
        pianDanCountView.setText(CommonUtils.formatCount(user.roomcount));
        historyCountView.setText(CommonUtils.formatCount(user.historycount));
        favoriteCountView.setText(CommonUtils.formatCount(user.collectcount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usercenter_favorite:
                MyFavoriteActivity.start(getActivity());
                break;
            case R.id.usercenter_history:
                MyHistoryActivity.start(getActivity());
                break;
            case R.id.usercenter_download:
                MyCacheActivity.start(getActivity());
                break;
            case R.id.usercenter_piandan:
                // checkLoggedIn returning false means the user was not logged in (the sign-in screen
                // opens instead), so the target screen is not opened.
                if (UserUtils.checkLoggedIn(getActivity())) {
                    MyMidanActivity.start(getActivity());
                }
                break;
            case R.id.usercenter_account:
                if (UserUtils.checkLoggedIn(getActivity())) {
                    CapitalAccountActivity.start(getActivity());
                }
                break;
            case R.id.usercenter_bind:
                BindTVActivity.start(getActivity());
                break;
            case R.id.exit:
                showLogoutDialog();
                break;
            case R.id.follow_count:
                // The null check guards the uid read below, since getUser() can be null even when
                // checkLoggedIn passes.
                if (UserUtils.checkLoggedIn(getActivity()) && AccountManager.getInstance().getUser() != null) {
                    // The last argument picks the tab: 0 for the follow list, 1 for fans.
                    FocusAndFansActivity.start(getActivity(), AccountManager.getInstance().getUser().uid, 0);
                }
                break;
            case R.id.fans_layout:
                if (UserUtils.checkLoggedIn(getActivity()) && AccountManager.getInstance().getUser() != null) {
                    FocusAndFansActivity.start(getActivity(), AccountManager.getInstance().getUser().uid, 1);
                }
                break;
            case R.id.layout_header:
                if (UserUtils.checkLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), UserInformationActivity.class);
                    // The whole User object goes under the "uid" key, not only the id.
                    intent.putExtra("uid", AccountManager.getInstance().getUser());
                    startActivity(intent);
                }
                break;
            case R.id.UserIcon:
                User user = AccountManager.getInstance().getUser();
                // Tapping the avatar needs no login check; it only requires a stored user with an
                // avatar to preview.
                if (user != null) {
                    ImagePreviewActivity.start(getActivity(), new String[]{user.avatar});
                }
                break;
            case R.id.message_button:
                if (UserUtils.checkLoggedIn(getActivity())) {
                    NotificationsActivity.launch(getActivity());
                }
                break;
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog dialog = DialogHelper.ProgressDialogHelper.create((Context) getActivity(), "退出账号");
        dialog.setMessage("确定要退出账号吗？");
        dialog.setPositiveButton("确定", new LogoutClickListener(this));
        dialog.show();
    }

    /**
     * Package-visible so the logout confirm listener can call it. Order matters: the session is
     * cleared before the logged-out event is posted, so subscribers see the new state.
     */
    final void logout() {
        AccountManager.getInstance().logout();
        LogConfig.log("退出登录。。。。");
        EventBus.getDefault().post(new LoginStateEvent(false));
        // Local play history is cleared too, so the logged-out counts shown next read zero instead
        // of the previous user's data.
        AppPreferences.getInstance().clear(getActivity().getApplicationContext());
        showLoggedOutState();
    }

    /**
     * Only one extra is acted on per broadcast; if both are present, only the unread message count
     * is updated.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogConfig.print(intent);
            if (intent.hasExtra("message.notification")) {
                int unreadCount = SessionManager.getInstance().getUser().getPushClient().getFirstCount();
                updateMessageCount(unreadCount);
            } else if (intent.hasExtra("message.notification.fans")) {
                int fansCount = SessionManager.getInstance().getUser().getPushClient().getSecondCount();
                updateFansPoint(fansCount);
            }
            // Plays the default notification sound when enabled in the settings
            if (DndManager.getInstance().isSoundEnabled()) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                MediaPlayer mp = MediaPlayer.create(getContext(), notification);
                mp.start();
            }
        }
    }

    private void updateMessageCount(int count) {
        // Zero or negative counts hide the badge; INVISIBLE keeps its layout space so the header
        // does not shift.
        if (count <= 0) {
            messageCount.setVisibility(View.INVISIBLE);
        } else {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(count + "");
        }
    }

    private void updateFansPoint(int count) {
        if (count > 0) {
            fansPointView.setVisibility(View.VISIBLE);
        } else {
            fansPointView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Matches the registration in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(messageReceiver);
    }
}
