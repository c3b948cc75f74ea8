package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.RemoteActivity;
import com.cyveto.fengmi.library.utils.TimeUtils;
import com.cyveto.fengmi.view.fragment.BaseFragment;

/**
 * The detail page of RemoteActivity: the video playing on the TV, its title and where it was
 * when it went to the TV.
 */
public class RemoteDetailFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold the title and position under RemoteActivity's keys, and there
        // must be arguments at all. A missing position reads as 0.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.Title)).setText(args.getString(RemoteActivity.EXTRA_TITLE));
        ((TextView) view.findViewById(R.id.time_current)).setText(TimeUtils.formatTime(args.getInt(RemoteActivity.EXTRA_POSITION)));
    }
}
