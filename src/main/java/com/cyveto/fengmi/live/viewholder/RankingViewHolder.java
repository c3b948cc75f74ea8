/*
 * Shows one ranking entry: avatar, nickname, a contribution line built from the user's coin value,
 * and a follow icon whose taps the holder handles. bindUser and bindRank are separate so the
 * caller can supply the position. bindData calls only bindUser, so the rank badge is set only when
 * bindRank is also called.
 */
package com.cyveto.fengmi.live.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class RankingViewHolder extends BaseViewHolder {

    private TextView ranking;
    private ImageView avatar;
    private TextView username;
    private TextView contribution;
    private ImageView focus;

    @Override
    public void bindData(Object data) {
        bindUser((User) data);
    }

    public RankingViewHolder(View itemView, OnRecyclerItemClickListener clickListener, OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        ranking = (TextView) itemView.findViewById(R.id.ranking);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        username = (TextView) itemView.findViewById(R.id.username);
        contribution = (TextView) itemView.findViewById(R.id.contribution);
        focus = (ImageView) itemView.findViewById(R.id.focus);

        // Taps on the follow icon go to the holder's own click handling.
        focus.setOnClickListener(this);
    }

    public void bindUser(User user) {

        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatar.setImageURI(uri);
        username.setText(user.nickname);
        // The coin value fills %s after a fixed label, so coin 120 shows the label followed by
        // 120.
        contribution.setText(String.format("贡献：%s", user.coin));

        int focusIcon = UserUtils.getFocusIconRes(user);
        focus.setImageResource(focusIcon);

        // The current user's own row hides the follow icon with INVISIBLE rather than GONE, so the
        // row layout does not shift.
        boolean isSelf = UserUtils.isCurrentUser(user);
        focus.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
    }

    public void bindRank(int rankIndex) {

        switch (rankIndex) {
            case 0:
                ranking.setBackgroundResource(R.mipmap.ic_ranking_gold);
                // Medal rows clear the text so a number left by an earlier bind does not show over
                // the medal.
                ranking.setText(null);
                break;
            case 1:
                ranking.setBackgroundResource(R.mipmap.ic_ranking_silver);
                ranking.setText(null);
                break;
            case 2:
                ranking.setBackgroundResource(R.mipmap.ic_ranking_copper);
                ranking.setText(null);
                break;
            default:
                // Resource 0 removes any medal background. The shown number is one-based, so index
                // 3 displays 4.
                ranking.setBackgroundResource(0);
                ranking.setText(String.valueOf(rankIndex + 1));
                break;
        }
    }
}
