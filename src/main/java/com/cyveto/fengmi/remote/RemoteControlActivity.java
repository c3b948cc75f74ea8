/*
 * Hosts RemoteControlFragment as a TV remote and routes its key events to a RemoteClient. The
 * client targets the current UPnP device's host on port 21367 through a RemoteAdapter. The binding
 * is rebuilt in onCreate and again in onNewIntent, so a new intent makes the next key press go to
 * whatever host the control point reports then. The guide screen opens on top until the preference
 * says it has been shown. The title opens the device list in keyboard mode, and Stitch toggles the
 * fragment's input mode.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltetia.upnp.UpnpControlPoint;
import com.cyveto.fengmi.PrefsManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.guide.GuideRemoteActivity;
import com.cyveto.fengmi.remote.client.RemoteClient;

public class RemoteControlActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView titleView;

    /**
     * No "isVr" extra is set here, so the VR view stays hidden.
     */
    public static void startRemote(Context context) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    public static void startRemoteWithVr(Context context,boolean vr) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isVr",vr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        initViews();

        if (!PrefsManager.getInstance().hasShownRemoteGuide()) {
            // The guide is launched without waiting for it, and the remote binding below still
            // runs.
            GuideRemoteActivity.start(this);
        }
        bindRemoteFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindRemoteFragment();
    }

    private void bindRemoteFragment() {
        UpnpControlPoint controlPoint = UpnpControlPoint.getInstance();
        // A new client and adapter are built on each call, using the host reported by the control
        // point at that moment.
        RemoteClient remoteClient = RemoteClient.create(this, controlPoint.getDeviceHost(), 21367);
        RemoteAdapter adapter = new RemoteAdapter(remoteClient);
        // Expects the fragment declared in the layout to exist; a missing fragment would make
        // setKeyListener throw.
        RemoteControlFragment controlFragment = (RemoteControlFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tv_control);
        controlFragment.setKeyListener(adapter);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        titleView = (TextView) findViewById(R.id.Title);
        titleView.setOnClickListener(this);

        findViewById(R.id.Back).setOnClickListener(this);
        findViewById(R.id.Stitch).setOnClickListener(this);
        // The VR view is visible only when started through startRemoteWithVr with true.
        findViewById(R.id.VR).setVisibility(getIntent().getBooleanExtra("isVr", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Title: { // 键盘
                DLNADevicesActivity.start(this, "action.request.keyboard.remote");
                break;
            }
            case R.id.Back: { // 返回
                finish();
                break;
            }
            case R.id.Stitch: {
                ((RemoteControlFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tv_control)).toggleInputMode();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
