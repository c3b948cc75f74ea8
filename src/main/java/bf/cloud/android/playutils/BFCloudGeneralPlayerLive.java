/*
 * Live player that reports through the live stat URLs and exposes the low-latency flag applied to
 * the stream when playback starts. Each report goes out at most once per StatInfo, guarded by its
 * flag, and only after a video info exists.
 */
package bf.cloud.android.playutils;

import android.content.Context;

import bf.cloud.android.modules.stat.StatReporter;

public class BFCloudGeneralPlayerLive extends BFCloudGeneralPlayer {

	public BFCloudGeneralPlayerLive(Context context) {
		super(context);
	}

	public boolean getLowLatency() {
		return mLowLatencyFlag;
	};

	@Override
	protected void reportPlayExperienceStatInfo() {
		if ((mStatInfo == null) || (mBFYVideoInfo == null)
				|| mStatInfo.reportFlagXfeel)
			return;
		mStatInfo.reportFlagXfeel = true;
		prepareBaseStatInfo(mStatInfo);
		try {
			StatReporter.getInstance(mContext).report(
					mStatInfo.makeLiveExpUrl());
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
				StatReporter.getInstance(mContext).report(
						mStatInfo.makeLiveProUrl());
			} catch (Exception e) {
			}

		}
	}

	public void setLowLatency(boolean lowLatency) {
		mLowLatencyFlag = lowLatency;
	};
}
