/*
 * Hosts the TV remote screen: the layout's TVControlFragment holds the keys, while this activity
 * handles the title bar, device picking and connection callbacks. It registers itself with
 * AppManager as both device and error listener in onCreate and removes both in onDestroy. Open and
 * action callbacks update the shared RemotePlayer state, errors show a Snackbar, and a closed
 * connection finishes the screen.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayErrorListener;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.RemotePlayer;
import com.veltetia.airplay.model.Action;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.guide.GuideRemoteActivity;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;

import java.util.ArrayList;

import org.java_websocket.handshake.ServerHandshake;

public class TVControlActivity extends AppCompatActivity implements View.OnClickListener, AirPlayDeviceListener, AirPlayErrorListener {

	private RemotePlayer remotePlayer;
	TextView selectMediaRouter;
	RoutersDialog routersDialog;

	public static void start(Context context) {
		context.startActivity(new Intent(context, TVControlActivity.class));
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_control);
        initTitleBar();
        selectMediaRouter = (TextView) findViewById(R.id.select_mediarouter);
        selectMediaRouter.setOnClickListener(this);
        // The player comes from the AirPlayManager singleton; onOpen and onAction change its
        // state.
        remotePlayer = AirPlayManager.getInstance().getRemotePlayer();

		// The casts pick the addListener overload for each interface; onDestroy undoes both
		// registrations.
		AppManager.getInstance().addListener((AirPlayDeviceListener) this);
        AppManager.getInstance().addListener((AirPlayErrorListener) this);


		// The guide opens on top whenever the flag says it has not been shown; this activity never
		// sets that flag.
		if(!AppSettings.getInstance().isRemoteGuideShown())
			GuideRemoteActivity.start(this);
	}

	private void initTitleBar() {
		TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
		if (titlebar == null) {
			return;
		}
		titlebar.setTitle("云海TV遥控器");
		titlebar.bindButton(R.id.Back, this);

		TextView tvNext = titlebar.addRightButton(R.id.Next, R.mipmap.ic_tv_control_change_mode);
		tvNext.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.select_mediarouter:
                // The dialog is built once and reused, but the device list is fetched anew from
                // Discover on every click, so devices found since the last opening appear.
                if(null==routersDialog){
                    routersDialog = createRoutersDialog();
                }

                ArrayList<Device> devices = Discover.getInstance().getDevicesList();

                routersDialog.show(devices);
                break;

			case R.id.Next:
				// Depends on the layout holding a TVControlFragment under
				// R.id.fragment_tv_control; the title button toggles it between the key pad and
				// the swipe panel.
				TVControlFragment fragment = (TVControlFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tv_control);
				fragment.switchControlMode();
				break;
        }
    }

    @Override
    public void onError(Exception e) {
        Snackbar.make(getWindow().getDecorView(),"连接失败!\n请确保电视端运行正常!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClose(int id, String message, boolean share) {
        finish();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        remotePlayer.setState(RemotePlayer.Player.PLAYING);
    }

    /**
     * Assigns the field as well as returning it; the item, dismiss and show listeners each receive
     * this activity.
     */
    private RoutersDialog createRoutersDialog() {
        routersDialog = new RoutersDialog(TVControlActivity.this);
        routersDialog.setTitle("选择设备");
        routersDialog.setOnItemClickListener(new RouterItemClickListener(this));
        routersDialog.setOnDismissListener(new RouterDismissListener(this));
        routersDialog.setOnShowListener(new RouterShowListener(this));
        return routersDialog;
    }

    @Override
    public void onAction(Action action, String value) {
        // The instanceof test passes for any non-null action, so it only guards against null.
        if (action instanceof Action) {
            // Codes 300 and 301 both mark the player as playing, and 300 first requests a fresh
            // status. 302 pauses, 304 clears the state to null, and other codes are ignored.
            switch (action.getCode()) {
                case 300:
                    remotePlayer.requestStatus();
                    remotePlayer.setState(RemotePlayer.Player.PLAYING);
                    Snackbar.make(getWindow().getDecorView(), "远程开始播放...", Snackbar.LENGTH_SHORT).show();
                    break;
                case 301:
                    remotePlayer.setState(RemotePlayer.Player.PLAYING);
                    Snackbar.make(getWindow().getDecorView(), "远程开始播放...", Snackbar.LENGTH_SHORT).show();
                    break;
                case 302:
                    remotePlayer.setState(RemotePlayer.Player.PASUE);
                    break;

                case 304:
                    remotePlayer.setState(null);
                    Snackbar.make(getWindow().getDecorView(), "远程播放已退出", Snackbar.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeListener((AirPlayErrorListener) this);
        AppManager.getInstance().removeListener((AirPlayDeviceListener) this);
    }
}
