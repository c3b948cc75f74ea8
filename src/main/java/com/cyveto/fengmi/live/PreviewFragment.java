/*
 * Shows the settings screen used before a broadcast: a title field, quality and orientation radio
 * groups, a beauty slider, a camera toggle and a single-choice row of share targets. Tapping start
 * either shares to the chosen target and goes live once the share reports a result, or goes live
 * at once. Going live sends statistics, requires a logged-in user and calls the presenter's
 * onPushReady with the trimmed title and the orientation. Quality changes go to the EndLiveView
 * listener, while camera and beauty changes go to the LivePresenter and its pusher. setListener
 * and setPresenter must be called before onResume, which already uses the presenter's pusher.
 */
package com.cyveto.fengmi.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.share.ShareBuilder;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.LengthLimitWatcher;
import com.mineza.fengmi.api.model.Channel;

import java.util.HashMap;

public class PreviewFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LiveCallbacks.LegacyCallback {
    /**
     * Built in onAttach from the host context, which therefore must be an Activity. onDone and
     * showSettingsPanel use it to switch orientation.
     */
    private OrientationHelper screenHelper;
    private ImageView closeButton;
    private EditText titleInput;
    private RadioGroup qualityGroup;
    private RadioGroup orientationGroup;
    private TextView faceBeautyButton;
    private TextView startLiveButton;
    private TextView cameraButton;
    private SeekBar beautySeekBar;
    private View faceBeautyLayout;
    private View liveSettingLayout;

    private LiveCallbacks.EndLiveView listener;
    private LivePresenter presenter;
    /**
     * True only when the orientation group's checked id is orientation_port. It is read when
     * starting the push and in onDone.
     */
    private boolean portrait = false;//默认横屏推流

    public void setListener(LiveCallbacks.EndLiveView listener) {
        this.listener = listener;
    }

    public void setPresenter(LivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.anchor();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenHelper = new OrientationHelper((Activity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_preview, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = (ImageView) view.findViewById(R.id.close);
        titleInput = (EditText) view.findViewById(R.id.live_title);
        qualityGroup = (RadioGroup) view.findViewById(R.id.radio_quality);
        orientationGroup = (RadioGroup) view.findViewById(R.id.radio_orientation);
        faceBeautyButton = (TextView) view.findViewById(R.id.face_beauty);
        startLiveButton = (TextView) view.findViewById(R.id.start_live);
        cameraButton = (TextView) view.findViewById(R.id.camera);
        beautySeekBar = (SeekBar) view.findViewById(R.id.seekbar_face_beauty);
        faceBeautyLayout = view.findViewById(R.id.layout_face_beauty);
        liveSettingLayout = view.findViewById(R.id.layout_live_setting);

        // Listeners are attached before the setProgress(50) call below. That call therefore
        // reaches onProgressChanged whenever it changes the value, so the presenter must already
        // be set.
        beautySeekBar.setOnSeekBarChangeListener(this);
        closeButton.setOnClickListener(this);
        faceBeautyButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        qualityGroup.setOnCheckedChangeListener(this);
        orientationGroup.setOnCheckedChangeListener(this);

        shareLayout = (LinearLayout) view.findViewById(R.id.radio_share);
        // Every child of the share row is cast to CheckBox, so that layout may hold only
        // CheckBoxes.
        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            ((CheckBox) shareLayout.getChildAt(i)).setOnCheckedChangeListener(shareCheckListener);
        }

        UserBean user = AccountManager.getInstance().getUser();
        // Sharing needs a logged-in user with a carid. Otherwise the row is made INVISIBLE, which
        // keeps its space in the layout, and shareThenLive checks the same conditions again.
        if (!AccountManager.getInstance().isLoggedIn() || user == null || TextUtils.isEmpty(user.carid)) {
            shareLayout.setVisibility(View.INVISIBLE);
        }

        int limit = getContext().getResources().getInteger(R.integer.live_title_input_length);
        // Caps the title at the length from the live_title_input_length integer resource.
        titleInput.addTextChangedListener(new LengthLimitWatcher(titleInput, limit));
        beautySeekBar.setProgress(50);
        // The start button begins disabled at 40% alpha; only setStartLiveEnabled turns it back
        // on.
        setStartLiveEnabled(false);
    }

    public void setStartLiveEnabled(boolean enabled) {
        startLiveButton.setEnabled(enabled);
        startLiveButton.setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the pusher on every resume, so the presenter and its push listener must be set
        // before the first onResume.
        presenter.getPushListener().resumeStreaming();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                listener.onClose();
                break;
            case R.id.face_beauty:
                // Opens the beauty panel unless it is already VISIBLE; INVISIBLE and GONE both
                // count as hidden.
                boolean visible = faceBeautyLayout.getVisibility() != View.VISIBLE;
                setFaceBeautyVisible(visible);
                break;
            case R.id.start_live:
                Debug.out("start live : " + selectedShareIndex);
                // -1 means no share target is checked, so the live starts right away.
                if (selectedShareIndex != -1) {
                    shareThenLive();
                } else {
                    startLive();
                }
                break;
            case R.id.camera:
                // Picks the opposite of the presenter's current camera: 0 (front) leads to the
                // back camera, and any other value leads to the front camera.
                int index = presenter.getCameraIndex() == 0 ? 1 : 0;
                switch (index) {
                    case 0:
                        presenter.useFrontCamera();
                        break;
                    case 1:
                        presenter.useBackCamera();
                        break;
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The level is stored on the presenter and sent to the pusher at once, both for user drags
        // and for programmatic setProgress.
        presenter.setBeautyLevel(progress);
        presenter.getPushListener().setBeautyLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setFaceBeautyVisible(boolean visible) {
        // The null check turns calls made before onViewCreated into no-ops.
        if (faceBeautyLayout != null) {
            faceBeautyLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLiveSettingVisible(boolean visible) {
        if (liveSettingLayout != null) {
            liveSettingLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radio_quality:
                // Turns the checked button into its position in the group; for example, the third
                // child gives 2. A checkedId that matches no view, such as -1 after the check is
                // cleared, makes findViewById return null, and indexOfChild(null) gives -1.
                int index = group.indexOfChild(group.findViewById(checkedId));
                setQuality(index);
                break;

            case R.id.radio_orientation:
                // Any other checked id, including -1 when the check is cleared, means landscape.
                portrait = checkedId == R.id.orientation_port;
                // A statistics failure is only logged; portrait has already been updated by then.
                try {
                    StatisticsModel model = new StatisticsModel();
                    model.setAction("fmclick");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("aid", "");
                    map.put("atype", "");
                    map.put("vtype", "");
                    map.put("vid", "");
                    map.put("ctype", "function");
                    map.put("ctitle", "zhibo_hengshuping");
                    map.put("position_id", String.valueOf(portrait ? 1 : 2));
                    model.setMap(map);
                    BFTVStatisticsManager.getInstance().sendMsg(model);
                } catch (Throwable e) {
                    Logger.errorMessage(e.getMessage());
                }
                break;
        }
    }

    private void setQuality(int index) {
        switch (index) {
            case 0:
                // Index 0 calls useHighQuality, 1 useLowQuality and 2 useDefaultQuality on the
                // listener. Any other index only sends statistics.
                listener.useHighQuality();
                break;
            case 1:
                listener.useLowQuality();
                break;
            case 2:
                listener.useDefaultQuality();
                break;
        }

        // Statistics are sent after the quality call, with position_id set to the raw index, -1
        // included.
        try {
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("aid", "");
            map.put("atype", "");
            map.put("vtype", "");
            map.put("vid", "");
            map.put("ctype", "function");
            map.put("ctitle", "zhibo_qingxidu");
            map.put("position_id", String.valueOf(index));
            model.setMap(map);
            BFTVStatisticsManager.getInstance().sendMsg(model);
        } catch (Throwable e) {
            Logger.errorMessage(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Debug.anchor();
        super.onDestroy();
    }

    private void startLive() {
        try {
            StatisticsModel model = new StatisticsModel();
            model.setAction("fmclick");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("aid", "");
            map.put("atype", "");
            map.put("vtype", "");
            map.put("vid", "");
            map.put("ctype", "function");
            map.put("ctitle", "zhibo_meiyan");
            // position_id is the slider fraction; for example, progress 50 of max 100 gives "0.5".
            map.put("position_id", String.valueOf(beautySeekBar.getProgress() / (double) beautySeekBar.getMax()));
            model.setMap(map);
            BFTVStatisticsManager.getInstance().sendMsg(model);
        } catch (Throwable e) {
            Logger.errorMessage(e.getMessage());
        }

        UserBean bean = AccountManager.getInstance().getUser();
        // Without a logged-in user the login screen opens instead, and nothing is sent to the
        // server.
        if (AccountManager.getInstance().isLoggedIn() && bean != null) {
            String title = titleInput.getText().toString().trim();
            // A blank or whitespace-only title becomes null.
            title = TextUtils.isEmpty(title) ? null : title;
            // The title is passed as onPushReady's first argument, which the presenter stores as
            // carId and sends to the start-live API.
            presenter.onPushReady(title, portrait);
        } else {
            IntentLauncher.startLogin(getActivity());
        }
    }

    private LinearLayout shareLayout;
    /**
     * Keeps at most one share box checked and mirrors it in selectedShareIndex. Example: with box
     * 0 checked, checking box 2 unchecks box 0 inside the loop. That nested callback resets the
     * index to -1, and then the index is set to 2.
     */
    private CompoundButton.OnCheckedChangeListener shareCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 每次只能选中一个
            int index = shareLayout.indexOfChild(buttonView);
            if (isChecked) {
                for (int i = 0; i < shareLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) shareLayout.getChildAt(i);
                    if (checkBox.isChecked() && i != index) {
                        checkBox.setChecked(false);
                    }
                }
                selectedShareIndex = index;
            } else if (selectedShareIndex == index) {
                selectedShareIndex = -1;
            }
        }
    };

    /**
     * -1 when no share box is checked; otherwise the child index within shareLayout.
     */
    private int selectedShareIndex = -1;

    /**
     * Shares the user's own channel, with carid as its id and avatar as its cover, to the selected
     * target. The live starts once the share reports a result.
     */
    private void shareThenLive() {
        UserBean user = AccountManager.getInstance().getUser();
        // If the user is not logged in or has no carid, nothing happens here and the live is not
        // started by this path.
        if (AccountManager.getInstance().isLoggedIn() && user != null && !TextUtils.isEmpty(user.carid)) {
            Channel channel = new Channel();
            channel.id = user.carid;
            channel.cover = user.avatar;
            new ShareBuilder(getContext())
                    .setScene(2)
                    .setChannel(channel)
                    .setCallback(new ShareBuilder.ShareCallback() {
                        @Override
                        public void onShareUrlReady(ShareBuilder shareBuilder) {
                            shareBuilder.shareTo(getShareId());
                        }

                        @Override
                        public void onShareStatus(int status, int target) {
                            Debug.out("onShare : " + status + ", " + target);
                            // Going live happens only when the share reports a status other than
                            // SHARE_START (0): success, failure and cancel all start the broadcast.
                            // The 500 ms delay is for what the comment above describes.
                            if (status != 0) {
                                // 延时开始直播
                                startLiveButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startLive();
                                    }
                                }, 500);
                            }
                        }
                    }).share();
        }
    }

    /**
     * Maps the checked box's view id to the id passed to ShareBuilder.shareTo; a view id not
     * listed yields 0. Requires selectedShareIndex to be a valid child index.
     */
    private int getShareId() {
        int id = 0;
        switch (shareLayout.getChildAt(selectedShareIndex).getId()) {
            case R.id.share_wechat_circle:
                id = 1;
                break;
            case R.id.share_wechat:
                id = 2;
                break;
            case R.id.share_weibo:
                id = 3;
                break;
            case R.id.share_qzone:
                id = 5;
                break;
            case R.id.share_qq:
                id = 4;
                break;
        }
        Debug.out("getShareId: " + id);
        return id;
    }

    @Override
    public void onDone() {
        // Applies the orientation chosen on this screen. In landscape the settings and beauty
        // panels are hidden; in portrait they are left as they are.
        screenHelper.setPortrait(portrait);
        if (!portrait) {
            setLiveSettingVisible(false);
            setFaceBeautyVisible(false);
        }
    }

    /**
     * Acts only in landscape: it sets the screen helper to portrait, shows the settings panel and
     * hides beauty. In portrait it does nothing.
     */
    public void showSettingsPanel() {
        if (!portrait) {
            screenHelper.setPortrait(true);
            setLiveSettingVisible(true);
            setFaceBeautyVisible(false);
        }
    }
}
