/*
 * The device list on this screen is fed two ways. A registry listener adds each newly seen device
 * that passes the filter, posting the work to the UI thread. A UITimer built with 30 clears the
 * list and restarts discovery when it starts, copies the discovery's own list into the adapter on
 * a tick, and shows either a retry hint or the list when it ends. Cancelling the timer runs the
 * same ending. A tap picks a socket or HTTP sender from the device's TV version, binds the device
 * and opens the control screen.
 */
package com.cyveto.fengmi.remoter.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.veltetia.upnp.extra.Filter;
import com.veltetia.upnp.model.CDevice;
import com.veltetia.upnp.model.DeviceDisplay;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.remoter.CyvetoSupport;
import com.cyveto.fengmi.remoter.HttpSender;
import com.cyveto.fengmi.remoter.OkBuilder;
import com.cyveto.fengmi.remoter.R;
import com.cyveto.fengmi.remoter.RemoteControlActivity;
import com.cyveto.fengmi.remoter.SenderImpl;
import com.cyveto.fengmi.remoter.SocketSender;
import com.cyveto.fengmi.remoter.UITimer;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Lists Cyveto TVs found by UPnP discovery and binds the chosen one as the remote control target.
 */
public class RemoterTVsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleBar mTitleBar;
    private View mScanView, mProgressView;
    private TextView mEmptyView;
    private android.widget.ListView mListView;
    private DevicesListAdapter mListAdapter;
    private Discovery mDiscovery;
    private IPComparator mComparatorByIP = new IPComparator();

    /**
     * Sends a click statistics event before starting. Any exception there is only logged, so the
     * activity still opens. NEW_TASK is set so a context that is not an activity can start it.
     */
    public static void launch(Context context) {
        try {
            //统计数据
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");
            HashMap<String, String> map = new HashMap();
            map.put("aid", "");
            map.put("atype", "");
            map.put("vtype", "");
            map.put("vid", "");
            map.put("ctype", "function");
            map.put("ctitle", "lunbo_touping");
            map.put("position_id", "");
            model.setMap(map);
            BFTVStatisticsManager.getInstance().sendMsg(model);
        } catch (Throwable e) {
            Logger.errorMessage(e.getMessage());
        }
        Intent it = new Intent(context, RemoterTVsActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Adapter changes are posted with runOnUiThread so the list is only touched from the UI
     * thread, whichever thread the registry reports on.
     */
    private DefaultRegistryListener iDefaultRegistryListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CDevice cDevice = new CDevice(device);
                    if (iFilter.check(device)) {
                        DeviceDisplay display = new DeviceDisplay(cDevice);
                        // Rows already in the list are skipped, using DeviceDisplay equality. The
                        // host from the descriptor URL is set only on newly added rows.
                        if (!mListAdapter.getList().contains(display)) {
                            display.setHost(((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL().getHost());
                            mListAdapter.getList().add(display);
                            mListAdapter.notifyDataSetChanged();

                            // If this device is the one already bound, its row is marked checked,
                            // so the earlier choice shows again.
                            Device boundDevice = DLNAManager.getInstance().getBoundDevice();
                            if (device.equals(boundDevice)) {
                                display.setChecked(true);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * The listener above refers to this filter even though it is declared later. That works
     * because the filter is only read when a callback runs, after all fields are set.
     */
    private Filter iFilter = new Filter() {
        @Override
        public boolean check(Device device) {
            return CyvetoSupport.isCyvetoTV(device);
        }
    };

    private UITimer iUITimer = new UITimer(30) {
        @Override
        public void onStart() {
            // Each start resets the hint and shows the progress and scan views again, so a retry
            // looks like the first search.
            mEmptyView.setText("正在搜索设备...");
            mProgressView.setVisibility(View.VISIBLE);
            mScanView.setVisibility(View.VISIBLE);

            mListAdapter.getList().clear();
            mListAdapter.notifyDataSetChanged();

            // Clearing known devices before searchAll makes a rescan list only devices that answer
            // this time.
            Discovery.get().removeAll();
            Discovery.get().searchAll();
        }

        @Override
        public void onTick(int count, int total) {

            // The adapter is replaced with the discovery's list only when total is 1. Other ticks
            // leave rows added by the listener as they are.
            if (total == 1) {
                ArrayList<DeviceDisplay> list = Discovery.get().getList();
                mListAdapter.update(list);
            }
        }

        @Override
        public void onCancel() {
            // A cancel ends in the same state as a finished scan, so the progress view is never
            // left visible.
            onFinish();
        }

        @Override
        public void onFinish() {
            Debug.anchor();
            mProgressView.setVisibility(View.INVISIBLE);

            // With no rows, the scan view stays visible with a tap-to-retry hint. Otherwise the
            // scan view is hidden and the list is redrawn.
            if (mListAdapter.isEmpty()) {
                mEmptyView.setText("未搜到设备，点击重新搜索");
            } else {
                mScanView.setVisibility(View.GONE);
                mListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setButtonIcon(R.id.Next, R.drawable.ic_remoter_refresh);
        mTitleBar.setOnClickListener(R.id.Back, this);
        mTitleBar.setOnClickListener(R.id.Next, this);
        mTitleBar.setTitle("选择设备");

        mScanView = findViewById(R.id.scanView);
        mProgressView = findViewById(R.id.progress);
        mEmptyView = (TextView) findViewById(R.id.empty);
        mEmptyView.setText("正在搜索设备...");

        mDiscovery = Discovery.get();
        // The listener is registered here so devices found by the first scan, started at the end
        // of onCreate, reach the list.
        mDiscovery.addDefaultRegistryListener(iDefaultRegistryListener);

        mListView = (android.widget.ListView) findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        mListAdapter = new DevicesListAdapter(this);
        mListView.setAdapter(mListAdapter);

        iUITimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Back) {
            onBackPressed();
        } else if (id == R.id.Next) {
            // The refresh button does nothing while a scan is running, so a second tap cannot
            // restart a search midway.
            if (!iUITimer.isRunning()) {
                iUITimer.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A plain search is sent each time the screen returns, without clearing the list.
        mDiscovery.search();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop runs onFinish, so the progress view is hidden when the user comes
        // back.
        iUITimer.cancel();
    }

    /**
     * Toggles scanning: a running scan is cancelled, otherwise a new one starts.
     */
    public void onScanEvent(View view) {
        if (iUITimer.isRunning()) {
            iUITimer.cancel();
        } else {
            iUITimer.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DeviceDisplay mDeviceDisplay = mListAdapter.getItem(position);
        final String host = mDeviceDisplay.getHost();

        // Non-Cyveto devices are rejected before any sender is set.
        if (!CyvetoSupport.isCyvetoTV(mDeviceDisplay.getOriginDevice())) {
            Toast.show("该设备暂不支持");
            return;
        }

        // The loading message stays up until a branch below either binds the device or gives up.
        final LoadingHelper mLoadingHelper = new LoadingHelper(this);
        mLoadingHelper.showMessage("尝试连接...");

        // Version 3.1 TVs are driven over a socket on a port the device advertises. All others use
        // HTTP on the fixed port 21367.
        if (CyvetoSupport.getTvVersion(mDeviceDisplay.getOriginDevice()).is_3_1()) {
            String value = CyvetoSupport.getCyvetoDeviceWebSocketPort(mDeviceDisplay.getOriginDevice());
            // An empty or bad port value closes the loading message and binds nothing.
            if (!TextUtils.isEmpty(value)) {
                int _value = -1;
                try {
                    _value = Integer.parseInt(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // -1 marks a port that failed to parse.
                if (_value == -1) {
                    mLoadingHelper.dismissLoading();
                    return;
                }
                // The sender, the builder and the bound device are all set before the control
                // screen is launched.
                SenderImpl.setSender(SocketSender.create(host, _value));
                SenderImpl.setBuilder(new OkBuilder());
                DLNAManager.getInstance().bindUnreal(mDeviceDisplay.getOriginDevice());
                // onItemClick already runs on the UI thread, so this runnable runs at once. It
                // closes the loading message, checks the row, opens the control screen and then
                // leaves this list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingHelper.dismissLoading();
                        mDeviceDisplay.setChecked(true);
                        RemoterTVsActivity.this.setTitle(mDeviceDisplay.getDevice().getFriendlyName());
                        RemoteControlActivity.launch(RemoterTVsActivity.this);
                        onBackPressed();
                    }
                });
            } else {
                mLoadingHelper.dismissLoading();
            }
        } else {
            // Same order as the socket path: sender, builder, bind, then the UI steps. Only the
            // transport and port differ.
            SenderImpl.setSender(HttpSender.create(host, 21367));
            SenderImpl.setBuilder(new OkBuilder());
            DLNAManager.getInstance().bindUnreal(mDeviceDisplay.getOriginDevice());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingHelper.dismissLoading();
                    mDeviceDisplay.setChecked(true);
                    RemoterTVsActivity.this.setTitle(mDeviceDisplay.getDevice().getFriendlyName());
                    RemoteControlActivity.launch(RemoterTVsActivity.this);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the registry listener is swapped out only as the activity
        // is torn down.
        mDiscovery.addDefaultRegistryListener(null);
    }

}
