/*
 * Runs the personal home screen: the account header (avatar, nickname, ID, signature, focus and
 * fans counts), badges for new fans and unread messages, and entry rows to other screens. The
 * fragment stays subscribed to the EventBus from onCreate to onDestroy, so login, logout, badge,
 * new-fans and new-focus events update the header while it lives. onViewCreated fills the header
 * once when already logged in, and onResume works out the unread badge again from per-user
 * counters in Settings2 preferences. onClick first sends a statistics click and then opens the
 * target screen; most targets first pass UserUtils.checkLoggedIn. Logout clears notifications,
 * logs out through AccountManager and posts ValueHolder(0) to hide the badge.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.RegisterCallback;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.account.event.NewFansEvent;
import com.cyveto.fengmi.lib.account.event.NewFocusEvent;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.activity.CarouselVideoActivity;
import com.cyveto.fengmi.usercenter.activity.FansActivity;
import com.cyveto.fengmi.usercenter.activity.FocusActivity;
import com.cyveto.fengmi.usercenter.activity.HistoryActivity;
import com.cyveto.fengmi.usercenter.activity.SettingActivity;
import com.cyveto.fengmi.usercenter.activity.UserInfoActivity;
import com.cyveto.fengmi.usercenter.event.ValueHolder;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MyScrollView;
import com.cyveto.lib.utils.TextFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页界面
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener{
    private SimpleDraweeView avatarView;// 头像
    private TextView nicknameView;// 昵称
    private TextView userIdView;// 用户id
    private TextView signatureView;// 签名
    private TextView focusCountView;// 关注个数
    private TextView fansCountView;// 粉丝个数
    private TextView fansPointView;// 新粉丝个数
    private ImageView messagePointView;// 未读消息数
    /**
     * Made visible by every updateUserInfo call, even with a null user; only showLoggedOut hides
     * it.
     */
    private View logoutLayout;//退出登录的view
    private AccountManager accountManager;
    private MyScrollView scrollView;
    private TextView scrollShadowView;
    private View headerLineView;

    public UserCenterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        accountManager = AccountManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usercenter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // When logged out nothing is set here; the logged-out texts from showLoggedOut are applied
        // only when a LogoutEvent arrives.
        if(AccountManager.getInstance().isLoggedIn()){

            updateUserInfo(AccountManager.getInstance().getUser());
        }
    }

    private void initViews(View view){
        avatarView = (SimpleDraweeView) view.findViewById(R.id.avatar);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        userIdView = (TextView) view.findViewById(R.id.user_id);
        signatureView = (TextView) view.findViewById(R.id.signature);
        focusCountView = (TextView) view.findViewById(R.id.focus_count);
        fansCountView = (TextView) view.findViewById(R.id.fans_count);
        fansPointView = (TextView) view.findViewById(R.id.fans_point);
        messagePointView = (ImageView) view.findViewById(R.id.message_point);
        // Hidden until onResume or a ValueHolder event decides whether unread items exist.
        messagePointView.setVisibility(View.INVISIBLE);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        view.findViewById(R.id.layout_focus).setOnClickListener(this);
        view.findViewById(R.id.layout_fans).setOnClickListener(this);
        view.findViewById(R.id.message_button).setOnClickListener(this);

        view.findViewById(R.id.usercenter_video_chat).setOnClickListener(this);
        view.findViewById(R.id.usercenter_carousel).setOnClickListener(this);
        view.findViewById(R.id.usercenter_message_board).setOnClickListener(this);
        view.findViewById(R.id.usercenter_history).setOnClickListener(this);


        view.findViewById(R.id.usercenter_message_voice).setOnClickListener(this);
        view.findViewById(R.id.usercenter_local).setOnClickListener(this);
        view.findViewById(R.id.usercenter_setting).setOnClickListener(this);
        view.findViewById(R.id.usercenter_logout).setOnClickListener(this);
        logoutLayout = view.findViewById(R.id.layout_logout);

        headerLineView =  view.findViewById(R.id.header_line);
        scrollShadowView  = (TextView) view.findViewById(R.id.scroll_shadow);
        scrollView = (MyScrollView) view.findViewById(R.id.ScrollView);
        // The shadow and the header line swap at a scroll offset of 5: at y=3 the header line
        // shows and the shadow is hidden, and at y=10 the reverse.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(MyScrollView view, int x, int y, int oldx, int oldy) {
                scrollShadowView.setVisibility(y<5?View.INVISIBLE:View.VISIBLE);
                headerLineView.setVisibility(y>=5?View.INVISIBLE:View.VISIBLE);
            }
        });
        // Both count views use the Bebas typeface loaded by UserUtils.
        focusCountView.setTypeface(UserUtils.loadBebasTypeface(getContext()));
        fansCountView.setTypeface(UserUtils.loadBebasTypeface(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked out again on each resume, so counters changed while another screen was in front
        // show up on return.
        if(AccountManager.getInstance().isLoggedIn()){
            int count = getUnreadCount();
            messagePointView.setVisibility(count > 0?View.VISIBLE: View.INVISIBLE);
        }else{
            messagePointView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sums two per-user counters whose preference keys are the uid followed by a suffix, for
     * example uid 42 gives "42new_message_count" and "42new_notify_count". A missing key counts as
     * 0, and a null user gives 0.
     */
    private int getUnreadCount(){
        UserBean user = AccountManager.getInstance().getUser();
        int count = 0;
        if(user!=null){
            int unreadMessageCount = Settings2.getInstance().getPrefs().getInt(user.uid + "new_message_count", 0);
            int unreadNotifyCount = Settings2.getInstance().getPrefs().getInt(user.uid + "new_notify_count", 0);
            count = unreadMessageCount+unreadNotifyCount;
        }
        return count;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Only the entry rows set a ctitle here. The local entry and the ids handled in the second
        // chain (focus, fans, message button, logout, avatar, nickname) still send a report,
        // without a ctitle.
        HashMap<String, String> map = new HashMap<String, String>();
        if (id == R.id.usercenter_video_chat) {
            if (UserUtils.checkLoggedIn(getContext())) {
                IntentLauncher.startWebcom(getContext());
            }
            map.put("ctitle","geren_shipin");
        } else if (id == R.id.usercenter_carousel) {
            if (UserUtils.checkLoggedIn(getContext())) {
                CarouselVideoActivity.start(getContext());
            }
            map.put("ctitle","geren_lunbo");
        } else if (id == R.id.usercenter_message_board) {
            if (UserUtils.checkLoggedIn(getContext())) {
                IntentLauncher.startLeaveMessage(getContext());
            }
            map.put("ctitle","geren_liuyanban");
        } else if (id == R.id.usercenter_history) {
            HistoryActivity.start(getContext());
            map.put("ctitle","geren_lishi");
        } else if (id == R.id.usercenter_local) {
            IntentLauncher.startLocal(getContext());
        } else if (id == R.id.usercenter_setting) {
            SettingActivity.start(getContext());
            map.put("ctitle","geren_shezhi");
            map.put("ctitle","geren_shezhi");
        }
        // Sent for every click, with action fmclick, ctype function and the other fields empty.
        // Any Throwable is caught and logged so that the navigation in the chain below still runs.
        try {
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");
            map.put("aid","");
            map.put("atype","");
            map.put("vtype","");
            map.put("vid","");
            map.put("ctype","function");
            map.put("position_id","");
            model.setMap(map);
            BFTVStatisticsManager.getInstance().sendMsg(model);
        }catch (Throwable e){
            Logger.errorMessage(e.getMessage());
        }

        // Handles the ids not covered by the first chain; it runs after the statistics report.
        if(id == R.id.layout_focus){
            if(UserUtils.checkLoggedIn(getContext()))
                FocusActivity.start(getContext());
        }else if(id == R.id.layout_fans){
            if(UserUtils.checkLoggedIn(getContext()))
                FansActivity.start(getContext());
        }else if(id == R.id.message_button){
            if(UserUtils.checkLoggedIn(getContext()))
                IntentLauncher.startNotifications(getContext());
        }else if(id == R.id.usercenter_logout){
            // Cancels this app's notifications, logs out with no callback, then posts
            // ValueHolder(0), which onMessagePointEvent turns into a hidden badge. The header
            // switches to its logged-out form only in onLogoutEvent.
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            AccountManager.getInstance().logout((RegisterCallback) null);
            EventBus.getDefault().post(new ValueHolder(0));
        }else if(id == R.id.avatar || id == R.id.nickname){
            if(UserUtils.checkLoggedIn(getContext()))
                UserInfoActivity.start(getContext());
        }
    }

    /**
     * The avatar URI is parsed from an empty string when avatar is null. The ID shows callnum if
     * present, otherwise uid. An empty nickname, focus or follow leaves the previous text in
     * place. With a null user only the nickname and signature are cleared; the ID, the counts and
     * the avatar keep their old values.
     */
    private void updateUserInfo(UserBean user){
        if(user != null) {
            logoutLayout.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
            avatarView.setImageURI(uri);
            if(!TextUtils.isEmpty(user.nickname))
                nicknameView.setText(user.nickname);
            if(!TextUtils.isEmpty(user.callnum)) {

                userIdView.setText("ID:" + user.callnum);
            }else{
                userIdView.setText("ID:" + user.uid);
            }

            signatureView.setText(user.sign);
            if(!TextUtils.isEmpty(user.focus))
                focusCountView.setText(user.focus);
            if(!TextUtils.isEmpty(user.follow))
                fansCountView.setText(user.follow);
        }else{
           logoutLayout.setVisibility(View.VISIBLE);
            signatureView.setText("");
            nicknameView.setText("");
        }
    }

    /**
     * Resets the header to its logged-out defaults and hides the logout entry, which
     * updateUserInfo shows again on the next login.
     */
    private void showLoggedOut(){
        logoutLayout.setVisibility(View.GONE);
        nicknameView.setText(R.string.please_login);
        userIdView.setText("");
        signatureView.setText(R.string.unlogin_sign);
        focusCountView.setText("0");
        fansCountView.setText("0");
        avatarView.setImageResource(R.mipmap.ic_default_head);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reads the user through the AccountManager instance cached in onCreate.
        updateUserInfo(accountManager.getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        showLoggedOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePointEvent(ValueHolder holder) {

        // A positive value shows the unread badge; zero or negative hides it, as after the
        // ValueHolder(0) that logout posts.
        if(holder.getValue() > 0){
            messagePointView.setVisibility(View.VISIBLE);
        }else{
            messagePointView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFansEvent(NewFansEvent event) {
        if(event != null){
            Debug.out("UserCenterFragment onNewFansEvent: "+event.count);
            // A positive count shows the number on the new-fans badge, for example 3 shows "3";
            // zero or less removes the badge from the layout.
            if(event.count > 0) {
                fansPointView.setVisibility(View.VISIBLE);
                fansPointView.setText(String.valueOf(event.count));
            }else {
                fansPointView.setVisibility(View.GONE);
            }

            // The event also refreshes both counts from the current user, but only while logged in
            // with a non-null user.
            UserBean user = AccountManager.getInstance().getUser();
            if(AccountManager.getInstance().isLoggedIn() && user != null){
                focusCountView.setText(user.focus);
                fansCountView.setText(user.follow);
            }
        }
    }

    /**
     * Unlike onNewFansEvent, this only refreshes the focus count and changes no badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFocusEvent(NewFocusEvent event) {
        if(event != null){
            UserBean user = AccountManager.getInstance().getUser();
            if(AccountManager.getInstance().isLoggedIn() && user != null){
                focusCountView.setText(user.focus);
            }
        }
    }

}
