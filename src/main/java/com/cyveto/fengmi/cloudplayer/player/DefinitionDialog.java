package com.cyveto.fengmi.cloudplayer.player;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Definition picker: lists the definitions, the selected one checked; a tap is told to the listener.
 */
public class DefinitionDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface OnDefinitionSelectListener {
        void onDefinitionSelect(String definition);
    }

    private final ListView listView;
    private List<String> definitions;
    private OnDefinitionSelectListener listener;

    public DefinitionDialog(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setOnDefinitionSelectListener(OnDefinitionSelectListener l) {
        listener = l;
    }

    public void setDefinitions(List<String> definitions, String selected) {
        this.definitions = definitions;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, definitions));
        listView.setItemChecked(definitions.indexOf(selected), true);
    }

    public void showAt(View anchor) {
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) listener.onDefinitionSelect(definitions.get(position));
    }
}
