/*
 * Shows the actor's photo as a centre-cropped image and fades it as the hosting pager scrolls. The
 * image address is the "data" argument's avatar passed through ImageUrls.addImageWidth;
 * onPageScroll, called by the host, sets the photo's alpha from the scroll offset.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.lib.base.image.ImageUrls;
import com.cyveto.fengmi.library.bean.ActorBean;

/**
 * The actor's photo (the actor under "data"), which fades as the page moves on to the info.
 */
public class ActorPhotoFragment extends Fragment {
    private NetworkImageView photo;

    public static ActorPhotoFragment newInstance(Bundle args) {
        ActorPhotoFragment fragment = new ActorPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in photo so onPageScroll can reach it; until onCreateView runs it is null and
        // scrolling changes nothing.
        photo = new NetworkImageView(getActivity());
        photo.setId(R.id.actor_photo_header);
        photo.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // Missing arguments or a missing "data" actor leave the image empty instead of failing.
        ActorBean actor = getArguments() == null ? null : (ActorBean) getArguments().getSerializable("data");
        if (actor != null) {
            photo.setImageUrl(ImageUrls.addImageWidth(actor.avatar), ImageLoaderHolder.getInstance().getImageLoader());
        }
        return photo;
    }

    public void onPageScroll(int page, int positionOffsetPixel, float positionOffset) {
        if (photo != null) {
            // On page 1 the photo dims as the offset grows, e.g. offset 0.25 gives alpha 0.75; on
            // any other page the alpha equals the offset, so 0.25 gives 0.25.
            photo.setAlpha(page == 1 ? 1 - positionOffset : positionOffset);
        }
    }
}
