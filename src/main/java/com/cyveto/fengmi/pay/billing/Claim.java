/*
 * Runs a short animated daily-claim screen and decides, through a static check, whether it should
 * appear today. shouldShowClaim reads the "hasClaim" and "date" preferences, and onCreate writes
 * both, so opening the screen marks the current day as claimed. onCreate starts a repeating pulse
 * and a slow rotation, posts ClaimStartRunnable after 500 ms, and starts a 4-second
 * ClaimCountDownTimer. While canFinish is true, finish defers the real finish by one second
 * through ClaimFinishRunnable; finishActivity calls the base finish directly.
 */
package com.cyveto.fengmi.pay.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import org.util.debug.log.LogConfig;

import java.util.Calendar;
import java.util.Date;

public class Claim extends Activity {

    /**
     * Uses the fade pair on entry; finish uses the same pair on its immediate path.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, Claim.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    boolean hasStarted = true;
    /**
     * Gates both the back key and finish, and starts as true.
     */
    boolean canFinish = true;

    /**
     * Returns true unless a stored claim falls on the same year, month and day as now, in the
     * default calendar and time zone. If the keys are missing, or the claim was made on any
     * earlier day, the screen is shown; a claim made earlier today returns false.
     */
    public static boolean shouldShowClaim(Activity context) {
        boolean shouldShow = true;
        SharedPreferences prefs = getPrefs(context);
        if (prefs.getBoolean("hasClaim", false) && prefs.contains("date")) {
            long date = prefs.getLong("date", 0);
            Date lastClaim = new Date(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastClaim);
            Calendar today = Calendar.getInstance();

            // Claimed today: the stored year and month are today's, and the day test below decides.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {

                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int today2 = today.get(Calendar.DAY_OF_MONTH);

                LogConfig.debug("day:" + day + ", today:" + today2);

                // day为上次领取日期，today2为今天
                if (day == today2) {
                    shouldShow = false;
                }
            }
        }

        return shouldShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_claim);

        View background = findViewById(R.id.ClaimBackground);

        View bright = findViewById(R.id.Bright);
        Animation enter = AnimationUtils.loadAnimation(this, R.anim.founder_label_scale_enter);
        enter.setRepeatCount(Animation.INFINITE);
        enter.setRepeatMode(Animation.INFINITE);
        // The 3000 ms duration set here replaces any duration given in the animation resource.
        enter.setDuration(3000);
        bright.setAnimation(enter);
        
        // Passing false gives a rotation from 0 to 360 degrees.
        background.setAnimation(createRotateAnimation(false));

        scheduleFinish();

        // The flag and the current time are saved together, so shouldShowClaim returns false for
        // the rest of the day once this screen has opened.
        SharedPreferences.Editor editor = getPrefs(this).edit();
        editor.putBoolean("hasClaim", true).apply();
        editor.putLong("date", System.currentTimeMillis()).commit();


        // Both the total time and the interval are 4000 ms, so the timer runs for four seconds
        // with at most one tick.
        ClaimCountDownTimer timer = new ClaimCountDownTimer(this, 4000L, 4000L);
        timer.start();

    }

    /**
     * true rotates from 360 to 0 degrees and false from 0 to 360, around the view's centre; each
     * turn takes 30 s, slows toward its end and repeats without end.
     */
    private Animation createRotateAnimation(boolean clockwise) {
        RotateAnimation rotate = new RotateAnimation(
                clockwise ? 360 : 0,
                !clockwise ? 360 : 0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setRepeatMode(Animation.INFINITE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setStartOffset(0);
        rotate.setDuration(30000L);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setFillAfter(true);
        return rotate;
    }


    /**
     * The activity argument is not used; every call returns the preferences held by the
     * AppSettings singleton.
     */
    private static SharedPreferences getPrefs(Activity activity) {
        return AppSettings.getInstance().getPreferences();
    }

    private void scheduleFinish() {
        // The Handler is created on the UI thread, so the runnable is posted back to the main
        // looper after 500 ms.
        new Handler().postDelayed(new ClaimStartRunnable(this), 500);
    }

    @Override
    public void onBackPressed() {
        // Back acts only when canFinish is false; while it is true, the key press does nothing.
        if (!canFinish) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // With canFinish true, closing waits one second for ClaimFinishRunnable; otherwise the
        // base finish runs at once with the fade transition.
        if (canFinish) {
            new Handler().postDelayed(new ClaimFinishRunnable(this), 1000L);
        } else {
            super.finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * Lets other classes close the screen through the base finish without the one-second delay of
     * the override above.
     */
    void finishActivity() {
        super.finish();
    }

}
