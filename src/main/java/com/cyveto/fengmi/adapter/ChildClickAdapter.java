package com.cyveto.fengmi.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows report clicks on their child views (with the row's position) to a
 * CoverFlowListener.
 */
public abstract class ChildClickAdapter extends BaseAdapter {

	public interface CoverFlowListener {
		void onItemChildClick(int position, View childView, View parent);
	}

	private final CoverFlowListener listener;

	protected ChildClickAdapter(CoverFlowListener listener) {
		this.listener = listener;
	}

	/**
	 * The position is fixed when the row is bound; binding again replaces the listener.
	 */
	protected void setChildClick(final int position, final View parent, View child) {
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, taps do nothing.
				if (listener != null) listener.onItemChildClick(position, v, parent);
			}
		});
	}
}
