/*
 * Shows an actor's profile fetched from the server by id. newInstance keeps the caller's arguments
 * as they are; actorId pulls the id out of them whichever form they hold, and ActorFilmsFragment
 * reuses it. The layout is inflated first and its fields are filled in when the detail reply
 * arrives.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.ActorBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.ActorApi;
import com.veltetia.http.callback.ObjectCallback;

/**
 * An actor's profile: name, birthday, area and introduction. The actor comes under "data" (the
 * details page) or "actorBean" (the tabs page); the profile is then loaded by its id.
 */
public class ActorInfoFragment extends Fragment {

    public static ActorInfoFragment newInstance(Bundle args) {
        ActorInfoFragment fragment = new ActorInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The actor's id from either argument. */
    static String actorId(Bundle args) {
        // No arguments means no id; the detail request is then made with null.
        if (args == null) return null;
        // The "data" form, a Serializable of the library ActorBean, is checked first and wins when
        // both arguments are present.
        if (args.getSerializable("data") instanceof ActorBean) return ((ActorBean) args.getSerializable("data")).id;
        Parcelable bean = args.getParcelable("actorBean");
        // The "actorBean" form is a Parcelable of the other ActorBean class; anything else under
        // that key gives null.
        return bean instanceof com.cyveto.fengmi.bean.ActorBean ? ((com.cyveto.fengmi.bean.ActorBean) bean).id : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actor_info, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        new ActorApi().detail(actorId(getArguments()), new ObjectCallback<Package<ActorBean>>() {
            @Override
            public void onSuccess(Package<ActorBean> result) {
                // Replies after the fragment is detached, and any null, non-200 or data-less
                // package, are ignored, leaving the layout's own placeholder text.
                if (!isAdded() || result == null || !result.is200() || result.getData() == null) return;
                ActorBean actor = result.getData();
                ((TextView) view.findViewById(R.id.name)).setText(actor.name);
                ((TextView) view.findViewById(R.id.info)).setText(actor.birthday + "  " + actor.area);
                ((TextView) view.findViewById(R.id.desc)).setText(actor.intro);
            }
        });
    }
}
