/*
 * VOD player that reports through the VOD stat URLs. It exposes the definitions of the current
 * Video and lets the caller choose the definition asked for when the next stream is opened.
 */
package bf.cloud.android.playutils;

import android.content.Context;

import bf.cloud.android.modules.stat.StatReporter;

import java.util.ArrayList;

public class BFCloudGeneralPlayerVod extends BFCloudGeneralPlayer{
	public BFCloudGeneralPlayerVod(Context context) {
	    super(context);
    }
	/** 获取资源的清晰度列表
	 * @return 资源的清晰度,如果还没有视频对象,返回null */
	public ArrayList<String> getAllDefinitions() {
		// Null until a start has created the Video and after a stop has destroyed it.
		return (mVideo == null) ? null : mVideo.getDefinitions();
	}
	/** 获取当前设置的清晰度 */
	public String getCurrentDefinition() {
		return mCurrentDefinition;
	}
	@Override
	protected void reportPlayExperienceStatInfo() {
		if ((mStatInfo == null) || (mBFYVideoInfo == null)
				|| mStatInfo.reportFlagXfeel)
			return;
		mStatInfo.reportFlagXfeel = true;
		prepareBaseStatInfo(mStatInfo);
		try {
			StatReporter.getInstance(mContext).report(mStatInfo.makeVodExpUrl());
		} catch (Exception e) {
		}
	}
	@Override
	protected void reportPlayProcessStatInfo() {
		if ((mStatInfo != null) && (!mStatInfo.reportFlagProcess)
				&& (mBFYVideoInfo != null)) {
			mStatInfo.reportFlagProcess = true;
			prepareBaseStatInfo(mStatInfo);
			try {
				StatReporter.getInstance(mContext).report(mStatInfo.makeVodProUrl());
			} catch (Exception e) {
			}
		}
	}
	/** 设置播放的清晰度
	 * @param definition 清晰度 */
	public void setDefinition(String definition) {
		// Used when the next stream is opened; after that, it is replaced by the definition the
		// stream reports.
		mCurrentDefinition = definition;
	}
	protected void setDefinition(String definition,
			VideoManager.ExpectedDefinitionMode expectedDefinitionMode) {
		// Without a connected service, onServiceConnected applies this mode when the connection is
		// made.
		mExpectedDefinitionMode = expectedDefinitionMode;
		if (mVideoService != null)
			mVideoService.setExpectedDefinitionMode(expectedDefinitionMode);
		setDefinition(definition);
	}
}
