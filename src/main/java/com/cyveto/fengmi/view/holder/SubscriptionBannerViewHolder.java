/*
 * Shows a subscription banner with a fixed width-to-height ratio, a bundled background image and a
 * subscription count. The banner size is set once, when the views are bound.
 */
package com.cyveto.fengmi.view.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;

public class SubscriptionBannerViewHolder extends ViewHolder {

    private TextView countView;
    private View bannerLayout;
    private ImageView coverView;

    public SubscriptionBannerViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void onBindedView(View itemView) {
        countView = (TextView) itemView.findViewById(R.id.subscription_num);
        bannerLayout = itemView.findViewById(R.id.banner_layout);
        coverView = (ImageView) itemView.findViewById(R.id.cover);
        layoutBanner();
    }


    private void layoutBanner() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int margin = SystemUtils.dipToPx(getContext(), 8);
        // The banner spans the screen width minus 8dp on each side. With a 1080px screen and 8dp =
        // 24px that is 1032px, and the height is 1032 * 0.1836 = 189.47, truncated to 189px.
        int width = screenWidth - 2 * margin;
        int height = (int) (width * 0.1836f);
        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
        params.height = height;

        // A res URI built from the app package and the drawable's id.
        Uri uri = Uri.parse("res://com.cyveto.fengmi/" + R.drawable.ic_subscription_banner_bg);
        coverView.setImageURI(uri);
    }

    public void setSubscriptionCount(String subscriptionCount) {
        // A null or empty count, or a call made before the views are bound, leaves the old text in
        // place.
        if (countView != null && !TextUtils.isEmpty(subscriptionCount)) {
            countView.setText("" + subscriptionCount);
        }
    }
}
