/*
 * Shows a list holding both headers (item type 1) and contacts, set whole through setList, which
 * redraws. Headers are disabled so they take no list clicks. Each contact row wires its button to
 * the InviteListener with the row's position, and the listener decides what 查看 or 邀请 does.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.ContactBean;

import java.util.List;

/**
 * Phone contacts under their letter headers; each contact has a button: 查看 for an app user,
 * 邀请 (by SMS) for the others.
 */
public class ContactsAdapter extends BaseAdapter {

	public interface InviteListener {
		void onInviteClick(int position);
	}

	private final Context context;
	/**
	 * Not copied: the adapter shows the caller's list, and it counts as empty while the list is
	 * null.
	 */
	private List<ContactBean> list;
	private InviteListener inviteListener;

	public ContactsAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ContactBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<ContactBean> getList() {
		return list;
	}

	public void setOnInviteListener(InviteListener listener) {
		this.inviteListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ContactBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getItemType() == 1 ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only contact rows are enabled, so a tap on a header never reaches an item click
		// listener.
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactBean bean = getItem(position);
		if (bean.getItemType() == 1) {
			// The cast holds because headers have view type 1, so any recycled view reaching this
			// branch was a header too.
			TextView header = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.slim_coverflow_category_item, parent, false));
			header.setText(bean.getSelectionTitle());
			return header;
		}
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
		((TextView) row.findViewById(R.id.name)).setText(bean.getDesplayName());
		((TextView) row.findViewById(R.id.phone)).setText(bean.getUser() != null ? bean.getUser().nickname : bean.getPhoneNum());
		TextView invite = (TextView) row.findViewById(R.id.invite);
		invite.setText(bean.getUser() != null ? "查看" : "邀请");
		// The listener is set again on every bind so a recycled row reports its current position,
		// not the one it was first made for.
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inviteListener != null) inviteListener.onInviteClick(position);
			}
		});
		return row;
	}
}
