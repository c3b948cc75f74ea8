/*
 * Binds a contact to a row that offers add and call buttons. onBindedView runs first to look up
 * the views and attach this holder as the click listener on both buttons. bindData then casts each
 * item and calls bindContact, which sets the avatar, name, call number and the add icon from the
 * relationship code. A final check against the signed-in account hides the add button on the
 * user's own entry.
 */
package com.cyveto.fengmi.lib.webcom.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactAddHolder extends BaseViewHolder {
    private View rootView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView idView;
    private ImageView addButton;
    private ImageView callButton;

    @Override
    public void bindData(Object entity) {
        this.bindContact((WebcomContacts) entity);
    }

    public ContactAddHolder(View itemView, ViewHolder.OnRecyclerItemClickListener itemListener, ViewHolder.OnRecyclerItemChildClickListener clickListener) {
        super(itemView, itemListener, clickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        rootView = itemView;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.contact_avatar);
        nameView = (TextView) itemView.findViewById(R.id.user_name);
        idView = (TextView) itemView.findViewById(R.id.user_id);
        // Only the add and call buttons report clicks; the row view gets no listener here.
        addButton = (ImageView) itemView.findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
        callButton = (ImageView) itemView.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);
    }

    public void bindContact(WebcomContacts contacts) {
        // contacts must not be null, because its fields are read without a check. A null avatar
        // becomes an empty string before parsing.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(contacts.avatar));
        avatarView.setImageURI(uri);
        if (!TextUtils.isEmpty(contacts.nickname)) {
            nameView.setText(contacts.nickname);

        } else {
            nameView.setText("未知");
        }

        // An empty call number leaves the bare ID label with no value.
        if (!TextUtils.isEmpty(contacts.callnum))
            idView.setText("ID:" + contacts.callnum);
        else
            idView.setText("ID");

        // 按关系状态设置添加按钮图标
        if ("2".equals(contacts.relationship)) {

            // Codes 1 and 2 both show the already-added icon, and codes 0 and 3 show the not-added
            // icon. Any other code, including null, leaves the icon from the previous bind. The
            // visibility set in each branch is always overridden by the account check below.
            addButton
                    .setImageResource(R.drawable.webcom_already_add_button);
            addButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(contacts.relationship)) {

            addButton.setVisibility(View.VISIBLE);
            addButton
                    .setImageResource(R.drawable.webcom_already_add_button);
        } else if ("3".equals(contacts.relationship)) {

            addButton
                    .setImageResource(R.drawable.webcom_no_add_button);

            addButton.setVisibility(View.VISIBLE);

        } else if ("0".equals(contacts.relationship)) {

            addButton
                    .setImageResource(R.drawable.webcom_no_add_button);

            addButton.setVisibility(View.VISIBLE);
        }

        // With no signed-in account or an empty uid, the button stays visible.
        UserBean user = AccountManager.getInstance().getUser();
        // 联系人是当前账号本人时不显示添加按钮
        if (user != null && (!TextUtils.isEmpty(user.uid)) && user.uid.equals(contacts.uid)) {

            addButton.setVisibility(View.GONE);
        } else {
            // Visibility is reset for every other contact because a recycled row may still be
            // hidden from an earlier self entry.
            addButton.setVisibility(View.VISIBLE);
        }

    }
}
