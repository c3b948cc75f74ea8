package com.cyveto.fengmi.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * A fragment that gets the host's key events while it is resumed: it registers itself with a host
 * implementing KeyEventListener on resume and leaves on pause. Subclasses override the key
 * methods they handle; the rest return false.
 */
public class KeyEventFragment extends Fragment implements KeyEvent.Callback {

    public interface KeyEventListener {
        void setKeyEventCallback(KeyEvent.Callback focusedCallback, KeyHandler keyHandler);

        void removeKeyEventCallback(KeyEvent.Callback focusedCallback);
    }

    /** The handler registered with this fragment; none by default. */
    protected KeyHandler getKeyHandler() {
        // Subclasses that do not override this register a null handler.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only KeyEventListener hosts get a registration.
        if (getActivity() instanceof KeyEventListener) {
            ((KeyEventListener) getActivity()).setKeyEventCallback(this, getKeyHandler());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving on pause stops a paused fragment from taking keys.
        if (getActivity() instanceof KeyEventListener) {
            ((KeyEventListener) getActivity()).removeKeyEventCallback(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False leaves every key to the host.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }
}
