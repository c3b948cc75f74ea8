/*
 * Binds one call-log entry to a list row. The base holder calls onBindedView once to look up the
 * child views and wire click listeners, then calls bindData for each entry, which casts it to the
 * call-log type and hands it to bindCallLog. Binding fills the avatar and name, or a fixed device
 * icon and label when the caller is the signed-in account. It also sets the call number, a status
 * icon and id colour from the dialing, connected or other state, an optional duration line and a
 * formatted start time. The account singleton is read again on every bind.
 */
package com.cyveto.fengmi.lib.webcom.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;

public class CallLogHolder extends BaseViewHolder {
	private View rootView;
	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView idView;
	private ImageView callStatusIcon;
	private TextView callDurationView;
	private TextView callTimeView;
	private View callDurationIcon;
	private Button deleteButton;

	@Override
	public void bindData(Object entity) {
		// The cast throws ClassCastException for any item that is not a call log, while null
		// passes through and binds nothing.
		this.bindCallLog((WebcomCallLog) entity);
	}

	public CallLogHolder(View itemView, ViewHolder.OnRecyclerItemClickListener itemListener, ViewHolder.OnRecyclerItemChildClickListener clickListener) {
		super(itemView, itemListener, clickListener);
	}

	@Override
	public void onBindedView(View itemView) {
		this.rootView = itemView;
		avatarView = (SimpleDraweeView) itemView.findViewById(R.id.contact_avatar);
		avatarView.setClickable(true);
		// The avatar, delete button and row root all use this holder as their click listener, so
		// the base class handling receives each click with its own view.
		avatarView.setOnClickListener(this);

		nameView = (TextView) itemView.findViewById(R.id.user_name);
		idView = (TextView) itemView.findViewById(R.id.user_id);

		callStatusIcon = (ImageView) itemView.findViewById(R.id.call_status);
		callDurationView = (TextView) itemView.findViewById(R.id.call_duration);
		callTimeView = (TextView) itemView.findViewById(R.id.call_time);
		callDurationIcon = itemView.findViewById(R.id.call_duration_icon);
		deleteButton = (Button) itemView.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);

		// rootView first holds the whole item view and is then replaced by the root_view child,
		// which is the view that receives row clicks.
		rootView = itemView.findViewById(R.id.root_view);
		rootView.setOnClickListener(this);
	}

	public void bindCallLog(WebcomCallLog entity) {
		// A null entry leaves every view showing what it held before.
		if (entity != null) {
			WebcomContacts user = entity.user;
			// With no user, the avatar, name and id text are not touched, and only status,
			// duration and time are set.
			if (user != null) {

				// self is null when no account is signed in, and the check below then falls
				// through to the contact branch.
				UserBean self = AccountManager.getInstance().getUser();
				// 自己账号的设备显示为“我的电视”
				if (!TextUtils.isEmpty(user.uid) && (self != null && (!TextUtils.isEmpty(self.uid)) && user.uid.equals(self.uid))) {
					avatarView.setImageResource(R.drawable.ic_webcom_device_tv);
					nameView.setText("我的电视");
				} else {
					Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
					avatarView.setImageURI(uri);

					// The name falls back in this order: nickname with the remark in parentheses,
					// then nickname alone, then the placeholder text. A remark without a nickname
					// is not shown.
					if (!TextUtils.isEmpty(user.nickname)) {
						if (!TextUtils.isEmpty(user.remark))
							nameView.setText(user.nickname + " (" + user.remark + ")");
						else
							nameView.setText(user.nickname);
					} else
						nameView.setText("未知");
				}

				if (!TextUtils.isEmpty(user.callnum))
					idView.setText("ID:" + user.callnum);
				else
					idView.setText("未知");
			}

			// Exactly one status branch runs, and dialing takes precedence over connected.
			// Anything else gets the missed icon and the missed text colour. The colour is set in
			// every branch because rows are recycled.
			if (entity.isDialing()) {// 正在呼叫
				if (idView != null)
					idView.setTextColor(getContext().getResources().getColor(R.color.call_log_text));

				callStatusIcon.setImageResource(R.drawable.ic_webcom_outgoing);
			} else if (entity.isCallConnected()) {// 已接通
				callStatusIcon.setImageResource(R.drawable.ic_webcom_incoming);

				if (idView != null)
					idView.setTextColor(getContext().getResources().getColor(R.color.call_log_text));
			} else {
				callStatusIcon.setImageResource(R.drawable.ic_webcom_incoming_missed);

				if (idView != null)
					idView.setTextColor(getContext().getResources().getColor(R.color.incoming_missed_text));
			}

			// time is parsed as a number. A duration of zero or below hides both the label and its
			// icon, and INVISIBLE keeps their layout space so the row does not shift.
			long duration = ParseUtils.toLong(entity.time);

			if (duration > 0) {
				callDurationView.setText(String.format("通话时长:%s", TimeFormatUtils.formatDuration(duration)));
				callDurationView.setVisibility(View.VISIBLE);
				callDurationIcon.setVisibility(View.VISIBLE);
			} else {
				callDurationIcon.setVisibility(View.INVISIBLE);
				callDurationView.setVisibility(View.INVISIBLE);
			}

			// Only a non-empty start time is parsed and formatted; otherwise the placeholder text
			// is shown.
			if (!TextUtils.isEmpty(entity.starttime)) {
				long startTime = ParseUtils.toLong(entity.starttime);
				callTimeView.setText(TimeFormatUtils.formatSmartDate(startTime));
			} else
				callTimeView.setText("未知");
		}
	}
}
