/*
 * Live-stream variant of BasePlayer that reports its task type as LIVE and sends two kinds of live
 * statistics through the shared StatReporter singleton. The getter and setter overrides here only
 * delegate to the base class.
 */
package bf.cloud.android.playutils;

import android.content.Context;
import android.util.AttributeSet;

import bf.cloud.android.modules.stat.StatInfo;
import bf.cloud.android.modules.stat.StatReporter;

public class LivePlayer extends BasePlayer {
    public LivePlayer(Context context) {
        super(context);
        init();
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void reportPlayExperienceStatInfo() {
        // Returns quietly, sending nothing, unless reporting is allowed and both the stat object
        // and mBFYVideoInfo are present.
        if (!canReportStatInfo()) {
            return;
        }

        if (mStatInfo == null) {
            return;
        }

        if (mBFYVideoInfo == null) {
            return;
        }

        // Base fields are filled in before the live experience URL is built from this player-held
        // stat object.
        prepareBaseStatInfo(mStatInfo);
        StatReporter.getInstance().report(mStatInfo.makeLiveExpUrl());
    }

    @Override
    protected void reportPlayProcessStatInfo() {
        if (!canReportStatInfo()) {
            return;
        }

        // Unlike the experience report, process statistics come from the video view rather than
        // from mStatInfo.
        StatInfo statInfo = mVideoView.getStatInfo();
        if (statInfo == null) {
            return;
        }

        if (mBFYVideoInfo == null) {
            return;
        }

        // Same order as the experience report: fill the base fields first, then build and send the
        // live process URL.
        prepareBaseStatInfo(statInfo);
        StatReporter.getInstance().report(statInfo.makeLiveProUrl());
    }

    @Override
    public String getVideoName() {
        return super.getVideoName();
    }

    @Override
    public void setLowLatency(boolean low) {
        super.setLowLatency(low);
    }

    @Override
    public boolean getLowLatency() {
        return super.getLowLatency();
    }

    @Override
    protected PlayTaskType getPlayTaskType() {
        return PlayTaskType.LIVE;
    }

}
