/*
 * Displays a User's avatar, age, sex icon, signature and follow and fan counts, and turns taps
 * into navigation. setUser stores the user and fills the views. onClick reads that stored user, so
 * taps before setUser or after setUser(null) do nothing.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.FocusAndFansActivity;
import com.cyveto.fengmi.activity.ImagePreviewActivity;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.net.ImageLoaderHolder;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.util.ImageUrls;

public class UserPanel extends FrameLayout implements View.OnClickListener {
	private NetworkImageView avatarView;
	private TextView followView, fansView, signatureView, ageView;
	private ImageView sexView;

	private User user;

	public UserPanel(Context context) {
		super(context);
		initViews();
	}

	public UserPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.user_panel, this, true);

		avatarView = (NetworkImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);

		followView = (TextView) findViewById(R.id.follow);
		followView.setOnClickListener(this);

		fansView = (TextView) findViewById(R.id.fans);
		fansView.setOnClickListener(this);

		signatureView = (TextView) findViewById(R.id.signature);

		ageView = (TextView) findViewById(R.id.age);

		sexView = (ImageView) findViewById(R.id.sex);
	}

	public void setUser(User user) {
		this.user = user;
		// Returning here leaves the previous user's text and images on screen.
		if (this.user == null) {
			return;
		}
		// Empty fields are skipped, not cleared, so showing a second user can keep the first
		// user's avatar, age, sex or signature.
		if (!TextUtils.isEmpty(user.avatar)) {
			// The default image is set before the URL so NetworkImageView has something to show
			// while loading or on failure.
			avatarView.setDefaultImageResId(R.drawable.ic_default_head_large);
			String avatarUrl = ImageUrls.getUrl(user.avatar);
			avatarView.setImageUrl(avatarUrl, ImageLoaderHolder.getInstance().getImageLoader());
		}

		if (!TextUtils.isEmpty(user.age)) {
			ageView.setText(user.age);
		}

		if (!TextUtils.isEmpty(user.sex)) {
			// Any non-empty sex for which isMale() is false gets the female icon.
			sexView.setImageResource(user.isMale() ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);
		}

		if (!TextUtils.isEmpty(user.sign)) {
			signatureView.setText(user.sign);
		}

		// The counts are always rewritten: foucs() feeds the 关注 label and follow() the 粉丝 label.
		followView.setText(String.format("关注 %s", CommonUtils.formatCount(user.foucs())));
		fansView.setText(String.format("粉丝 %s", CommonUtils.formatCount(user.follow())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			if (user != null) {
				// Passes the stored avatar value, not the URL built by ImageUrls in setUser.
				ImagePreviewActivity.openPreview("type.image", user.avatar);
			}
			break;

		case R.id.follow:
			if (user != null) {
				// The third argument is 0 from the follow count and 1 from the fans count.
				FocusAndFansActivity.start(getContext(), user.uid, 0);
			}
			break;

		case R.id.fans:
			if (user != null) {
				FocusAndFansActivity.start(getContext(), user.uid, 1);
			}
			break;
		}
	}
}
