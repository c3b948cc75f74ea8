/*
 * Runs the main screen: a four-tab bottom bar whose fragments TabManager swaps inside one
 * container, and a start-side drawer of categories that drive the home tab. onCreate builds the
 * drawer and tabs, restores the last tab index and selects it by calling performClick on that
 * tab's icon. onClickTab then switches the fragment, marks the icon, stores selectedTab, sends a
 * click statistic, unlocks the drawer only on the home tab and keeps the screen on while the
 * subscription tab is selected. Each time the home or subscription fragment is switched in, it
 * gets a listener that opens a remote control for the bound DLNA device. Shake detection runs
 * between onResume and onPause, and permission results reach the request-code-annotated methods
 * through MPermissions.
 */
package com.cyveto.fengmi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.joker.dialog.ShakeDialog;
import com.veltetia.joker.tab.TabManager;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.update.UpdateManager;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.dlna.DlnaDeviceSelector;
import com.cyveto.fengmi.dlna.ShakeDetector;
import com.cyveto.fengmi.view2.CategorySelectListener;
import com.cyveto.fengmi.view2.CategoryLoadListener;
import com.cyveto.fengmi.event.NetworkInfoEvent;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.live.LiveActivity;
import com.cyveto.fengmi.local.dlna.MediaServerManager;
import com.cyveto.fengmi.remoter.CyvetoSupport;
import com.cyveto.fengmi.remoter.HttpSender;
import com.cyveto.fengmi.remoter.RemoteControlActivity;
import com.cyveto.fengmi.remoter.SenderImpl;
import com.cyveto.fengmi.remoter.SocketSender;
import com.cyveto.fengmi.remoter.app.RemoterTVsActivity;
import com.cyveto.fengmi.search.SearchFragment;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.usercenter.event.ValueHolder;
import com.cyveto.fengmi.usercenter.fragment.UserCenterFragment;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.SubscriptionSyncHelper;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.view.adapter.NavigationAdapter;
import com.cyveto.fengmi.view.fragment.HomeFragment;
import com.cyveto.fengmi.view.fragment.SubscriptionDynamicFragment;
import com.cyveto.lib.utils.ClickGuard;
import com.mineza.fengmi.api.model.Category;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.umeng.socialize.UMShareAPI;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewHolder.OnRecyclerItemClickListener, ShakeDetector.ShakeListener, CategoryLoadListener {
    /**
     * These indices are positions in the tab list added in onCreate and in menuIcons, normalIcons
     * and selectedIcons, so all four must keep the same order.
     */
    public static final int TAB_HOME_INDEX = 0;
    public static final int TAB_SUBSCRIPTION_INDEX = 1;
    public static final int TAB_SEARCH_INDEX = 2;
    public static final int TAB_ACCOUNT_INDEX = 3;

    private static final String KEY_SELECTED_TAB = "TAB_SELECTED_INDEX";

    private TabManager tabManager;

    private int selectedTab = 0;//选择了哪个页面,默认选择的是首页

    /**
     * Indexed by tab index in updateMenuIcons, which walks menuIcons, so each array needs at least
     * four entries.
     */
    public int[] normalIcons = new int[]{R.mipmap.ic_main_menu_home_nor, R.mipmap.ic_main_menu_subscribe_nor, R.mipmap.ic_main_menu_search_nor, R.mipmap.ic_main_menu_account_nor};
    public int[] selectedIcons = new int[]{R.mipmap.ic_main_menu_home_sel, R.mipmap.ic_main_menu_subscribe_sel, R.mipmap.ic_main_menu_search_sel, R.mipmap.ic_main_menu_account_sel};

    private DrawerLayout drawerLayout;
    private NavigationAdapter navAdapter;

    /**
     * Pairs each tab's title with its fragment class for tabManager.build; the declaration order
     * matches the tab indices above.
     */
    enum NAMES {
        HOME("首页", HomeFragment.class),
        SUBSCRIPTION("订阅", SubscriptionDynamicFragment.class),
        SEARCH("搜索", SearchFragment.class),
        ACCOUNT("个人", UserCenterFragment.class);
        public String name;
        Class<? extends Fragment> cls;

        NAMES(String name, Class<? extends Fragment> cls) {
            this.name = name;
            this.cls = cls;
        }
    }

    /**
     * Ordered home, subscription, search, account, which matches the tab indices.
     */
    private ImageView[] menuIcons;

    /**
     * Visible only while the unread count is above zero; both onResume and onUserCountEvent update
     * it.
     */
    private ImageView accountBadge;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.errorMessage("-------MainActivity------onCreate----->>>>>>");

        setContentView(R.layout.activity_main);
        // Created here but only listening while registered, from onResume to onPause.
        dlnaHelper = new ShakeDetector(this).setListener(this);

        // drawerLayout has to be assigned before the simulated tab click below, because onClickTab
        // calls updateDrawerLock, which reads it.
        initNavigation();

        // A missing key reads as 0, which is the home tab, so only a positive stored index
        // replaces the default.
        if (savedInstanceState != null && savedInstanceState.getInt(KEY_SELECTED_TAB) > 0) {
            selectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB);
        }

        accountBadge = (ImageView) findViewById(R.id.menu_account_number);
        ImageView homeIcon = (ImageView) findViewById(R.id.menu_home);
        ImageView foundIcon = (ImageView) findViewById(R.id.menu_found);
        ImageView followImg = (ImageView) findViewById(R.id.menu_search);
        ImageView accountIcon = (ImageView) findViewById(R.id.menu_account);

        // Same order as the tab indices, so updateMenuIcons(i) highlights the icon for tab i.
        menuIcons = new ImageView[]{homeIcon, foundIcon, followImg, accountIcon};

        // The switch listener is set before any tab is added, so every fragment switch, the first
        // one included, passes through it.
        tabManager = new TabManager(this, getSupportFragmentManager(), R.id.TabContent);
        tabManager.setOnSwitchListener(switchListener);
        // Tabs are added in index order; onClickTab and selectCategory fetch them with
        // getTabs().get(index) and depend on that order.
        tabManager
                .add(tabManager.build(NAMES.HOME.name, NAMES.HOME.cls))
                .add(tabManager.build(NAMES.SUBSCRIPTION.name, NAMES.SUBSCRIPTION.cls))
                .add(tabManager.build(NAMES.SEARCH.name, NAMES.SEARCH.cls))
                .add(tabManager.build(NAMES.ACCOUNT.name, NAMES.ACCOUNT.cls));

        //保存上次选择的位置,动态模拟点击选择
        switch (selectedTab) {
            case TAB_HOME_INDEX:
                homeIcon.performClick();
                break;
            case TAB_SUBSCRIPTION_INDEX:
                foundIcon.performClick();
                break;
            case TAB_SEARCH_INDEX:
                followImg.performClick();
                break;
            case TAB_ACCOUNT_INDEX:
                accountIcon.performClick();
                break;
            // Any stored value outside 0 to 3 selects no tab.
            default:
                break;
        }

        registerPresenter();

        // Paired with MediaServerManager.stop in onDestroy.
        MediaServerManager.start();
        // Checks for an update with a dialog, with the toast turned off.
        UpdateManager.getInstance().init(getApplicationContext()).setShowToast(false).updateWithDialog();
    }

    /**
     * Fills the drawer list; a tap on an item comes back to onItemClick because this activity is
     * the adapter's click listener.
     */
    private void initNavigation() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        RecyclerView navigation = (RecyclerView) findViewById(R.id.RecyclerView_nav);
        navigation.setLayoutManager(new LinearLayoutManager(this));
        navAdapter = new NavigationAdapter(this);
        navAdapter.setOnRecyclerItemClickListener(this);
        navigation.setAdapter(navAdapter);
    }

    /**
     * Attaches a fresh remote-control click listener to the home or subscription fragment each
     * time one becomes current; the user-center branch does nothing.
     */
    private TabManager.OnSwitchListener switchListener = new TabManager.OnSwitchListener() {
        @Override
        public void onSwitched(Fragment oldFragment, Fragment newFragment) {
            if (newFragment instanceof HomeFragment) {
                ((HomeFragment) newFragment).setMoreClickListener(createRemoteClickListener());
            } else if (newFragment instanceof SubscriptionDynamicFragment) {
                ((SubscriptionDynamicFragment) newFragment).setMoreListener(createRemoteClickListener());
            } else if (newFragment instanceof UserCenterFragment) {
            }
        }
    };

    /**
     * No bound device opens the TV list. A non-Cyveto device only shows a toast. A version 3.1 TV
     * gets a socket sender on the device's reported port, and any other Cyveto TV gets an HTTP
     * sender on 21367. The chosen sender is installed in SenderImpl before RemoteControlActivity
     * is launched.
     */
    View.OnClickListener createRemoteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device device = DLNAManager.getInstance().getBoundDevice();
                if (device != null) {
                    if (!CyvetoSupport.isCyvetoTV(device)) {
                        com.veltetia.widget.Toast.show("该设备暂不支持");
                    } else {
                        CyvetoSupport.CyvetoTvVersion version = CyvetoSupport.getTvVersion(device);
                        if (version.is_3_1()) {
                            String port = CyvetoSupport.getCyvetoDeviceWebSocketPort(device);
                            // Fallback port: a reported port of "8080" gives 8080, while an empty
                            // or unparsable value such as "abc" leaves 21367, because the parse
                            // error is swallowed.
                            int remotePort = 21367;
                            if (!TextUtils.isEmpty(port)) {
                                try {
                                    remotePort = Integer.parseInt(port);
                                } catch (Throwable ex) {
                                }
                            }
                            SenderImpl.setSender(SocketSender.create(DLNAManager.getInstance().getBoundIp(), remotePort));
                            RemoteControlActivity.launch(MainActivity.this);
                        } else {
                            SenderImpl.setSender(HttpSender.create(DLNAManager.getInstance().getBoundIp(), 21367));
                            RemoteControlActivity.launch(MainActivity.this);
                        }
                    }
                } else {
                    Debug.error();
                    RemoterTVsActivity.launch(getApplicationContext());
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current tab index so that onCreate can restore it after the activity is
        // recreated.
        if (outState != null) {
            outState.putInt(KEY_SELECTED_TAB, selectedTab);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.errorMessage("-------MainActivity------onStart----->>>>>>");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.errorMessage("-------MainActivity------onRestart----->>>>>>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.errorMessage("-------MainActivity------onResume----->>>>>>");

        // Registering here and unregistering in onPause means shakes are only detected while this
        // activity is in the foreground.
        dlnaHelper.register();

        // Recomputed from the chat counter on every resume. A count of zero or less uses
        // INVISIBLE, which hides the badge but keeps its layout space.
        accountBadge.setVisibility(ChatManager.getCounter().getUnreadCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.errorMessage("-------MainActivity------onPause----->>>>>>");
        dlnaHelper.unregister();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.errorMessage("-------MainActivity------onStop----->>>>>>");
    }

    /**
     * Assigned in onCreate and used by onResume, onPause and as the listener source.
     */
    private ShakeDetector dlnaHelper;

    @Override
    public void onShake() {
        // While ShakeDialog.hasShown is false, the ShakeDialog comes first and device scanning
        // opens when it is dismissed; otherwise scanning opens at once.
        if (!ShakeDialog.hasShown) {
            ShakeDialog dialog = new ShakeDialog(this);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DlnaDeviceSelector.showDeviceScanDialog(MainActivity.this);
                }
            });
        } else {
            DlnaDeviceSelector.showDeviceScanDialog(this);
        }
    }

    /**
     * 点击主界面中的底部tab切换栏
     */
    public void onClickTab(View view) {
        // "position" is the ctitle for any view id not matched below; each tab case overwrites it
        // with its own label.
        HashMap<String, String> statisticsMap = new HashMap<>();
        statisticsMap.put("ctitle", "position");

        switch (view.getId()) {
            /*
             * 首页
             */
            case R.id.menu_home:
                statisticsMap.put("ctitle", "shouye");
                // Gets the fragment for the home tab and switches to it from the content
                // TabManager currently shows, which fires switchListener.
                Fragment homeContent = tabManager.instance(tabManager.getTabs().get(TAB_HOME_INDEX));
                tabManager.switchTo(tabManager.content, homeContent);
                updateMenuIcons(TAB_HOME_INDEX);

                selectedTab = TAB_HOME_INDEX;
                break;
            /*
             * 发现
             */
            case R.id.menu_found:
                statisticsMap.put("ctitle", "dingyue");
                Fragment subscriptionContent = tabManager.instance(tabManager.getTabs().get(TAB_SUBSCRIPTION_INDEX));
                tabManager.switchTo(tabManager.content, subscriptionContent);
                updateMenuIcons(TAB_SUBSCRIPTION_INDEX);

                selectedTab = TAB_SUBSCRIPTION_INDEX;
                break;
            /*
             * 直播
             */
            case R.id.menu_live:
                // The live button changes no tab, icon or selectedTab. It needs a logged-in user
                // and then hands off to ChatNavigator; the drawer lock and screen flag below are
                // reapplied for the unchanged tab.
                statisticsMap.put("ctitle", "zhibo");
                if (!UserUtils.checkLoggedIn(this))
                    break;
                showLiveSettings();
                break;
            /*
             * 搜索
             */
            case R.id.menu_search:
                statisticsMap.put("ctitle", "sousuo");
                Fragment searchContent = tabManager.instance(tabManager.getTabs().get(TAB_SEARCH_INDEX));
                tabManager.switchTo(tabManager.content, searchContent);
                updateMenuIcons(TAB_SEARCH_INDEX);

                selectedTab = TAB_SEARCH_INDEX;
                break;
            /*
             * 个人中心
             */
            case R.id.menu_account:
                statisticsMap.put("ctitle", "geren");
                Fragment accountContent = tabManager.instance(tabManager.getTabs().get(TAB_ACCOUNT_INDEX));
                tabManager.switchTo(tabManager.content, accountContent);
                updateMenuIcons(TAB_ACCOUNT_INDEX);

                selectedTab = TAB_ACCOUNT_INDEX;
                break;

            default:
                break;
        }

        // A statistic is sent for every click, live and unknown ids included; any failure is
        // logged and does not stop the tab switch.
        try {
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");
            model.setMap(statisticsMap);
            BFTVStatisticsManager.getInstance().sendMsg(model);
        } catch (Throwable ex) {
            Logger.errorMessage(ex.getMessage());
        }

        // Runs after selectedTab is updated, so the lock and the screen flag follow the tab just
        // chosen.
        updateDrawerLock();
        setKeepScreenOn(this.selectedTab == TAB_SUBSCRIPTION_INDEX);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCountEvent(ValueHolder event) {
        // A value above zero shows the account badge; zero or less hides it.
        if (event.getValue() > 0) {
            accountBadge.setVisibility(View.VISIBLE);
        } else {
            accountBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Subscription syncing on login is delegated to SubscriptionSyncHelper.
        SubscriptionSyncHelper.getInstance().handleLoginEvent(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onLogoutEvent(LogoutEvent event) {

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise, when ClickGuard.isFastClick reports false, a
        // toast asks for a second press; when it reports true, the default back handling runs.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!ClickGuard.isFastClick())
                Toast.show("再按一次退出程序");
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.errorMessage("-------MainActivity------onDestroy----->>>>>>");

        // Tears down what this screen or its features started: DLNA, the Wi-Fi receiver, RTC
        // streaming, the share API and the media server started in onCreate.
        DLNAManager.getInstance().stop();
        Discovery.get().unregisterWiFiReceiver(this);

        RTCMediaStreamingManager.deinit();
        UMShareAPI.get(this).release();

        MediaServerManager.stop();
    }

    /**
     * For index 2, icon 2 gets its selected image and icons 0, 1 and 3 get normal images; an index
     * outside 0 to 3 leaves every icon normal.
     */
    private void updateMenuIcons(int index) {
        for (int i = 0; i < menuIcons.length; i++) {
            if (i == index) {
                menuIcons[i].setImageResource(selectedIcons[i]);
            } else {
                menuIcons[i].setImageResource(normalIcons[i]);
            }
        }
    }

    /**
     * The category drawer can only be opened on the home tab; on other tabs it is locked closed.
     */
    private void updateDrawerLock() {
        if (selectedTab == TAB_HOME_INDEX) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Sets or clears the window flag so the screen does not dim while the flag is set.
     */
    private void setKeepScreenOn(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Toggles the start drawer: closes it when open, opens it otherwise.
     */
    @Override
    public void onError() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onCategoriesLoaded(List<Category> categorys) {
        // Expects at least one category, because categorys.get(0) below is called unchecked. The
        // first category is checked in the drawer and pushed to the home fragment.
        navAdapter.update(categorys);
        navAdapter.setCheckedPosition(0);
        selectCategory(categorys.get(0));
    }

    @Override
    public void onItemClick(RecyclerView parent, View item, int position) {
        // The item may be null; in that case only the statistic below is sent and no category is
        // selected.
        Category category = (Category) navAdapter.getItem(position);

        try {
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");

            HashMap<String, String> map = new HashMap<>();
            map.put("aid", "");
            map.put("atype", "");
            map.put("vtype", "");
            map.put("vid", "");
            map.put("ctype", "function");
            // The label carries the item position, so a tap on item 3 is reported as
            // "shouye_cat_3".
            map.put("ctitle", "shouye_cat_" + position);
            map.put("position_id", "");
            model.setMap(map);

            BFTVStatisticsManager.getInstance().sendMsg(model);
        } catch (Throwable ex) {
            Logger.errorMessage(ex.getMessage());
        }

        if (category != null) {
            selectCategory(category);
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Casts the home tab's fragment to CategorySelectListener, so the home fragment must implement
     * it.
     */
    private void selectCategory(Category category) {
        ((CategorySelectListener) tabManager.instance(tabManager.getTabs().get(TAB_HOME_INDEX))).onCategorySelected(category);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkInfoEvent(NetworkInfoEvent event) {
        // A null event is ignored; only a disconnected state shows the toast.
        if (event != null && !event.isConnected()) {
            Toast.show("网络连接异常，请检查您的网络状态");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share and login flows started from here get
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void registerPresenter() {
        // Registers this activity with ChatNavigator, which showLiveSettings also uses.
        ChatNavigator.getInstance().register(this);
    }

    /**
     * Request code 1: granting the camera permission needs no action here.
     */
    @PermissionGrant(1)
    public void onCameraPermissionGranted() {
    }

    @PermissionDenied(1)
    public void onCameraPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result by request code to the methods annotated with
        // PermissionGrant or PermissionDenied, that is codes 1 and 4 here.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showLiveSettings() {
        ChatNavigator.getInstance().showLiveSettings(this);
    }

    /**
     * Request code 4: once the live permission is granted, LiveActivity starts.
     */
    @PermissionGrant(4)
    public void onLivePermissionGranted() {
        LiveActivity.start(this);
    }

    @PermissionDenied(4)
    public void onLivePermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

}
