/*
 * Shows another user's profile: a paged list of their activity, a follow bar, and title-bar
 * buttons for a more menu and sharing. start routes the logged-in user's own profile to
 * UserInformationActivity and opens this screen only for others. onCreate reads the User extra,
 * builds the title bar and list, then requests the profile and the first page of the feed through
 * one FeedbackRequest. Responses, scrolls, retries and menu picks go to separate listener and
 * callback objects that are given this activity, and the package-private methods here are
 * reachable from them.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltetia.http.callback.ResultCallback;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.adapter.UserDynamicAdapter;
import com.cyveto.fengmi.dialog.ShareDialog;
import com.cyveto.fengmi.library.bean.DynamicInfoBean;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.UserDynamicBean;
import com.cyveto.fengmi.library.bean.UserRelationship;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.FeedbackRequest;
import com.cyveto.fengmi.library.net.fengmi.FocusAction;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.cyveto.fengmi.widget.ActionDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class OthersInformationActivity extends BaseCompatActivity implements View.OnClickListener, ViewHolder.OnRecyclerItemClickListener, LoadMoreHelper.LoadMoreListener {


    public static final String KEY_USER = "key_user";

    /**
     * Does nothing for a null user or an empty uid. Viewing yourself goes to
     * UserInformationActivity; anyone else opens this screen with the user as an extra and logs
     * the OtherPersonView analytics event.
     */
    public static void start(Context context, User user) {
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }
        if (AccountManager.getInstance().getUser() != null && user.uid.equals(AccountManager.getInstance().getUser().uid)) {
            UserInformationActivity.start(context, user);
        } else {
            Intent intent = new Intent(context, OthersInformationActivity.class);
            intent.putExtra(KEY_USER, user);
            context.startActivity(intent);
            MobclickAgent.onEvent(context.getApplicationContext(), "OtherPersonView");
        }
    }

    private View titleBar;
    private TextView titleText;
    private RecyclerView recyclerView;
    private View addFocusButton;
    private View layoutAddFocus;

    LoadMoreHelper<RecyclerView> loadMoreHelper;

    UserDynamicAdapter dynamicAdapter;
    MessageView messageView;
    User user;
    FeedbackRequest userRequest;
    /**
     * Set when a guest taps follow and is sent to log in; onResume then reloads the profile once
     * and clears it.
     */
    boolean pendingFocus = false;

    ActionDialog popupMenu;
    private ArrayAdapter popupAdapter;

    /**
     * reportUser sends the entry at the given index, so valid reasons are 0 to 5.
     */
    String[] reportReasons = {"垃圾广告", "内容不符", "色情内容", "暴力相关", "无法播放", "其他"};


    private RecyclerView.OnScrollListener scrollListener = new OthersInfoScrollListener(this);


    private AdapterView.OnItemClickListener menuItemClickListener = new ReportMenuItemClickListener(this);

    private ResultCallback<com.cyveto.fengmi.library.bean.Package<Page<UserDynamicBean>>> dynamicsCallback = new DynamicsCallback(this);
    ResultCallback<com.cyveto.fengmi.library.bean.Package<UserRelationship>> relationshipCallback = new RelationshipCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_information);
        user = (User) getIntent().getSerializableExtra(KEY_USER);
        // A missing user or empty uid finishes at once, before any view or request is set up, so
        // the rest of the class can rely on user and its uid being present.
        if (user == null || TextUtils.isEmpty(user.uid)) {
            finish();
        } else {
            initTitleBar();
            initContent();
            loadUserInfo();
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titlebar);
        titleText = (TextView) findViewById(R.id.Title);
        View backButton = findViewById(R.id.Back);
        TextView moreButton = (TextView) findViewById(R.id.Next);
        TextView shareButton = (TextView) findViewById(R.id.Next2);
        assert backButton != null;
        backButton.setOnClickListener(this);
        assert moreButton != null;
        moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_more_light, 0, 0, 0);
        moreButton.setOnClickListener(this);
        assert shareButton != null;
        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_share_light, 0, 0, 0);
        shareButton.setOnClickListener(this);
    }

    private void initContent() {
        layoutAddFocus = findViewById(R.id.layout_add_focus);
        addFocusButton = findViewById(R.id.add_focus);
        addFocusButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicAdapter = new UserDynamicAdapter(this);
        dynamicAdapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreHelper = new LoadMoreHelper<RecyclerView>(this, recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);

        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new OthersInfoRetryListener(this));

        userRequest = new FeedbackRequest();

        loadUserInfo();
        // The feed starts at page 1, which also clears the load-more helper's all-loaded flag.
        loadDynamics(1);
    }

    @Override protected void onResume() {
        super.onResume();
        // After logging in as this very user, show the own profile page instead
        if (AccountManager.getInstance().getUser() != null && user.uid.equals(AccountManager.getInstance().getUser().uid)) {
            UserInformationActivity.start(this, user);
            finish();
        }else if (pendingFocus) {
            loadUserInfo();
            pendingFocus = false;
        }
    }

    /**
     * SUCCESS hides the message overlay; each other listed mode shows it with the matching
     * loading, failure, error or empty content.
     */
    void updateLoadingState(ViewMode viewMode) {
        switch (viewMode) {
            case LOADING:
                messageView.setVisibility(View.VISIBLE);
                messageView.showLoading();
                break;
            case SUCCESS:
                messageView.setVisibility(View.GONE);
                break;
            case FAILURE:
                messageView.setVisibility(View.VISIBLE);
                messageView.showFailure();
                break;
            case ERROR:
                messageView.setVisibility(View.VISIBLE);
                messageView.showError(null);
                break;
            case EMPTY:
                messageView.setVisibility(View.VISIBLE);
                messageView.showEmpty();
                break;
            default:
                break;
        }
    }

    void setTitleAndAlpha(String title, float alpha) {
        titleText.setText(title);
        updateTitleAlpha(alpha);
    }

    void updateTitleAlpha(float alpha) {
        // The title text appears only when the bar is fully opaque. The background alpha is scaled
        // to the 0–255 range, so 0.5 gives 127 and 1 gives 255.
        titleText.setVisibility(alpha >= 1 ? View.VISIBLE : View.INVISIBLE);
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        drawable.setAlpha((int) (alpha * 255));
        titleBar.setBackgroundDrawable(drawable);
    }

    private ShareDialog shareDialog;

    private void showShareDialog() {
        // Created on first use and then reused, so one dialog bound to this user serves every
        // share tap.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, user, ShareDialog.ShareType.SHARE_USER);
        }
        shareDialog.show();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.add_focus:
                // Guests are sent to log in instead of following; after login, onResume only
                // reloads the profile.
                if (LoginManager.isGuest()) {
                    LoginActivity.start(this);
                    pendingFocus = true;
                } else {
                    // The action is the opposite of the current state: a followed user is
                    // unfollowed, anyone else is followed.
                    String action = user.hasFocused() ? FocusAction.UNFOCUS : FocusAction.FOCUS;
                    userRequest.updateRelationship(user.uid, action, relationshipCallback, null);
                }
                break;
            case R.id.Next:
                showMoreMenu();
                break;
            case R.id.Next2:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override public void onItemClick(RecyclerView parent, View view, int position) {
        // Clicks on items of vtype 7, or on items without info, do nothing. Vtype 1 only raises
        // the local watched count, for example from 4 to 5. Vtype 3 opens PiandanPlayerActivity
        // with the info and raises its views count the same way. Both counters are strings parsed
        // with ScreenUtils.parseInt, and the whole list is redrawn afterwards.
        UserDynamicBean item = dynamicAdapter.getItem(position);
        if (item != null) {
            DynamicInfoBean info = item.getInfo();
            if (info != null && !"7".equals(item.getVtype())) {
                if ("1".equals(item.getVtype())) {
                    info.watched = String.valueOf(ScreenUtils.parseInt(info.watched) + 1);
                    dynamicAdapter.notifyDataSetChanged();
                } else if ("3".equals(item.getVtype())) {
                    PiandanPlayerActivity.start(this, info);
                    info.views = String.valueOf(ScreenUtils.parseInt(info.views) + 1);
                    dynamicAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    final void loadUserInfo() {
        // Each call sends a new profile request, handled by a fresh UserInfoCallback that holds
        // this activity.
        userRequest.getUserInfo(user.uid, new UserInfoCallback(this));
    }

    final void updateAddFocusVisibility() {
        // Skipped until initContent has found the follow bar. A followed user hides the bar and
        // drops the list's bottom padding; otherwise the bar shows and the list gets 50dp of
        // bottom padding, converted to pixels for this screen.
        if (layoutAddFocus != null) {
            if (user.hasFocused()) {
                layoutAddFocus.setVisibility(View.GONE);
                recyclerView.setPadding(0, 0, 0, 0);
            } else {
                layoutAddFocus.setVisibility(View.VISIBLE);
                recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(this, 50));
            }
        }
    }

    @Override public void onLoadMore() {
        // The next page number is derived from how many items the adapter holds, with the same
        // page size of 40 that loadDynamics requests.
        int page = ScreenUtils.nextPage(dynamicAdapter.getDataCount(), 40);
        loadDynamics(page);
    }

    void loadDynamics(int page) {
        // Page 1 is a fresh load, so the helper's all-loaded flag is cleared and later scrolls can
        // request more pages again.
        if (page == 1) {
            loadMoreHelper.setAllLoaded(false);
        }
        // Requests 40 items per page; the page number is also passed as the request's final
        // argument, together with the shared dynamicsCallback.
        userRequest.getUserDynamics(user.uid, page, 40, dynamicsCallback, page);
    }

    private void showMoreMenu() {
        // The first entry's label follows the current follow state; the second is always the
        // report entry.
        showPopupMenu("更多", new String[]{user.hasFocused() ? "取消关注" : "添加关注", "举报"});
    }

    void showPopupMenu(String title, String[] items) {
        // The dialog and its adapter are made once. Later calls swap the items inside the existing
        // adapter, so the one shared menuItemClickListener keeps serving the same dialog.
        if (popupMenu == null) {
            popupMenu = new ActionDialog(this).setOnItemClickListener(menuItemClickListener);
            popupAdapter = popupMenu.createAdapter(items);
            popupMenu.setAdapter(popupAdapter);
        } else {
            popupAdapter.clear();
            popupAdapter.addAll(items);
        }
        popupMenu.setTitle(title);
        popupMenu.show();
    }

    final void reportUser(int reason) {
        // reason indexes reportReasons, so it must be 0 to 5; for example, 0 sends 垃圾广告 as the
        // report text.
        userRequest.report(user.uid, reportReasons[reason], new ReportCallback(this));
    }

    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share service's SSO handler for this request code; codes
        // it does not handle return null and are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
