/*
 * Builds the stills page from the "pic" argument, turning each list entry into a full image
 * address and handing them to a StillsFrame that loads them through the shared image loader.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.bean.VideoPicBean;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.view.StillsFrame;

/**
 * 剧照 page of the full details: the stills, each address the cdn joined with the item.
 */
public class DetailStillsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoPicBean pic = (VideoPicBean) getArguments().getSerializable("pic");
        StillsFrame stillsFrame = new StillsFrame(getContext());
        stillsFrame.setImageLoader(ImageLoaderHolder.getInstance().getImageLoader());
        // A missing pic or a missing list shows the empty message; an empty array gives the frame
        // no stills.
        if (pic != null && pic.list != null) {
            String[] stills = new String[pic.list.length];
            for (int i = 0; i < stills.length; i++) {
                // Plain concatenation: cdn "a/" and item "b.jpg" give "a/b.jpg", so any separator
                // has to be part of the cdn or the item already.
                stills[i] = pic.cdn + pic.list[i];
            }
            stillsFrame.setStills(stills);
        } else {
            stillsFrame.getMessageView().showEmpty();
        }
        return stillsFrame;
    }
}
