/*
 * Lists the actors related to the actor in the arguments, by name, and opens a tapped actor's
 * page. The names go to the list adapter and the beans to a parallel list, so both share one
 * index.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.activity.ActorMainActivity;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.ActorApi;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Actors related to the actor (under "actorBean"); a tap opens that actor's page.
 */
public class RelatedActorsFragment extends ListFragment {
    /**
     * Kept in step with the adapter: each actor is added here and its name added to the adapter
     * together.
     */
    private final List<ActorBean> actors = new ArrayList<ActorBean>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Holds names only; taps look up the bean by the same position in actors.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        setListAdapter(adapter);
        setEmptyText("暂无相关影人");
        // The actor id is read from the arguments through ActorInfoFragment.actorId.
        new ActorApi().related(ActorInfoFragment.actorId(getArguments()), new ObjectCallback<Package<List<ActorBean>>>() {
            @Override
            public void onSuccess(Package<List<ActorBean>> result) {
                // Returns early if the fragment has left its activity before the reply.
                if (!isAdded()) return;
                // A failed or empty reply adds nothing, so the empty text shows.
                if (result != null && result.is200() && result.getData() != null) {
                    for (ActorBean actor : result.getData()) {
                        actors.add(actor);
                        adapter.add(actor.name);
                    }
                }
                setListShown(true);
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 maps to the first actor added, matching the first name in the adapter.
        ActorMainActivity.start(getActivity(), actors.get(position));
    }
}
