/*
 * Array adapter for the actor grid. The base class inflates or reuses each cell, then the name and
 * avatar are set from the ActorBean, with the avatar loaded through the ActorUI's image loader.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.ActorBean;

import java.util.List;

/**
 * Grid cells of the actor frame: avatar and name.
 */
class ActorAdapter extends ArrayAdapter<ActorBean> {
    private final ActorUI actorUI;
    /**
     * Kept so that getView can find the same text view the base class was given and overwrite it
     * with the actor's name.
     */
    private final int textViewResourceId;

    ActorAdapter(ActorUI actorUI, Context context, int resource, int textViewResourceId, List<ActorBean> actors) {
        super(context, resource, textViewResourceId, actors);
        this.actorUI = actorUI;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the cell and writes getItem(position).toString() into
        // the text view. The lines below replace that text with the name and set the avatar URL.
        View view = super.getView(position, convertView, parent);
        ActorBean actor = getItem(position);
        ((TextView) view.findViewById(textViewResourceId)).setText(actor.name);
        ((NetworkImageView) view.findViewById(R.id.image)).setImageUrl(actor.avatar, actorUI.imageLoader);
        return view;
    }
}
