/*
 * Builds the settings screen: rows open login, change-password, about and share screens, two
 * switches write preferences to AppSettings, and one row shows and clears cached data. The views
 * are bound first, then the switches take their stored states and the cache size is computed.
 * Clearing shows a loading dialog and runs part of the work on a background AsyncTask. When that
 * task finishes, it closes the dialog and measures the cache again.
 */
package com.cyveto.fengmi.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.UserSession;
import com.cyveto.fengmi.activity.AboutUsActivity;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import com.cyveto.fengmi.activity.SettingChangePasswordActivity;
import com.cyveto.fengmi.dialog.LoadingDialog;
import com.cyveto.fengmi.dialog.ShareDialog;
import com.cyveto.fengmi.library.utils.FileUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.publicwidget.SwitchButton;
import com.igexin.sdk.PushManager;

import java.io.File;

import org.common.util.log.Logger;

/**
 * 设置。
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, SwitchButton.OnSwitchChangeListener {

    private LoadingDialog loadingDialog;
    private ShareDialog shareDialog;

    private View noticeLayout;
    private View passwordLayout;
    private TextView cacheSizeText;
    private SwitchButton playSwitch;
    private SwitchButton noticeSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);

        refreshSwitches();
    }

    private void bindViews(View view) {
        // The change-password row is hidden when no user is logged in; this state is read only
        // when the view is created.
        view.findViewById(R.id.layout_change_password).setVisibility(UserSession.isNotLoggedIn() ? View.GONE : View.VISIBLE);

        passwordLayout = view.findViewById(R.id.layout_password);
        passwordLayout.setOnClickListener(this);

        noticeLayout = view.findViewById(R.id.layout_notice);

        view.findViewById(R.id.layout_help).setOnClickListener(this);
        view.findViewById(R.id.layout_share).setOnClickListener(this);
        view.findViewById(R.id.layout_clear).setOnClickListener(this);

        cacheSizeText = (TextView) view.findViewById(R.id.text_clear);

        playSwitch = (SwitchButton) view.findViewById(R.id.switch_play);
        playSwitch.setOnChangeListener(this);

        noticeSwitch = (SwitchButton) view.findViewById(R.id.switch_notice);
        noticeSwitch.setOnChangeListener(this);
    }

    private void refreshSwitches() {
        playSwitch.setChecked(AppSettings.getInstance().isAutoPlayEnabled());
        noticeSwitch.setChecked(AppSettings.getInstance().isReceiveMessageEnabled());
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        // The shown size is the sum of what FileUtils reports for the location from
        // com.bumptech.glide.m.a and for the volley folder under the app cache directory.
        long glideCacheSize = FileUtils.getSize(com.bumptech.glide.m.a((Context) r()));
        String volleyPath = r().getCacheDir().getAbsolutePath() + File.separator + "volley";
        long volleyCacheSize = FileUtils.getSize(new File(volleyPath));
        long size = glideCacheSize + volleyCacheSize;
        String sizeText = ScreenUtils.formatSize(size);
        cacheSizeText.setText(sizeText);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.layout_password:
                // The same row leads to login when nobody is logged in, so password change opens
                // only with a session.
                if (UserSession.isNotLoggedIn()) {
                    LoginActivity.start(r());
                } else {
                    SettingChangePasswordActivity.start(r());
                }
                break;
            case R.id.layout_help:
                AboutUsActivity.start(r());
                break;
            case R.id.layout_share:
                showShareDialog();
                break;
            case R.id.layout_clear:
                clearCache();
                break;
        }
    }

    private void showShareDialog() {
        // Created once and reused on later clicks.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(r(), ShareDialog.ShareType.SHARE_APP);
        }
        shareDialog.show();
    }

    private void clearCache() {
        // A new dialog is made on each clear and kept in the field so onPostExecute can dismiss
        // it.
        loadingDialog = new LoadingDialog(r());
        loadingDialog.show();
        new ClearCacheTask().execute();
        // This call runs on the calling thread, while ClearCacheTask makes its own call in the
        // background.
        com.bumptech.glide.m.b(r()).k();
    }

    @Override
    public void onSwitchChanged(SwitchButton v, boolean isChecked) {
        final int id = v.getId();
        switch (id) {
            case R.id.switch_play:
                // Each switch writes its new state straight to AppSettings under its own key.
                AppSettings.getInstance().putBoolean("2G.3G.network.autoplay", isChecked);
                break;
            case R.id.switch_notice:
                AppSettings.getInstance().putBoolean("receive.message.enable", isChecked);
                // The notice switch also turns push delivery on or off through PushManager, so the
                // stored flag and the push state change together.
                if (isChecked) {
                    PushManager.getInstance().turnOnPush(q());
                } else {
                    PushManager.getInstance().turnOffPush(q());
                }
                break;
        }
    }

    private class ClearCacheTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The pause keeps the loading dialog up for at least 600 ms; an interrupt just
                // ends the wait early and the clearing still runs.
                Thread.sleep(600);
            } catch (InterruptedException e) {
            }
            com.bumptech.glide.m.b(r()).l();
            // The result is null, and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The check skips dismissing when the dialog is already gone.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Logger.show("清除完成！");
            // Measuring again updates the shown size after clearing.
            refreshCacheSize();
        }
    }

}
