/*
 * Shows an actor detail screen. The ActorBean comes from saved state, or else from the launching
 * intent, and the screen finishes at once if neither has one. It then builds a custom title bar,
 * works out how far the header can be dragged, and wires a DragTopLayout header with the actor
 * photo above a three-page ViewPager. Every page gets the same bean in its arguments. While
 * resumed, the activity is registered with EventBus, so posted Boolean events switch the drag
 * layout's touch mode.
 */
package com.cyveto.fengmi.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.DetailPagerAdapter;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.fragment.ActorFilmsFragment;
import com.cyveto.fengmi.fragment.ActorInfoFragment;
import com.cyveto.fengmi.fragment.RelatedActorsFragment;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.lib.base.image.ImageUrls;
import com.cyveto.fengmi.widget.DetailRadioGroupIndicator;
import com.cyveto.fengmi.widget.TitleBar;

import github.chenupt.dragtoplayout.DragTopLayout;

public class ActorMainActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {

    /**
     * The same "actorBean" key is used for the launching intent, the saved state and the page
     * arguments.
     */
    private ActorBean actorBean;

    ViewPager viewPager;
    DetailPagerAdapter pagerAdapter;

    int minOffset;
    int headerOffset;
    float dragOffset;
    boolean expanded = true;

    private TitleBar titleBar;
    private NetworkImageView actorPhoto;

    private DragTopLayout dragTopLayout;

    /**
     * Created at field initialisation and attached to the drag layout in initViews.
     */
    private DragTopLayout.PanelListener panelListener = new ActorPanelListener(this);

    /**
     * Static route to the private setActionBarAlpha for code that holds the activity; the float is
     * truncated to an int alpha, for example 127.9 becomes 127.
     */
    static void updateTitleBarAlpha(ActorMainActivity activity, float alpha) {
        activity.setActionBarAlpha(alpha);
    }

    public static void start(Context c, ActorBean actorBean) {
        Intent starter = new Intent(c, ActorMainActivity.class);
        starter.putExtra("actorBean", actorBean);
        c.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_main);

        // Saved state wins over the intent, so after recreation the bean with its id already
        // filled from vid is reused.
        if (savedInstanceState != null) {
            actorBean = savedInstanceState.getParcelable("actorBean");
        } else {
            actorBean = getIntent().getParcelableExtra("actorBean");
        }
        // Must return before setup, because initTitleBar and initViews dereference the bean.
        if (actorBean == null) {
            finish();
            return;
        }
        // The vid is copied only when id is empty and vid is not; for example id "" and vid "123"
        // gives id "123", while id "5" is kept.
        if (TextUtils.isEmpty(actorBean.id) && !TextUtils.isEmpty(actorBean.vid)) {
            actorBean.id = actorBean.vid;
        }

        initTitleBar();
        computeHeaderOffset();
        initViews(getSupportFragmentManager(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("actorBean", actorBean);
    }

    private void initTitleBar() {
        ActionBar actionBar = getActionBar();
        titleBar = new TitleBar(this);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actor_detail_actionbar_shape));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleBar);
        }
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setTitle(actorBean.name);
    }

    /** 头图拖拽高度 = 固定高度 - actionbar高度 */
    private void computeHeaderOffset() {
        // Example: a 250px header with a 56px action bar gives headerOffset 194.
        headerOffset = getResources().getDimensionPixelOffset(R.dimen.actor_header_height);
        TypedArray actionBarArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // If the theme lacks the attribute, the default 0 leaves the full header height.
        int offset = (int) actionBarArray.getDimension(0, 0);
        headerOffset -= offset;
    }

    private void initViews(FragmentManager fragmentManager, Context context) {
        // headerView
        dragTopLayout = (DragTopLayout) findViewById(R.id.dragTopLayout);
        dragTopLayout.listener(panelListener);
        // header
        actorPhoto = (NetworkImageView) findViewById(R.id.actor_photo_header);
        actorPhoto.setOnClickListener(this);
        // The avatar URL goes through ImageUrls.addImageWidth before the shared Volley ImageLoader
        // fetches it.
        String cutUrl = ImageUrls.addImageWidth(actorBean.avatar);
        actorPhoto.setImageUrl(cutUrl, ImageLoaderHolder.getInstance().getImageLoader());
        // viewPager and adapter
        viewPager = (ViewPager) findViewById(R.id.ViewPager);
        pagerAdapter = new DetailPagerAdapter(fragmentManager, context);
        // viewPager data
        Bundle args = new Bundle();
        args.putParcelable("actorBean", actorBean);
        String[] titles = new String[] {"影人资料", "主要作品", "相关影人"};
        pagerAdapter.addPage(new DetailPagerAdapter.DetailPageInfo(ActorInfoFragment.class, titles[0], args));
        pagerAdapter.addPage(new DetailPagerAdapter.DetailPageInfo(ActorFilmsFragment.class, titles[1], args));
        pagerAdapter.addPage(new DetailPagerAdapter.DetailPageInfo(RelatedActorsFragment.class, titles[2], args));
        viewPager.setAdapter(pagerAdapter);
        // radio indicatorView
        DetailRadioGroupIndicator radioIndicator = (DetailRadioGroupIndicator) findViewById(R.id.tabs);
        radioIndicator.setRadioGroupIndicatorCallback(new ActorTabCallback(this));
        radioIndicator.setViewPager(viewPager);
        radioIndicator.setCheckedIndicatorPosition(0);

        // With three pages the limit is 3, so every page stays alive instead of only the default
        // single neighbour.
        viewPager.setOffscreenPageLimit(pagerAdapter.getPageCount()); // 缓存全部页面
    }

    /**
     * EventBus calls this by its onEvent name with any posted Boolean while the activity is
     * registered; the null check skips events when the layout was never looked up.
     */
    public void onEvent(Boolean expand) {
        if (dragTopLayout != null) {
            dragTopLayout.setTouchMode(expand);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume and unregistration in onPause must stay paired, so events
        // arrive only while the screen is in front.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /** 标题栏渐变背景 */
    private void setActionBarAlpha(float alpha) {
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_bg);
        drawable.setAlpha((int) alpha);
        titleBar.setBackgroundDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        // Only the Back id finishes; any other click, including the header photo's, does nothing.
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }
}
