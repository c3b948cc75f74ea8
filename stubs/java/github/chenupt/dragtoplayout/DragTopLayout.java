/*
 * Stand-in for DragTopLayout 1.2.1 (github.chenupt.dragtoplayout, not in the registry): a vertical
 * layout whose first child is the top panel and second the content. The panel is shown or hidden by
 * toggleTopView (no drag animation); the listener hears each change.
 */
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DragTopLayout extends LinearLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        void onRefresh();
    }

    private PanelState state = PanelState.EXPANDED;
    private PanelListener listener;
    private boolean touchMode = true;

    public DragTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public DragTopLayout listener(PanelListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether a drag may move the panel now. */
    public DragTopLayout setTouchMode(boolean touchMode) {
        // Stored only: this stub handles no touch at all, unlike DragTopLayout, where false stops
        // a drag from moving the panel.
        this.touchMode = touchMode;
        return this;
    }

    public boolean isTouchMode() {
        return touchMode;
    }

    public PanelState getState() {
        return state;
    }

    public void toggleTopView() {
        state = state == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED;
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(state == PanelState.EXPANDED ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onSliding(state == PanelState.EXPANDED ? 1f : 0f);
            listener.onPanelStateChanged(state);
        }
    }
}
