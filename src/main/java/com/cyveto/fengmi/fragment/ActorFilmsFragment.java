/*
 * Loads the actor's films once the view exists and shows their names in a plain list. The actor id
 * comes from ActorInfoFragment.actorId over this fragment's arguments, so either argument form
 * works, and the list stays in its loading state until the reply arrives.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.ActorApi;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;

/**
 * The actor's films (the actor under "actorBean"), by name.
 */
public class ActorFilmsFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        setListAdapter(adapter);
        setEmptyText("暂无作品");
        new ActorApi().films(ActorInfoFragment.actorId(getArguments()), new ObjectCallback<Package<Page<VideoBean>>>() {
            @Override
            public void onSuccess(Package<Page<VideoBean>> result) {
                // A reply that comes after the fragment left its activity is dropped, so the
                // detached list is not touched.
                if (!isAdded()) return;
                if (result != null && result.is200() && result.getData() != null && result.getData().getList() != null) {
                    for (VideoBean video : result.getData().getList()) adapter.add(video.name);
                }
                // Shown even when the reply had no usable list, so the empty text "暂无作品" takes the
                // place of the progress spinner.
                setListShown(true);
            }
        });
    }
}
