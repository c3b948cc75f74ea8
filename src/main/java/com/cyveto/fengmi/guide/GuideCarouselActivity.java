/*
 * Full-screen overlay guide that positions two hint images relative to the screen and closes on
 * any touch. After the layout is inflated, both images are repositioned in posted runnables, which
 * run once they have been measured. Every way of closing goes through finish, which records that
 * this guide was shown.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;

public class GuideCarouselActivity extends BaseGuideActivity {
	
	public static void start(Context context) {
		Intent intent = new Intent(context, GuideCarouselActivity.class);
		// A new-task flag lets callers start this from a non-Activity context such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private ImageView remoteImage;
	private ImageView playbillImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_carousel);
		bindViews();
		adjustImageLayout();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the overlay; returning true consumes the event.
		finish();
		return true;
	}
	
	@Override
	public void finish() {
		// Setting the flag inside finish covers touch-close and any other finish call alike.
		Settings2.getInstance().putBoolean("has.guide.carousel.shown", true);
		super.finish();
	}
	
	private void bindViews() {
		remoteImage = (ImageView) findViewById(R.id.guide_remote);
		playbillImage = (ImageView) findViewById(R.id.guide_playbill);
	}
	
	public void adjustImageLayout() {
		
		// Posting defers the calculation until after layout; before that getHeight returns 0.
		remoteImage.post(new Runnable() {
			
			@Override
			public void run() {
				
				int screenWidth = ScreenUtils.getScreenWidth(GuideCarouselActivity.this);
				// 16:9 height for the screen width
				int screenHeight = (int) (screenWidth * 0.5625f);
				
				int remoteImageHeight = remoteImage.getHeight();
				
				Debug.out(screenWidth + ", " + screenHeight + " / " + remoteImageHeight);
				
				// Places the image's bottom 1dp above a 16:9 band of the screen width; for a
				// 1920px width the band is 1080px, and an image 200px tall with 1dp = 2px gets a
				// top margin of 878.
				int topMargin = screenHeight - remoteImageHeight - SystemUtils.dipToPx(GuideCarouselActivity.this, 1);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remoteImage.getLayoutParams();
				params.topMargin = topMargin;
				remoteImage.setLayoutParams(params);
			}
			
		});
		
		playbillImage.post(new Runnable() {
			
			@Override
			public void run() {
				
				int screenWidth = ScreenUtils.getScreenWidth(GuideCarouselActivity.this);
				int margin = SystemUtils.dipToPx(GuideCarouselActivity.this, 18);
				// Half of the width left after the two side margins.
				int logoWidth = (screenWidth - margin * 2) / 2;
				int playbillWidth = SystemUtils.dipToPx(GuideCarouselActivity.this, 42);
				// Centers the playbill image inside the right half; for width 1080, margin 54 and
				// image 126: half is (1080-108)/2 = 486, and the right margin is (486-126)/2+54 =
				// 234.
				int rightMargin = (logoWidth - playbillWidth) / 2 + margin;
				
				Debug.out(screenWidth + " / " + margin + " / " + logoWidth + " / " + playbillWidth + " / " + rightMargin);
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playbillImage.getLayoutParams();
				params.rightMargin = rightMargin;
				playbillImage.setLayoutParams(params);
			}
			
		});
	}

}
