/*
 * Compound view that inflates the video info layout, shows a description and exposes the More
 * button's click listener.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.util.CommonUtils;

public class VideoInfoFrame extends FrameLayout {
	private TextView descView;

	public VideoInfoFrame(Context context) {
		super(context);
		initViews();
	}

	public VideoInfoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VideoInfoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.videoinfo, this, true);
		// descView is the only view kept in a field; setVideo toggles just its visibility.
		descView = (TextView) findViewById(R.id.desc);
	}

	public void setOnMoreClickListener(OnClickListener l) {
		findViewById(R.id.More).setOnClickListener(l);
	}

	/**
	 * info must not be null. An empty description hides the view, and a later non-empty call
	 * shows it again.
	 */
	public void setVideo(VideoBean info) {
		// TextUtils.isEmpty treats null and "" alike, so a missing description hides the view as
		// well.
		if (!TextUtils.isEmpty(info.desc)) {
			// The text is the CommonUtils prefix followed directly by the description, with
			// nothing added between them.
			descView.setText(CommonUtils.getTextPrefix() + info.desc);
			descView.setVisibility(View.VISIBLE);
		} else {
			descView.setVisibility(View.GONE);
		}
	}
}
