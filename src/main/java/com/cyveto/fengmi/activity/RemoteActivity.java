/*
 * Shows the screen for controlling playback on a remote AirPlay receiver. A caller launches it
 * through start, which packs video id, title, URL and position into the intent. onCreate fetches
 * the shared RemotePlayer, and initContent then picks the layout from those extras. With a
 * non-empty video id, the pager holds a control page and a detail page linked to a tab indicator;
 * otherwise it holds only the control page and the indicator is hidden. Every page fragment
 * receives the same extras bundle.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.MainPagerAdapter;
import com.cyveto.fengmi.fragment.RemoteControlFragment;
import com.cyveto.fengmi.fragment.RemoteDetailFragment;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.widget.TabLayoutIndicator;
import com.cyveto.fengmi.library.utils.TimeUtils;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.RemotePlayer;
import org.common.android.util.LOG;

import java.util.ArrayList;

/**
 * 远程控制播放界面
 */
public class RemoteActivity extends AppCompatActivity {

    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_POSITION = "position";

    /**
     * Builds the launch intent under the public EXTRA_ keys; this same bundle is later handed
     * unchanged to every page fragment.
     */
    public static void start(Context context, String vid, String title, String url, int position) {
        LOG.debug("vid:" + vid + ", title:" + title + ", position:" + TimeUtils.formatTime(position) + "\nurl:" + url);
        Intent i = new Intent(context, RemoteActivity.class);
        i.putExtra(EXTRA_VID, vid);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_POSITION, position);
        context.startActivity(i);
    }

    private Bundle extras;
    RemotePlayer protocol;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        // Taken from the AirPlayManager singleton, so this screen shares the player instance held
        // there.
        protocol = AirPlayManager.getInstance().getRemotePlayer();
        initContent();
    }

    private void initContent() {
        extras = getIntent().getExtras();
        // A null or empty video id both choose the single-page layout, because TextUtils.isEmpty
        // treats them alike.
        if (TextUtils.isEmpty(extras.getString(EXTRA_VID))) {
            setupSingleTab(extras);
        } else {
            setupTabs(extras);
        }
    }

    private void setupTabs(Bundle extras) {
        String[] tabs = {"控制", "详情"};
        TabLayoutIndicator tabIndicator = (TabLayoutIndicator) findViewById(R.id.tablayout_indicator);
        tabIndicator.newTab().setText(tabs[0]).setIconRes(R.drawable.btn_remote_control);
        tabIndicator.newTab().setText(tabs[1]).setIconRes(R.drawable.btn_remote_detail);
        // The underline spacing is given as 30 dp and converted to pixels for the current screen
        // density.
        tabIndicator.setUnderLineSpace(CommonUtils.dipToPx(this, 30));

        ViewPager pager = (ViewPager) findViewById(R.id.ViewPager);
        ArrayList<MainPagerAdapter.PageInfo> pageInfos = new ArrayList<>();
        pageInfos.add(new MainPagerAdapter.PageInfo(RemoteControlFragment.class, tabs[0], extras));
        pageInfos.add(new MainPagerAdapter.PageInfo(RemoteDetailFragment.class, tabs[1], extras));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this, pageInfos);
        pager.setAdapter(adapter);
        // Linked after the adapter is installed, so the pager already has its two pages when the
        // indicator attaches.
        tabIndicator.setViewPager(pager);
    }

    private void setupSingleTab(Bundle extras) {
        TabLayoutIndicator tabIndicator = (TabLayoutIndicator) findViewById(R.id.tablayout_indicator);
        tabIndicator.setVisibility(View.GONE);

        ViewPager pager = (ViewPager) findViewById(R.id.ViewPager);
        ArrayList<MainPagerAdapter.PageInfo> pageInfos = new ArrayList<>();
        pageInfos.add(new MainPagerAdapter.PageInfo(RemoteControlFragment.class, "控制", extras));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this, pageInfos);
        pager.setAdapter(adapter);
    }

    public void onBackEvent(View view) {
        finish();
    }

    public void onShowDisconnect(View v) {
        // The dialog is built once and reused on later taps; its positive button hands this
        // activity to DisconnectConfirmListener.
        if (disconnectDialog == null) {
            disconnectDialog = new ConfirmDialog(this);
            disconnectDialog.setTitle("退出播放");
            disconnectDialog.setMessage("是否退出电视端视频播放？");
            disconnectDialog.setPositiveButton("确定", new DisconnectConfirmListener(this));
        }
        disconnectDialog.show();
    }

    private ConfirmDialog disconnectDialog;

    @Override public void finish() {
        super.finish();
        // Dialogs are closed as part of finishing. The transition is set after super.finish, so it
        // applies to this activity's exit: the screen below fades in while this one slides out to
        // the bottom.
        UiUtils.DialogUtils.dismissAll();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

}
