package com.cyveto.fengmi.videobrowser;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyveto.fengmi.fragment.WebLinksFragment;

/**
 * The recommended links dropped over the page (in the browser's white cover) while the address
 * is edited.
 */
class LinksPopup {

    LinksPopup(Context context, ViewGroup container, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(new WebLinksFragment.LinkAdapter(context));
        list.setOnItemClickListener(listener);
        // The list is added to the container each time one is built. This object keeps no
        // reference, so removal goes through the container.
        container.addView(list);
    }
}
