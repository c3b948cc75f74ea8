package com.cyveto.fengmi.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.widget.ActionDialog;

/**
 * What to do with an episode added to a list: the chosen action's index goes to the listener.
 */
public class SeriesActionDialog extends ActionDialog {

    public interface OnActionListener {
        void onAction(int action);
    }

    public SeriesActionDialog(Context context) {
        super(context);
        setTitle("添加到片单");
        setAdapter(createAdapter(new String[]{"添加到片单"}));
    }

    /**
     * The action is the tapped row's index, and only index 0 exists. listener must be non-null
     * because it is called unchecked.
     */
    public void setOnActionListener(final OnActionListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onAction(position);
            }
        });
    }
}
