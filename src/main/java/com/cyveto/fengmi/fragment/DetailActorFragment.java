/*
 * Builds the actors page from the "actor" parcelable list argument, returning an ActorUI that
 * loads avatars through the shared image loader.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.view.ActorUI;

import java.util.ArrayList;

/**
 * 演员 page of the full details: the actors' avatars and names, or the empty message.
 */
public class DetailActorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<ActorBean> actors = getArguments().getParcelableArrayList("actor");
        ActorUI actorUI = new ActorUI(getContext());
        actorUI.setImageLoader(ImageLoaderHolder.getInstance().getImageLoader());
        // Only a missing list shows the empty message; an empty list is passed to setActors as it
        // is.
        if (actors != null) {
            actorUI.setActors(actors);
        } else {
            actorUI.getMessageView().showEmpty();
        }
        return actorUI;
    }
}
