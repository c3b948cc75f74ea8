/*
 * Main entry screen: switches between a home tab and a type tab shown in R.id.Content, and reacts
 * to device discovery by connecting over AirPlay. onCreate starts the media center, InMiService
 * and Discover, and onDestroy releases AirPlay, Discover, AppManager and the media center.
 * AppContext runs between onStart and onStop, and the AirPlay device listener is registered in
 * onResume and removed in onStop. HomeController reports discovery results back through the
 * DiscoveryListener methods, and its resume and pause follow the activity's.
 */
package com.cyveto.fengmi.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.cloud.android.playutils.VideoManager;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayErrorListener;
import com.veltetia.airplay.AirPlayManager;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.adapter.FragmentTabAdapter;
import com.cyveto.fengmi.library.AppContext;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.pay.billing.Claim;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;
import com.cyveto.fengmi.service.InMiService;
import com.cyveto.fengmi.test.ThinkNavigator;
import com.cyveto.fengmi.util.BackPressChecker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import org.lib.util.log.LogConfig;
import org.lib.util.log.Logger;

/**
 * 
 * app 主入口页面
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ThinkNavigator.DiscoveryListener {

    private FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(j(), this);
    /**
     * true selects the home tab (adapter item 0) and false the type tab (item 1). The tab styling
     * from updateTabs and the fragment shown must be kept in step with it, and it is saved across
     * recreation.
     */
    private boolean recommendSelected = true;
    private TextView tab1Label;
    private ImageView tab2Icon;
    private TextView tab1Icon;
    private TextView tab2Label;
    public static final String EXTRA_HOME_ARGS = "arags_home";
    private ThinkNavigator pageController;
    RoutersDialog routersDialog;
    /**
     * Registered in onResume and removed in onStop, so it hears AirPlay device events only while
     * the activity is visible.
     */
    AirPlayDeviceListener airPlayListener = new HomeDeviceListener(this);
    AirPlayErrorListener  airPlayCallback = new HomeErrorListener(this);

    
    /**
     * IP of the device connected to when discovery reports a single device.
     */
    String castIp;
    Gson gson = new Gson();
    
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //  启动多盒子服务
        VideoManager.getInstance(HomeActivity.this).startMediaCenter();
        InMiService.startCommand(this, 0);
        Discover.creator(this).start();

        pagerAdapter.addTab(new FragmentTabAdapter.TabItem(HomeFragment.class, "home", null))
                .addTab(new FragmentTabAdapter.TabItem(TypeFragment.class, "type", null));
        findViewById(R.id.Tag1).setOnClickListener(this);
        findViewById(R.id.Tag2).setOnClickListener(this);
        tab1Icon = (TextView) findViewById(R.id.image_tag1);
        tab2Icon = (ImageView) findViewById(R.id.image_tag2);
        tab1Label = (TextView) findViewById(R.id.text_tag1);
        tab2Label = (TextView) findViewById(R.id.text_tag2);

        // The home tab is shown on a fresh create. After a restore, the content and the tab styling
        // both follow the saved flag.
        if (savedInstanceState != null) {
            recommendSelected = savedInstanceState.getBoolean(EXTRA_HOME_ARGS);
        }
        pagerAdapter.show(pagerAdapter.getItem(recommendSelected ? 0 : 1), R.id.Content);
        updateTabs();
        // Built last because it takes this activity as its DiscoveryListener and is resumed in
        // onResume right after.
        pageController = new HomeController(this, this).build(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_HOME_ARGS, recommendSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContext.getInstance().start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The first tab icon shows today's day of month and is refreshed on each resume, e.g. it
        // reads "7" on the 7th.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tab1Icon.setText(String.valueOf(day));
        pageController.resume();
        
        AirPlayManager.getInstance().addListener(airPlayListener);
        
        // The claim is requested only for a logged-in account and only when Claim.shouldShowClaim
        // allows it. Each resume that passes both checks starts a new request.
        if(AccountManager.getInstance().isLoggedIn()){
            if (Claim.shouldShowClaim(this)) {
                fetchClaim();
            }
        }
        
        
    }
    
    private void fetchClaim() {
        ClaimApi api = new ClaimApi();
        api.getClaim(new ClaimCallback(HomeActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Tag1:
            // Each tab sets the flag before updateTabs, so the styling matches the fragment about
            // to be shown.
            recommendSelected = true;
            updateTabs();
            pagerAdapter.show(pagerAdapter.getItem(0), R.id.Content);
            break;
        case R.id.Tag2:
            recommendSelected = false;
            updateTabs();
            pagerAdapter.show(pagerAdapter.getItem(1), R.id.Content);
            break;
        default:
            break;
        }
    }

    private void updateTabs() {
        // The selected tab's label uses text_title and the other's a fixed gray; the icons swap
        // between their _sel and _nor images.
        int normalColor = Color.parseColor("#999999");
        int selectColor = getResources().getColor(R.color.text_title);
        tab1Icon.setBackgroundResource(recommendSelected ? R.mipmap.ic_home_jingxuan_sel : R.mipmap.ic_home_jingxuan_nor);
        tab2Icon.setImageResource(recommendSelected ? R.mipmap.ic_home_type_nor : R.mipmap.ic_home_type_sel);
        tab1Label.setTextColor(recommendSelected ? selectColor : normalColor);
        tab2Label.setTextColor(!recommendSelected ? selectColor : normalColor);
    }

    @Override
    public void onNoDeviceFound() {
        Snackbar.make(getWindow().getDecorView(), "没有发现可用的媒体设备", 0).c();
    }

    @Override
    public void onDevicesFound(ArrayList<Device> devices) {
        // With more than one device the user picks from the routers dialog. Otherwise the first
        // device's IP is stored in castIp and AirPlay connects to it.
        if (devices.size() > 1) {
            showRoutersDialog();
        } else {
            Device device = devices.get(0);
            castIp = device.getIp();
            AirPlayManager.getInstance().connect(device.getIp());
        }
    }

    @Override
    public void onDiscoveryBusy() {
        Snackbar.make(getWindow().getDecorView(), "稍等片刻再摇一摇...", 0).c();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogConfig.trace();

        pageController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppContext.getInstance().stop();
        AirPlayManager.getInstance().removeListener(airPlayListener);
    }

    public void showRoutersDialog() {

        // The dialog is created once with its title and click listener, then reused.
        if (routersDialog == null) {
            routersDialog = new RoutersDialog(HomeActivity.this);
            routersDialog.setTitle("选择设备");
            routersDialog.setOnItemClickListener(new RouterItemClickListener(this));
        }

        // Skipping show while the dialog is open avoids stacking it; each show takes the current
        // list from Discover.
        if (!routersDialog.isShowing()) {
            ArrayList<Device> devicesList = Discover.getInstance().getDevicesList();
            routersDialog.show(devicesList);
        }
    }

    final boolean isRoutersDialogShowing() {
        // Returns false if the dialog was never created.
        return routersDialog != null ? routersDialog.isShowing() : false;
    }


    @Override
    public void onBackPressed() {
        // Back from the type tab returns to the home tab. Only on the home tab does back reach
        // BackPressChecker, which finishes when it allows exit and otherwise shows a prompt.
        if (!recommendSelected) {
            recommendSelected = true;
            updateTabs();
            pagerAdapter.show(pagerAdapter.getItem(0), R.id.Content);
        } else {
            if (BackPressChecker.checkExit()) {
                finish();
            } else {
                Logger.show("再按一次退出程序");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AirPlayManager.getInstance().release();
        Discover.getInstance().destroy();
        AppManager.getInstance().clear();

        VideoManager.getInstance(HomeActivity.this).stopMediaCenter();
    }
}
