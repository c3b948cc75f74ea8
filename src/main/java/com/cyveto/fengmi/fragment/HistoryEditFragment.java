package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.view.View;

/**
 * Base of the list fragments with an edit mode (favourites, history): the host's edit button and
 * bottom bar act on the list through these methods, and the list calls the host back through Host.
 */
public abstract class HistoryEditFragment extends BaseFragment2 {

    /** The screen holding the list: shows its edit button and follows the list's edit mode. */
    public interface Host {
        void setEditEnabled(boolean enabled);

        void onEditModeChanged(boolean editMode);
    }

    Host host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Host, or attaching throws ClassCastException.
        host = (Host) activity;
    }

    /** A bottom-bar view: the host's when the host lays out its own bar (placed before the list), else the list's. */
    View barView(View view, int id) {
        // The activity is searched first, so the host's bar with the same id wins over the list's.
        View hosts = getActivity().findViewById(id);
        return hosts != null ? hosts : view.findViewById(id);
    }

    public abstract int getItemCount();

    public abstract void toggleEditMode();

    public abstract void selectAll();

    public abstract void deleteSelected();
}
