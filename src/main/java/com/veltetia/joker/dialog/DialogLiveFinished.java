/*
 * Shows a centered summary when a live broadcast ends: host avatar, nickname, view count, duration
 * and a follow button. show(User, int, String) fills the views from the caller's data and keeps
 * the user. load(String) then fetches the end-of-live record and overwrites the count, duration
 * and follow state. The follow button hands the stored user to a UserFocusPresenter built with
 * this dialog as its UserFocusView, so relationship and loading updates come back through
 * updateRelationShip and showLoading.
 */
package com.veltetia.joker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.EndLive;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogLiveFinished extends Dialog implements View.OnClickListener, UserFocusView {

    private TextView mNickname;
    private TextView mViews;
    private TextView mDuration;

    /**
     * Stored by show(User, int, String); focus clicks, load results and updateRelationShip all
     * read it, so it must be set before any of them run.
     */
    private User mUser;
    private ImageView mAvatar;
    private TextView mFocus;
    private UserFocusPresenter mPresenter;
    private LoadingHelper mLoadingHelper;
    /**
     * Null when built from a non-Activity context; the close button then only dismisses.
     */
    private Activity mActivity;

    public DialogLiveFinished(Activity activity) {
        this(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        // Set again after the chained constructor has run; the other constructors set it only
        // when given an Activity, and the close button skips onBackPressed without one.
        mActivity = activity;
    }

    public DialogLiveFinished(Context context, int theme) {
        super(context, theme);
        mActivity = context instanceof Activity ? (Activity) context : null;
        init();
    }

    public DialogLiveFinished(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = context instanceof Activity ? (Activity) context : null;
        init();
    }

    private void init() {
        setContentView(R.layout.joker_dialog_live_finished);
        // Outside taps do not close the dialog; the close button is the way out.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initUI();
        mPresenter = new UserFocusPresenter(this);
    }

    private void initUI() {
        findViewById(R.id.close).setOnClickListener(this);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mNickname = (TextView) findViewById(R.id.nickname);
        mViews = (TextView) findViewById(R.id.views);
        mDuration = (TextView) findViewById(R.id.duration);
        mFocus = (TextView) findViewById(R.id.focus);
        mFocus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.close:
                // Dismisses first, then hands the back press to the activity, if there is one, so it
                // can leave the finished live screen.
                dismiss();
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.focus:
                // 关注主播
                if (mUser != null && !TextUtils.isEmpty(mUser.uid)) {
                    mPresenter.focus(mUser);
                } else {
                    Toast.show("用户信息为空");
                }
                break;
        }
    }

    /**
     * Shows the dialog without filling any field; show(User, int, String) is the variant that
     * fills it.
     */
    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    /**
     * Requires a non-null user; a null avatar becomes an empty string before parsing. All views
     * are filled before super.show, so the dialog first appears with the new values.
     */
    public void show(User user, int views, String duration) {
        mUser = user;

        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        mAvatar.setImageURI(uri);

        mNickname.setText(user.nickname);
        mViews.setText(String.valueOf(views));
        mDuration.setText(TimeFormatUtils.formatDuration(duration));
        super.show();
    }

    /**
     * Refreshes only the count and duration, leaving the user, avatar and follow state untouched;
     * load calls it once the server record arrives.
     */
    public void setData(int views, String duration) {
        mViews.setText(String.valueOf(views));
        mDuration.setText(TimeFormatUtils.formatDuration(duration));

    }

    @Override
    public void updateRelationShip() {
        // Background and label both follow mUser.isFocus(), so they change together whenever
        // relationship is updated.
        mFocus.setBackgroundResource(mUser.isFocus() ? R.mipmap.ic_live_focus_bg_sel : R.mipmap.ic_live_focus_bg_nor);
        mFocus.setText(mUser.isFocus() ? "已关注" : "关注主播");
    }

    @Override
    public void showLoading(boolean visible) {
        // Created on the first call and reused afterwards.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(getContext());
        }
        mLoadingHelper.setLoading(visible);
    }

    public void load(String channelId) {
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
        // which lets them touch views directly.
        Live.fm_carousel_endviewlive(channelId).enqueue(new Callback<Package<EndLive>>() {
            @Override
            public void onResponse(Call<Package<EndLive>> call, Response<Package<EndLive>> response) {
                // Non-2xx responses are dropped, leaving the values passed to show in place.
                if (!response.isSuccessful()) return;
                EndLive live = response.body().data;
                if (live != null) {
                    // Relationship is copied onto the stored user before updateRelationShip reads
                    // it back; in the other order the button would show the old state.
                    mUser.relationship = live.issub;

                    // live.views goes through ParseUtils.toInt because setData takes an int.
                    int views = ParseUtils.toInt(live.views);
                    setData(views, live.livetime);
                    updateRelationShip();
                }
            }

            @Override
            public void onFailure(Call<Package<EndLive>> call, Throwable t) {
                // Failures are only logged; the dialog keeps whatever show displayed.
                Debug.error(t.toString());
            }
        });
    }
}
