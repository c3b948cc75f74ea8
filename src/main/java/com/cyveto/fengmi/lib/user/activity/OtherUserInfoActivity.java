/*
 * Shows a user's profile: the User passed in the intent is bound at once, then
 * UserRelationPresenter reloads it and calls back through the UserInfoView methods to refresh the
 * header, the focus button and the tab pages. Clicks on the focus button and the overflow menu
 * send follow or unfollow requests to the presenter, whose results update user.relationship,
 * recompute the focus button and post a RefreshFansEvent. The user field is shared state: it is
 * replaced on each successful load and read by the menu, the tabs and the click handlers.
 * Permission results for request code 4 go through MPermissions, so a grant runs shareUser.
 */
package com.cyveto.fengmi.lib.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog.OnItemSelectedListener;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.user.UserConstants;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.presenter.UserRelationPresenter;
import com.cyveto.fengmi.lib.user.event.OtherUserInfoEvent;
import com.cyveto.fengmi.lib.user.event.RefreshFansEvent;
import com.cyveto.fengmi.lib.user.fragment.UserDynamicFragment;
import com.cyveto.fengmi.lib.user.fragment.UserFansFragment;
import com.cyveto.fengmi.lib.user.fragment.UserFocusFragment;
import com.cyveto.fengmi.lib.user.fragment.UserUploadFragment;
import com.cyveto.fengmi.lib.user.view2.UserInfoView;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.view.ReportDialogHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.widget.indicator.PagerIndicatorBuilder;
import com.cyveto.lib.widget.indicator.TabsIndicator;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherUserInfoActivity extends BaseMvpActivity implements View.OnClickListener, UserInfoView {
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView userIdView;

    private ViewPager viewPager;
    private TabsIndicator tabsIndicator;
    /**
     * Rebuilt by each setupTabs call; the page listener reads pages from whichever builder is
     * current.
     */
    private PagerIndicatorBuilder pagerAdapter;

    /**
     * Follow button; only updateFocusButton changes its visibility.
     */
    private View focusButton;

    /**
     * Starts as the intent extra and is replaced by each User passed to showUserInfo; relationship
     * results are written into it directly.
     */
    private User user;
    private View userInfoLayout;
    /**
     * Opens the overflow menu; bindUser hides it when the shown uid equals the logged-in account's
     * uid.
     */
    private View nextButton;
    /**
     * Set to GONE in initBottomButtons; a click, when it is visible, opens chat.
     */
    private View next2Button;
    /**
     * Stays visible until the first load result, success or error, hides it.
     */
    private View progressBar;

    /**
     * Notifies the newly selected page; every page fragment added in setupTabs must implement
     * UserPageView, or the cast fails.
     */
    private ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            UserPageView pageView = (UserPageView) pagerAdapter.getPageItem(position);
            pageView.selectPage(position);
        }
    };

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // The rest of the class casts getPresenter() to UserRelationPresenter, so this must keep
        // returning that type.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info_layout);
        // Read as a Parcelable, matching how start puts it in the intent.
        user = getIntent().getParcelableExtra(UserConstants.USER);
        // Without a user and a non-empty uid, the views are never looked up; a toast is shown and
        // the activity finishes.
        if (user != null && !TextUtils.isEmpty(user.uid)) {
            initViews();
        } else {
            Toast.show("参数错误!");
            finish();
        }
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        userIdView = (TextView) findViewById(R.id.user_id);
        viewPager = (ViewPager) findViewById(R.id.user_info_tab_viewPager);
        tabsIndicator = (TabsIndicator) findViewById(R.id.tabs);
        // The indicator line width is 40 dp converted to pixels for this screen's density.
        tabsIndicator.setLineWidth(SystemUtils.dipToPx(this, 40));
        userInfoLayout = findViewById(R.id.user_info_layout);
        progressBar = findViewById(R.id.progress_bar);
        focusButton = findViewById(R.id.focus_button);
        focusButton.setOnClickListener(this);
        // Must run before bindUser, which sets nextButton's visibility and would hit a null
        // reference otherwise.
        initBottomButtons();
        // Fills the header from the intent data at once; the presenter's reload, requested with
        // the flag true, replaces it later.
        bindUser(user);
        ((UserRelationPresenter) getPresenter()).loadUserInfo(user.uid, true);
    }

    private void bindUser(User user) {
        // An empty nickname leaves the previous text in place, while an empty callnum clears the
        // ID line.
        if (!TextUtils.isEmpty(user.nickname)) {
            nicknameView.setText(user.nickname);
        }
        if (!TextUtils.isEmpty(user.callnum)) {
            userIdView.setText("ID:" + user.callnum);
        } else {
            userIdView.setText("");
        }
        // A null avatar becomes an empty string, so Uri.parse never gets null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatarView.setImageURI(uri);
        UserBean bean = AccountManager.getInstance().getUser();
        // On your own profile the menu button is hidden; for any other uid, or with no logged-in
        // account, it is shown.
        if (null != bean && !TextUtils.isEmpty(bean.uid) && bean.uid.equals(user.uid)) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.focus_button) {// 点击关注
            // Following needs a held user and a passed login check; checkLoggedIn is only
            // evaluated when user is non-null.
            if (null != user && UserUtils.checkLoggedIn(this)) {
                ((UserRelationPresenter) getPresenter()).addFocus(user.uid);
            }
        } else if (id == R.id.Back) {
            finish();
        } else if (id == R.id.Next) {
            showMenu();
        } else if (id == R.id.Next2) {
            if (null != user) {
                openChat();
            }
        }
    }

    /**
     * Only defers to the base class; there is no extra teardown here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showUserInfoError(ErrorMessage errorMessage) {
        // Even on failure the header is revealed and the tabs are built from the user currently
        // held.
        Logger.errorMessage("----------loadUserInfoError----->>>" + errorMessage);
        userInfoLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        setupTabs();
    }

    @Override
    public void showUserInfo(User user, boolean defaultTab) {
        Logger.errorMessage("----------loadUserInfoSuccess----->>>" + user);
        userInfoLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The held user is replaced before binding, so the menu, tabs and focus actions use the
        // fresh relationship.
        this.user = user;
        bindUser(user);
        updateFocusButton(user);
        // Tabs are rebuilt only when defaultTab is true, so a reload that passes false keeps the
        // existing pages.
        if (defaultTab) {
            setupTabs();
        }
        // Other components learn the relationship through an OtherUserInfoEvent, which carries the
        // user and a UserRelationship whose fid is this user's uid.
        UserRelationship userRelationship = new UserRelationship();
        userRelationship.relationship = this.user.relationship;
        userRelationship.fid = this.user.uid;
        // 更新关注和取关
        EventBus.getDefault().post(new OtherUserInfoEvent(this.user, userRelationship));
    }

    private void initBottomButtons() {
        findViewById(R.id.Back).setOnClickListener(this);
        nextButton = findViewById(R.id.Next);
        next2Button = findViewById(R.id.Next2);
        nextButton.setOnClickListener(this);
        next2Button.setOnClickListener(this);
        // The chat button starts hidden.
        next2Button.setVisibility(View.GONE);
    }

    private void showMenu() {
        if (null != user) {
            UserBean bean = AccountManager.getInstance().getUser();
            List<FunctionBean> list;
            // Menu choice: your own uid gives createFriendOnly, relationship "2" gives
            // createDefaultMenu, "1" gives createSubscribedMenu, and anything else, including
            // null, gives createAnonymousMenu. For example, relationship "1" on another user's
            // page yields the subscribed menu.
            if (null != bean && !TextUtils.isEmpty(bean.uid) && bean.uid.equals(user.uid)) {
                list = FunctionMenus.createFriendOnly();
            } else if ("2".equals(user.relationship)) {
                list = FunctionMenus.createDefaultMenu();
            } else if ("1".equals(user.relationship)) {
                list = FunctionMenus.createSubscribedMenu();
            } else {
                list = FunctionMenus.createAnonymousMenu();
            }
            new ShareMenuDialog.Builder(this).setLandscape(false).setItems(list).setItemClickListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(RecyclerView parent, FunctionBean item, int itemId) {
                    // Each menu item id maps to one action, and unlisted ids do nothing; follow
                    // still requires the login check, while unfollow does not check it.
                    switch (itemId) {
                        case FunctionMenus.REPORT:
                            ReportDialogHelper.getInstance().reportContent(OtherUserInfoActivity.this, user.uid);
                            break;
                        case FunctionMenus.FOCUS_ADD:
                            if (null != user && UserUtils.checkLoggedIn(OtherUserInfoActivity.this)) {// 点击关注
                                ((UserRelationPresenter) getPresenter()).addFocus(user.uid);
                            }
                            break;
                        case FunctionMenus.FOCUS_REMOVE:
                            if (null != user) {
                                ((UserRelationPresenter) getPresenter()).cancelFocus(user.uid);
                            }
                            break;
                        case FunctionMenus.VIDEO_CALL:
                            if (null != user) {
                                openChat();
                            }
                            break;
                    }
                }
            }).setShareType(5).setUser(user).show();
        }
    }

    /**
     * Builds a WebcomContacts from the held user's uid, avatar, nickname and username, then starts
     * a call through IntentLauncher; it runs when permission request 4 is granted.
     */
    private void shareUser() {
        if (null != user) {
            WebcomContacts contact = new WebcomContacts();
            contact.uid = user.uid;
            contact.avatar = user.avatar;
            contact.nickname = user.nickname;
            contact.username = user.username;
            IntentLauncher.startWebcomCall(this, contact);
        }
    }

    /**
     * Creates a fresh PagerIndicatorBuilder on each call, so repeated calls rebuild all pages;
     * every page gets the same bundle holding the user's uid.
     */
    private void setupTabs() {
        pagerAdapter = new PagerIndicatorBuilder(this);
        Bundle bundle = new Bundle();
        bundle.putString(UserConstants.UID, user.uid);
        pagerAdapter.setFragmentManager(getSupportFragmentManager());
        // Pages are added in this order, so index 0 is always UserUploadFragment.
        if (null != user && !user.isCarouselForbidden()
                ) {
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("上传", UserUploadFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("动态", UserDynamicFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("关注", UserFocusFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("粉丝", UserFansFragment.class, bundle));
        } else {
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("上传", UserUploadFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("动态", UserDynamicFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("关注", UserFocusFragment.class, bundle));
            pagerAdapter.addPage(PagerIndicatorBuilder.newPage("粉丝", UserFansFragment.class, bundle));
        }
        // The page listener is added after the pages exist, so onPageSelected can resolve any
        // position.
        pagerAdapter.attachViewPager(viewPager).addOnPageChangeListener(pageListener).attachIndicator(tabsIndicator);
        // When the carousel is forbidden, page 0 gets selectPage(0) here instead of waiting for a
        // page change.
        if (user != null && user.isCarouselForbidden()) {
            UserPageView pageView = (UserPageView) pagerAdapter.getPageItem(0);
            pageView.selectPage(0);
        }
    }

    @NonNull
    public UserRelationPresenter newPresenter() {
        return new UserRelationPresenter();
    }

    @Override
    public void onRelationshipLoaded(UserRelationship viewModel) {
        Toast.show("取消关注成功!");
        EventBus.getDefault().post(new RefreshFansEvent());
        if (null != viewModel) {
            user.relationship = viewModel.relationship;
            updateFocusButton(user);
        }
    }

    @Override
    public void onRelationshipChanged(UserRelationship viewModel) {
        Toast.show("关注成功!");
        EventBus.getDefault().post(new RefreshFansEvent());
        if (null != viewModel) {
            user.relationship = viewModel.relationship;
            updateFocusButton(user);
        }
    }

    @Override
    public void onFollowError(ErrorMessage errorMessage) {
        // A server message is shown when present; otherwise a fixed fallback toast is shown.
        if (null != errorMessage && !TextUtils.isEmpty(errorMessage.message)) {
            Toast.show(errorMessage.message);
        } else {
            Toast.show("关注失败!");
        }
    }

    @Override
    public void onUnfollowError(ErrorMessage errorMessage) {
        // Ignores errorMessage and shows the same fixed toast every time.
        Toast.show("取消关注失败!");
    }

    private void updateFocusButton(User user) {
        if (null != user) {
            UserBean bean = AccountManager.getInstance().getUser();
            // Hidden on your own profile; for other users it is visible only while isFocus() is
            // false. A null user leaves the visibility untouched.
            if (!TextUtils.isEmpty(user.uid) && null != bean && user.uid.equals(bean.uid)) {
                focusButton.setVisibility(View.GONE);
            } else {
                focusButton.setVisibility(user.isFocus() ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static void start(Context context, User user) {
        // Starts this class, with the user under UserConstants.USER.
        Intent intent = new Intent(context, OtherUserInfoActivity.class);
        // User goes in as a Parcelable extra so that onCreate's getParcelableExtra can read it
        // back.
        intent.putExtra(UserConstants.USER, user);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread after a login and reloads the held uid with the flag false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Debug.anchor();
        ((UserRelationPresenter) getPresenter()).loadUserInfo(user.uid, false);
    }

    private void openChat() {
        // Opens live settings through ChatNavigator; the held user is not passed along.
        ChatNavigator.getInstance().showLiveSettings(this);
    }

    /**
     * The annotation value 4 must match the request code that the permission proxy dispatches on.
     */
    @PermissionGrant(4)
    public void onContactsPermissionGranted() {
        shareUser();
    }

    @PermissionDenied(4)
    public void onContactsPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded first, so MPermissions can dispatch code 4 to the annotated grant and deny
        // methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
