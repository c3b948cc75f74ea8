/*
 * Shows the "videoDetailBean" video's information in a VideoInfoFrame, wrapped in a ScrollView so
 * text longer than the page can scroll.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.view.VideoInfoFrame;

/**
 * 基本信息 page of the full details: the video's description.
 */
public class DetailInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoBean video = getArguments().getParcelable("videoDetailBean");
        VideoInfoFrame infoFrame = new VideoInfoFrame(getContext());
        infoFrame.setVideo(video);
        ScrollView scrollView = new ScrollView(getContext());
        // The frame is the ScrollView's only child, the one child a ScrollView allows.
        scrollView.addView(infoFrame);
        return scrollView;
    }
}
