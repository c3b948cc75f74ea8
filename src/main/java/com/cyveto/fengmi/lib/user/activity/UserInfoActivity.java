/*
 * Shows another user's profile: a collapsing header with avatar, nickname and ID, a title bar with
 * an overflow menu, and four fragment tabs in a ViewPager, each given the user's uid. The User
 * from the intent is bound at once, and then the presenter is asked to load user info.
 * showUserInfo rebinds the header and posts the new User to the tabs over EventBus. The
 * relationship code stored on the User decides which actions the overflow menu offers, and the app
 * bar's scroll offset fades the header block and the title.
 */
package com.cyveto.fengmi.lib.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.event.OtherUserInfoEvent;
import com.cyveto.fengmi.lib.user.fragment.UserCarouselFragment;
import com.cyveto.fengmi.lib.user.fragment.UserDynamicFragment;
import com.cyveto.fengmi.lib.user.fragment.UserFansFragment;
import com.cyveto.fengmi.lib.user.fragment.UserFocusFragment;
import com.cyveto.fengmi.lib.user.presenter.UserRelationPresenter;
import com.cyveto.fengmi.lib.user.view2.UserInfoView;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.widget.indicator.PagerIndicatorBuilder;
import com.cyveto.lib.widget.indicator.TabsIndicator;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseMvpActivity implements UserInfoView {

    /**
     * Menu labels. showMoreMenu builds its option array from these, and the click handler maps the
     * chosen label back to an action with equals, so each label must stay distinct.
     */
    private static final String VIDEO_CHAT = "视频聊天";
    private static final String UNFOLLOW = "取消关注";
    private static final String SHARE = "分享";
    private static final String REPORT = "举报";
    /**
     * Views driven by the app bar offset: titleContainer fades out as the bar collapses,
     * titleLayout gets the parallax multiplier, and titleText is the title bar's own title view.
     */
    LinearLayout titleContainer;
    FrameLayout titleLayout;
    AppBarLayout appBar;
    TextView titleText;
    /**
     * showUserInfo replaces this field whole, while onRelationshipLoaded and
     * onUserRelationshipEvent overwrite only its relationship field in place.
     */
    private User user;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView userIdView;
    private ViewPager viewPager;
    private TabsIndicator tabsIndicator;
    private PagerIndicatorBuilder indicator;
    /**
     * These flags record the last fade direction, so each threshold crossing starts one animation
     * rather than one per offset event. Their initial values match the title faded out and the
     * header block shown.
     */
    private boolean titleShown = false;
    private boolean containerVisible = true;

    /**
     * The extra key must match the one read in onCreate, where the User is read back as a
     * Parcelable.
     */
    public static void start(Context context, User user) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @NonNull
    public UserRelationPresenter buildPresenter() {
        return new UserRelationPresenter();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Other methods here cast getPresenter() to UserRelationPresenter, which only holds
        // because the presenter comes from buildPresenter.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_layout);
        user = getIntent().getParcelableExtra("user");
        // With no User, or with an empty uid, the screen finishes before any view is looked up, so
        // initViews and everything it calls can rely on a non-null user with a uid.
        if (null == user || TextUtils.isEmpty(user.uid)) {
            Toast.show("参数错误!");
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        userIdView = findViewById(R.id.user_id);
        viewPager = findViewById(R.id.user_info_tab_viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabsIndicator = findViewById(R.id.tabs);
        tabsIndicator.setLineWidth(SystemUtils.dipToPx(this, 40));

        titleContainer = findViewById(R.id.main_ll_title_container);
        titleLayout = findViewById(R.id.main_fl_title);
        appBar = findViewById(R.id.main_abl_app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is expanded and reaches minus the scroll range when
                // it is collapsed, so ratio runs from 0 to 1. For example, a range of 600 and an
                // offset of -180 give 0.3, which hides the header block, and -540 gives 0.9, which
                // shows the title.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float ratio = Math.abs(verticalOffset) / (float) totalScrollRange;
                updateContainerVisibility(ratio);
                updateTitleVisibility(ratio);
            }
        });

        // setupTitleBar must run before bindUser, because bindUser writes the nickname into
        // titleText, which is looked up there.
        setupTitleLayout();
        setupTitleBar();
        setupTabs();

        // Shows the data carried in the intent straight away, before any reply from the presenter.
        bindUser(user);

        ((UserRelationPresenter) getPresenter()).loadUserInfo(user.uid, true);
    }

    private void bindUser(User user) {
        // An empty nickname leaves the previous text in place, while an empty callnum clears the
        // ID line. A null avatar is parsed as an empty string through nullToEmpty.
        if (!TextUtils.isEmpty(user.nickname)) {
            nicknameView.setText(user.nickname);
            titleText.setText(user.nickname);
        }
        if (!TextUtils.isEmpty(user.callnum)) {
            userIdView.setText("ID:" + user.callnum);
        } else {
            userIdView.setText("");
        }
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatarView.setImageURI(uri);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showUserInfoError(ErrorMessage error) {
        Logger.errorMessage("----------loadUserInfoError----->>>" + error);
    }

    @Override
    public void showUserInfo(User user, boolean isCache) {
        Logger.errorMessage("----------loadUserInfoSuccess----->>>" + user);
        // Storing the new User matters because showMoreMenu and onUserRelationshipEvent read this
        // field.
        this.user = user;
        bindUser(user);
        //分发事件到fragment页去
        EventBus.getDefault().post(new OtherUserInfoEvent(user));
    }

    @Override
    public void onFollowError(ErrorMessage error) {

    }

    @Override
    public void onRelationshipChanged(UserRelationship relationship) {

    }

    @Override
    public void onUnfollowError(ErrorMessage error) {
        Toast.show("取消关注失败!");
    }

    @Override
    public void onRelationshipLoaded(UserRelationship relationship) {
        if (null != relationship) {
            // Only the relationship code is copied, and showMoreMenu reads it to choose the menu
            // entries.
            this.user.relationship = relationship.relationship;
        }
    }

    private void setupTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar_layout);
        // The bar's title shows the nickname once the header is collapsed; it starts faded out.
        titleText = titleBar.findViewById(R.id.Title);
        // A zero duration hides the title at once, matching the initial titleShown = false.
        fadeView(titleText, 0, View.INVISIBLE);

        titleBar.setButtonIcon(R.id.Next, R.drawable.menu_list_black);
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    private void setupTitleLayout() {
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) titleLayout.getLayoutParams();
        // The header hide ratio doubles as the title frame's parallax multiplier.
        params.setParallaxMultiplier(CONTAINER_HIDE_RATIO);
        titleLayout.setLayoutParams(params);
    }

    /**
     * 标题栏显示隐藏
     */
    private void updateTitleVisibility(float ratio) {
        // Fades the title in once the ratio reaches 0.9 and out again below that. For example,
        // ratios of 0.85, 0.92 and 0.95 start a single fade-in, at 0.92.
        if (ratio >= TITLE_SHOW_RATIO) {
            if (!titleShown) {
                fadeView(titleText, FADE_DURATION, View.VISIBLE);
                titleShown = true;
            }
        } else if (titleShown) {
            fadeView(titleText, FADE_DURATION, View.INVISIBLE);
            titleShown = false;
        }
    }

    /**
     * 个人信息与按键区域显示隐藏
     */
    private void updateContainerVisibility(float ratio) {
        // For ratios between 0.3 and 0.9, both the header block and the title are faded out.
        if (ratio >= CONTAINER_HIDE_RATIO) {
            if (containerVisible) {
                fadeView(titleContainer, FADE_DURATION, View.INVISIBLE);
                containerVisible = false;
            }
        } else if (!containerVisible) {
            fadeView(titleContainer, FADE_DURATION, View.VISIBLE);
            containerVisible = true;
        }
    }

    /**
     * The visibility argument only picks the direction: VISIBLE fades from 0 to 1, and any other
     * value fades from 1 to 0. The view's visibility property is never set; setFillAfter keeps the
     * final alpha after the animation ends. A null view is ignored.
     */
    public static void fadeView(View view, long duration, int visibility) {
        if (view != null) {
            AlphaAnimation alphaAnimation;
            if (visibility == View.VISIBLE) {
                alphaAnimation = new AlphaAnimation(0f, 1f);
            } else {
                alphaAnimation = new AlphaAnimation(1f, 0f);
            }
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    private static final float TITLE_SHOW_RATIO = 0.9f;
    private static final float CONTAINER_HIDE_RATIO = 0.3f;
    /**
     * In milliseconds, as Animation.setDuration expects.
     */
    private static final int FADE_DURATION = 200;

    private void showMoreMenu() {
        if (null != user) {
            String[] options;
            // Relationship code "2" offers video chat, unfollow, share and report; "1" drops video
            // chat; any other value, null included, leaves only share and report.
            if ("2".equals(user.relationship)) {
                options = new String[]{VIDEO_CHAT, UNFOLLOW, SHARE, REPORT};
            } else if ("1".equals(user.relationship)) {
                options = new String[]{UNFOLLOW, SHARE, REPORT};
            } else {
                options = new String[]{SHARE, REPORT};
            }
            DialogFactory.showListDialog(this, options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's index, so it indexes the same options array the
                    // dialog showed. With code "1", row 0 is unfollow.
                    String op = options[which];
                    if (VIDEO_CHAT.equals(op)) {
                        if (null != user) {
                            // Only uid, avatar, nickname and username are copied into the contacts
                            // passed to the call screen.
                            WebcomContacts contacts = new WebcomContacts();
                            contacts.uid = user.uid;
                            contacts.avatar = user.avatar;
                            contacts.nickname = user.nickname;
                            contacts.username = user.username;
                            IntentLauncher.startWebcomCall(UserInfoActivity.this, contacts);
                        }
                    } else if (UNFOLLOW.equals(op)) {
                        if (null != user) {
                            ((UserRelationPresenter) getPresenter()).cancelFocus(user.uid);
                        }
                    } else if (SHARE.equals(op)) {
                    } else if (REPORT.equals(op)) {
                    }
                }
            });
        }
    }

    /**
     * As a field initializer, this listener exists before initViews registers it. The page item at
     * the selected position must implement UserPageView, or the cast throws.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ((UserPageView) indicator.getPageItem(position)).selectPage(position);
        }
    };

    private void setupTabs() {
        indicator = new PagerIndicatorBuilder(this);
        // All four pages share one Bundle carrying the uid. Positions 0 to 3 follow the addPage
        // order: carousel, dynamic, focus, fans.
        Bundle bundle = new Bundle();
        bundle.putString("uid", user.uid);
        indicator.setFragmentManager(getSupportFragmentManager())
                .addPage(PagerIndicatorBuilder.newPage("轮播", UserCarouselFragment.class, bundle))
                .addPage(PagerIndicatorBuilder.newPage("动态", UserDynamicFragment.class, bundle))
                .addPage(PagerIndicatorBuilder.newPage("关注", UserFocusFragment.class, bundle))
                .addPage(PagerIndicatorBuilder.newPage("粉丝", UserFansFragment.class, bundle))
                .attachViewPager(viewPager)
                .addOnPageChangeListener(pageChangeListener)
                .attachIndicator(tabsIndicator);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipEvent(UserRelationshipEvent event) {
        if (null != event) {
            String uid = event.getUid();
            UserRelationship relationship = event.getRelationship();
            // Only events for the user shown on this screen are applied; events with an empty uid
            // or no relationship are dropped.
            if (!TextUtils.isEmpty(uid) && null != relationship && this.user.uid.equals(uid)) {
                this.user.relationship = relationship.relationship;
            }
        }
    }

}
