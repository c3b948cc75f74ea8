package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.remote.RemoteAdapter;
import com.cyveto.fengmi.remote.client.RemoteClient;
import com.veltetia.upnp.UpnpControlPoint;

/**
 * The key pad page of RemoteActivity: the remote's key pad, its keys sent to the chosen TV.
 */
public class RemoteControlFragment extends com.cyveto.fengmi.remote.RemoteControlFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is read once, when the view is made; a device chosen later does not reach this
        // key pad.
        setKeyListener(new RemoteAdapter(RemoteClient.create(getContext(), UpnpControlPoint.getInstance().getDeviceHost(), 21367)));
    }
}
