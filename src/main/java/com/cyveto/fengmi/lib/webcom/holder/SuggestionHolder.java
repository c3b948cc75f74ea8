/*
 * Binds a suggested contact to a row. The title shows mobilename and a formatted second line shows
 * the nickname, with call and add buttons that report clicks through this holder. bindData casts
 * each item and calls bindContact, which also passes the relationship to updateRelation.
 * updateRelation can be called on its own to refresh only the add icon.
 */
package com.cyveto.fengmi.lib.webcom.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.CodeChecks;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;

public class SuggestionHolder extends BaseViewHolder {

	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView idView;
	private ImageView callButton;
	private ImageView addButton;

	@Override
	public void bindData(Object obj) {
		this.bindContact((WebcomContacts) obj);
	}

	public SuggestionHolder(View itemView, ViewHolder.OnRecyclerItemClickListener itemListener,
			ViewHolder.OnRecyclerItemChildClickListener clickListener) {
		super(itemView, itemListener, clickListener);
	}

	@Override
	public void onBindedView(View itemView) {
		avatarView = (SimpleDraweeView) itemView.findViewById(R.id.contact_avatar);
		nameView = (TextView) itemView.findViewById(R.id.user_name);
		idView = (TextView) itemView.findViewById(R.id.user_id);
		callButton = (ImageView) itemView.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		addButton = (ImageView) itemView.findViewById(R.id.add_button);
		addButton.setOnClickListener(this);
	}

	public void bindContact(WebcomContacts contact) {
		// contact must not be null. A null avatar is parsed as an empty string.
		Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(contact.avatar));
		avatarView.setImageURI(uri);
		nameView.setText(contact.mobilename);

		idView.setText(String.format("风迷：%s", contact.nickname));
		updateRelation(contact.relationship);
	}

	public void updateRelation(String relation) {
		// A null or empty relation leaves the add icon from the previous bind; otherwise the icon
		// follows the result of CodeChecks.isFollowing.
		if (!TextUtils.isEmpty(relation)) {
			// 按关系状态切换添加按钮图标
			int drawalbeId = CodeChecks.isFollowing(relation) ? R.drawable.webcom_already_add_button : R.drawable.webcom_no_add_button;
			addButton.setImageResource(drawalbeId);
		}
	}
}
