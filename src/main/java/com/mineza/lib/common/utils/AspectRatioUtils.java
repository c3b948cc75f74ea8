/*
 * Computes a pixel width and height for a video view from an AspectRatio mode. getScaleSize fits
 * the chosen shape into a parent container and uses the video's own size where the mode needs it.
 * computeFitSize runs the same modes against the device display size, with a given content size.
 * Both methods truncate their float results to ints and return them as {width, height}.
 */
package com.mineza.lib.common.utils;

import android.content.Context;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.L;

public class AspectRatioUtils {
	/**
	 * 根据显示宽高比计算出缩放后的宽高值
	 * 
	 * @param context
	 *            上下文
	 * @param aspectRatio
	 *            显示横纵宽高比
	 * @param parentWidth
	 *            画面容器的宽度
	 * @param parentHeight
	 *            画面容器的高度
	 * @param videoWidth
	 *            视频画面的原始宽度
	 * @param videoHeight
	 *            视频画面的原始高度
	 * @return 宽高的值数组
	 */
	public static int[] getScaleSize(Context context,AspectRatio aspectRatio,
			int parentWidth, int parentHeight, int videoWidth, int videoHeight) {
		
		L.e("-------getScaleSize---AspectRatio->>>>>"+aspectRatio+"----parentWidth-->>>>>"+parentWidth+"---parentHeight--->>>"+parentHeight+"----videoWidth-->>>"+videoWidth+"----videoHeight-->>>"+videoHeight);
		// The display size is only a starting value and is returned as is if aspectRatio matches
		// no case. A null aspectRatio throws NullPointerException at the switch.
		float resultWidth = context.getResources().getDisplayMetrics().widthPixels;
		float resultHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		switch (aspectRatio) {
		case ASPECT_RATIO_16_9:
			// Compares the parent's shape with 16:9 by cross-multiplying, so no division is
			// needed; a parent wider than 16:9 is bound by its height. Example: parent 2000x1000
			// gives 18000 > 16000, so height is 1000 and width is 1777.7, truncated to 1777.
			// Parent 1080x1920 gives width 1080 and height 607.
			if ((((float) parentWidth) * 9.0f) > (((float) parentHeight) * 16.0f)) {
				resultHeight = parentHeight;
				resultWidth = (parentHeight * 16.0f) / 9.0f;
			} else {
				resultWidth = parentWidth;
				resultHeight = (parentWidth * 9.0f) / 16.0f;
			}
			break;
		case ASPECT_RATIO_4_3:
			// Same test for 4:3. Example: parent 1920x1080 gives 5760 > 4320, so the result is
			// 1440x1080.
			if ((((float) parentWidth) * 3.0f) > (((float) parentHeight) * 4.0f)) {
				resultHeight = parentHeight;
				resultWidth = (parentHeight * 4.0f) / 3.0f;
			} else {
				resultWidth = parentWidth;
				resultHeight = (parentWidth * 3.0f) / 4.0f;
			}
			break;
		case ASPECT_RATIO_FIT_PARENT:
			resultWidth = parentWidth;
			resultHeight = parentHeight;
			if (videoWidth > 0) {
				// Keeps the video's ratio and is bound by the side with the smaller scale factor.
				// Example: parent 1920x1080 and video 640x480 give 3.0 > 2.25, so width becomes
				// 1080*640/480 = 1440 and the result is 1440x1080. A videoWidth of zero or less
				// leaves the parent size.
				if (resultWidth / videoWidth > resultHeight / videoHeight) {
					resultWidth = resultHeight * videoWidth / videoHeight;
				} else {
					resultHeight = resultWidth * videoHeight / videoWidth;
				}
			}
			break;
		case ASPECT_RATIO_PAVED_PARENT:
			// Puts the larger parent side on width and the smaller on height, so a 1080x1920
			// parent yields 1920x1080.
			resultHeight = parentHeight > parentWidth ? parentWidth : parentHeight;
			resultWidth = parentWidth > parentHeight ? parentWidth : parentHeight;
			break;
		case ASPECT_RATIO_ORIGIN:
			// Uses the video size, clamped on each side to the parent size.
			resultWidth = (parentWidth > videoWidth) ? videoWidth : parentWidth;
			resultHeight = (parentHeight > videoHeight) ? videoHeight : parentHeight;
			break;
		}
		return new int[] { (int) resultWidth, (int) resultHeight };
	}
	
	/**
	 * Runs the same modes as getScaleSize, but the bounding box is the display size and
	 * channelWidth/channelHeight act as the content size. If the mode matches no case, the channel
	 * size is returned unchanged.
	 */
	public static int[] computeFitSize(Context context,AspectRatio aspectRatio,int channelWidth,int channelHeight){
		float resultWidth = channelWidth;
		float resultHeight = channelHeight;
		float baseWidth = context.getResources().getDisplayMetrics().widthPixels;
		float baseHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		
		switch (aspectRatio) {
		case ASPECT_RATIO_16_9:
			if (baseWidth * 9.0f > baseHeight * 16.0f) {
				resultHeight = baseHeight;
				resultWidth = (baseHeight * 16.0f) / 9.0f;
			} else {
				resultWidth = baseWidth;
				resultHeight = (baseWidth * 9.0f) / 16.0f;
			}
			break;
		case ASPECT_RATIO_4_3:
			if (baseWidth * 3.0f > baseHeight * 4.0f) {
				resultHeight = baseHeight;
				resultWidth = (baseHeight * 4.0f) / 3.0f;
			} else {
				resultWidth = baseWidth;
				resultHeight = (baseWidth * 3.0f) / 4.0f;
			}
			break;
		case ASPECT_RATIO_FIT_PARENT:
			resultWidth = baseWidth;
			resultHeight = baseHeight;
			if (channelWidth > 0) {
				if (resultWidth / channelWidth > resultHeight / channelHeight) {
					resultWidth = resultHeight * channelWidth / channelHeight;
				} else {
					resultHeight = resultWidth * channelHeight / channelWidth;
				}
			}
			break;
		case ASPECT_RATIO_PAVED_PARENT:
			resultHeight = baseHeight > baseWidth ? baseWidth : baseHeight;
			resultWidth = baseWidth > baseHeight ? baseWidth : baseHeight;
			break;
		case ASPECT_RATIO_ORIGIN:
			resultWidth = (baseWidth > channelWidth) ? channelWidth : baseWidth;
			resultHeight = (baseHeight > channelHeight) ? channelHeight : baseHeight;
			break;
		default:
			break;
		}
		return new int[] { (int) resultWidth, (int) resultHeight };
	}
}
