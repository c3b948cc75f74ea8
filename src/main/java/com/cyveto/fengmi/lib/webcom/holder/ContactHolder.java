/*
 * Binds a contact to a row whose avatar, call, delete and comment buttons and root view all report
 * clicks through this holder. onBindedView wires these views once. bindData casts each item to a
 * contact and calls bindContact. That method shows either a device icon with delete and comment
 * hidden, or the contact's avatar with both buttons shown, then fills in the name and call number.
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
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactHolder extends BaseViewHolder {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView idView;
    private ImageView callButton;
    private Button deleteButton;
    private Button commentButton;
    private View rootView;

    @Override
    public void bindData(Object obj) {
        this.bindContact((WebcomContacts) obj);
    }

    public ContactHolder(View itemView, ViewHolder.OnRecyclerItemClickListener itemListener, ViewHolder.OnRecyclerItemChildClickListener clickListener) {
        super(itemView, itemListener, clickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.contact_avatar);
        avatarView.setClickable(true);
        avatarView.setOnClickListener(this);

        nameView = (TextView) itemView.findViewById(R.id.user_name);
        idView = (TextView) itemView.findViewById(R.id.user_id);

        callButton = (ImageView) itemView.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);

        deleteButton = (Button) itemView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        commentButton = (Button) itemView.findViewById(R.id.comment_button);
        commentButton.setOnClickListener(this);

        // Row clicks come from the root_view child, not from the item view passed in.
        rootView = itemView.findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

    }

    public void bindContact(WebcomContacts contact) {
        if (contact.isSameUserDifferentDevice()) {//自己的其他设备显示为电视图片，并隐藏删除、评论按钮
            avatarView.setImageResource(R.drawable.ic_webcom_device_tv);
            commentButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(contact.avatar));
            avatarView.setImageURI(uri);
            // Both buttons are shown again explicitly because a recycled row may have hidden them
            // for a device entry.
            commentButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        // The name falls back in this order: nickname with remark, nickname, remark alone, then
        // the placeholder text. For example, an empty nickname with a remark set shows just the
        // remark.
        if (!TextUtils.isEmpty(contact.nickname)) {
            if (!TextUtils.isEmpty(contact.remark))
                nameView.setText(contact.nickname + " (" + contact.remark + ")");
            else
                nameView.setText(contact.nickname);

        } else {
            if (!TextUtils.isEmpty(contact.remark))
                nameView.setText(contact.remark);
            else
                nameView.setText("未知");
        }

        // An empty call number shows the bare ID label.
        if (!TextUtils.isEmpty(contact.callnum))
            idView.setText("ID:" + contact.callnum);
        else
            idView.setText("ID");
    }
}
