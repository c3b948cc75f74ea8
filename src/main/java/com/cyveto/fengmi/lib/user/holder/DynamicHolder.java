/*
 * Binds a UserDynamic item into a row: a type icon picked from its ntype code, the content text, a
 * time string and, when the item carries a Channel, its name, a now-playing line and a cover
 * image. Views are looked up once in onBindedView; bindData casts each item to UserDynamic and
 * calls bindDynamic, which sets or clears every view it touches so a recycled row keeps no stale
 * data. Item and child click listeners go to the base holder, and the up and down views only have
 * their visibility set, through setVoteVisibility.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.UserDynamic;

public class DynamicHolder extends BaseViewHolder {

    protected View upView;
    protected View downView;

    private ImageView typeImageView;

    private TextView contentView;

    private ImageView coverView;
    private TextView videoNameView;
    private TextView playingView;
    private TextView timeView;

    private View markView;


    @Override
    public void bindData(Object data) {
        bindDynamic((UserDynamic) data);
    }

    public DynamicHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, ViewHolder.OnRecyclerItemChildClickListener childListener) {
        super(view, listener, childListener);
    }

    @Override
    public void onBindedView(View view) {

        typeImageView = (ImageView) view.findViewById(R.id.dynamic_type_image);

        contentView = (TextView) view.findViewById(R.id.dynamic_content);

        coverView = (ImageView) view.findViewById(R.id.cover);
        videoNameView = (TextView) view.findViewById(R.id.video_name);
        playingView = (TextView) view.findViewById(R.id.video_playing);
        timeView = (TextView) view.findViewById(R.id.start_time);

        markView = view.findViewById(R.id.mark);
        upView = view.findViewById(R.id.up);
        downView = view.findViewById(R.id.down);
    }

    public void bindDynamic(UserDynamic dynamic) {
        // A null item leaves the row untouched, so it keeps whatever was last bound to it.
        if (dynamic != null) {
            // Made visible first because an unknown type below sets it INVISIBLE, and a recycled
            // row may still carry that state.
            typeImageView.setVisibility(View.VISIBLE);

            String ntype = dynamic.ntype;
            // Codes are compared with the literal first, so a null ntype matches nothing and falls
            // to the last branch; codes 2 and 6 share one icon, 3 and 5 another, and 7, 8 and 9
            // all show the same icon.
            if ("1".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_start_carousel);

            } else if ("2".equals(ntype) || "6".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_start_live);

            } else if ("3".equals(ntype) || "5".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_update);

            } else if ("4".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_subscription);

            } else if ("7".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_recommand);
            } else if ("8".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_recommand);
            } else if ("9".equals(ntype)) {
                typeImageView.setImageResource(R.drawable.ic_user_dynamic_recommand);
            } else {
                // Any other code hides the icon but keeps its space so the row layout does not
                // shift.
                typeImageView.setVisibility(View.INVISIBLE);
            }

            // Null and empty content both end as empty text, clearing the previous row's content.
            if (!TextUtils.isEmpty(dynamic.content)) {
                contentView.setText(dynamic.content);
            } else {
                contentView.setText("");
            }

            if (!TextUtils.isEmpty(dynamic.timeString)) {
                timeView.setText(dynamic.timeString);
            } else {
                timeView.setText("");
            }

            // With no carousel, the name, playing line and cover are cleared so a recycled row never
            // shows the previous item's carousel.
            Channel carousel = dynamic.carousel;
            if (carousel != null) {

                if (!TextUtils.isEmpty(carousel.carname)) {
                    videoNameView.setText(carousel.carname);
                } else {
                    // A channel with no name gets a fixed placeholder text instead of a blank.
                    videoNameView.setText("未知");
                }

                if (!TextUtils.isEmpty(carousel.showname)) {
                    // The show name is appended to a fixed prefix; with no show name the line is
                    // removed from layout with GONE.
                    playingView.setText("正在播放:" + carousel.showname);
                    playingView.setVisibility(View.VISIBLE);
                } else {
                    playingView.setVisibility(View.GONE);
                }

                // nullToEmpty turns a missing cover into an empty string, so Uri.parse is always
                // given a string.
                Uri coverUri = Uri.parse(TextFormatUtils.nullToEmpty(carousel.cover));
                coverView.setImageURI(coverUri);
            } else {
                videoNameView.setText("");
                playingView.setVisibility(View.GONE);
                coverView.setImageURI(null);
            }
        }
    }

    public void setVoteVisibility(boolean favourVisibility, boolean opposeVisibility) {
        // As in BaseVideoHolder, true makes the view INVISIBLE and false makes it VISIBLE.
        upView.setVisibility(favourVisibility ? View.INVISIBLE : View.VISIBLE);
        downView.setVisibility(opposeVisibility ? View.INVISIBLE : View.VISIBLE);
    }

}
