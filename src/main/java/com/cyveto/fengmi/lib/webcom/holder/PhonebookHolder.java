/*
 * Holds the phonebook entry row and its new-user badge; layout clicks go to the holder's listener,
 * and setNewUserCount updates the badge.
 */
package com.cyveto.fengmi.lib.webcom.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;

public class PhonebookHolder extends ViewHolder {

	private TextView newUserCountView;

	public PhonebookHolder(View itemView, OnRecyclerItemClickListener itemListener,
			OnRecyclerItemChildClickListener clickListener) {
		super(itemView, itemListener, clickListener);
	}

	@Override
	public void onBindedView(View itemView) {
		itemView.findViewById(R.id.layout_phonebook).setOnClickListener(this);
		newUserCountView = (TextView) itemView.findViewById(R.id.new_user_count);
	}

	public void setNewUserCount(int count) {
		Debug.out("WebcomContactPhonebookHolder setCount");
		// A positive count is shown, so 3 shows "3". Zero or a negative count clears the text and
		// hides the badge with GONE so it takes no space.
		if (count > 0) {
			newUserCountView.setText(String.valueOf(count));
			newUserCountView.setVisibility(View.VISIBLE);

		} else {
			newUserCountView.setText(null);
			newUserCountView.setVisibility(View.GONE);
		}
	}
}
