/*
 * A plain Dialog holding one ListView and pinned to the bottom of its window. Callers build an
 * adapter, set it, then set an item listener, which the dialog wraps so that it closes before the
 * caller's listener runs.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Menu dialog at the bottom of the screen: a list of actions; a tap runs the listener and closes it.
 */
public class ActionDialog extends Dialog {

    /** A menu item was tapped (which = its index). */
    public interface ActionDialogListener {
        void onMenuItemClick(ActionDialog dialog, android.view.View view, int which);
    }
    private final ListView listView;

    public ActionDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ArrayAdapter<String> createAdapter(String[] items) {
        // Copies the array into an ArrayList because the list from Arrays.asList is fixed-size,
        // and the adapter's add and remove would throw on it.
        return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new java.util.ArrayList<String>(java.util.Arrays.asList(items)));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ActionDialog setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Dismissed first, so the caller's listener runs with this dialog already closed.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        return this;
    }
}
