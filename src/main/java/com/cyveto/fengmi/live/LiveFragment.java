/*
 * Shows the broadcaster's on-air screen: a FullScreen view with header, chat room, bottom menu,
 * beauty seek bar and camera switch. onViewCreated builds it from the presenter the activity
 * passes in through setPushView. It opens a chat room for the push URL's chat id, joins it and
 * hands it to LivePresenter, so the activity can send messages. It also becomes the pusher's state
 * listener. It restarts the stream after a disconnect, and after a shutdown unless the live was
 * marked started, in which case it lets the presenter finish. Beauty changes go to both presenter
 * and pusher; camera choices go through the presenter.
 */
package com.cyveto.fengmi.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi._playerui.BottomMenu;
import com.cyveto.fengmi._playerui.ChatRoomView;
import com.cyveto.fengmi._playerui.DetailHeaderView;
import com.cyveto.fengmi._playerui.FullScreen;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.ChatPresenterImpl;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.view.dialog.PunishDialog;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.PushURL;
import com.mineza.fengmi.api.model.User;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

public class LiveFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LiveCallbacks.LiveView, LiveCallbacks.BeautyListener, StreamingStateChangedListener {
    private LivePresenter livePresenter;
    private FullScreen fullScreenView;
    private ChatPresenterImpl chatRoom;
    private ChatMessageManager chatPresenter;
    /**
     * Set by the activity from the pusher's orientation before the view is built; it drives the
     * chat bottom size and the share dialog's landscape mode.
     */
    private boolean backCamera = false; //横竖屏

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setPushView(LiveCallbacks.PushView pushView) {
        // The cast means the view passed in must be a LivePresenter, and it must be set before
        // onViewCreated runs.
        livePresenter = (LivePresenter) pushView;
    }

    @Override
    public void showMessage(int type, String message) {
        new PunishDialog(getActivity()).showMessage(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fullScreenView = new FullScreen(getContext());
        return fullScreenView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The push URL's chat id keys both the message manager and the chat room below.
        PushURL url = livePresenter.getPushUrl();
        chatPresenter = new ChatMessageManager(this, livePresenter, url.chatid);
        fullScreenView.isHideViewVisible();
        fullScreenView.setGiftVisible(false);
        fullScreenView.setOnCloseListener(this);
        fullScreenView.setOnShareListener(this);
        fullScreenView.setOnCameraChangedListener(this);
        fullScreenView.setOnSeekBarChangeListener(this);
        fullScreenView.setChatBottomSize(backCamera);
        // The camera index and beauty level come from the presenter, so the controls start
        // matching the pusher.
        fullScreenView.setData(livePresenter.getCameraIndex(), livePresenter.getBeautyLevel());
        // The retry button resumes streaming on the pusher.
        fullScreenView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复直播
                livePresenter.getPushListener().resumeStreaming();
            }
        });

        // Converts the logged-in account user into the User model the header takes.
        User user = JsonUtils.convertObject(AccountManager.getInstance().getUser(), User.class);
        DetailHeaderView headerView = fullScreenView.getDetailView();
        headerView.setSubscribeVisible(false);
        headerView.showLiveMark();
        headerView.setUser(user);
        // The header is given to the presenter so the channel details loaded next can fill it.
        livePresenter.setPlayerUi(headerView);
        livePresenter.loadChannelDetail();
        //--聊天
        ChatRoomView chatRoomView = fullScreenView.getChatRoomView();
        BottomMenu bottomMenu = fullScreenView.getBottomMenu();
        bottomMenu.setMode(BottomMenu.MODE_FULL);
        bottomMenu.hideRemote();
        // The conversation title uses the car id when present and otherwise the user's nickname,
        // followed by the channel suffix.
        String nickname = livePresenter.getCarId();
        if (TextUtils.isEmpty(nickname)) {
            nickname = user.nickname;
        }
        chatRoom = new ChatPresenterImpl(chatRoomView, url.chatid);
        chatRoom.setConversationInfo(nickname + "的频道", "0");
        // History is loaded before joining the conversation.
        chatRoom.loadInitialHistory(url.chatid);
        chatRoom.joinConversation(url.chatid);
        // The activity's onSendEvent reaches this chat room through getChatListener.
        livePresenter.setChatListener(chatRoom);
        // From here on, pusher state changes arrive at this fragment's onStateChanged.
        livePresenter.getPushListener().setStateListener(this);
        //--未读消息
        ChatManager.getCounter().reset();
    }

    public void setBackCamera(boolean back) {
        this.backCamera = back;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LivePusher pushListener = livePresenter.getPushListener();
        // The level is stored in the presenter and applied to the pusher for every change, whether
        // or not the user made it.
        livePresenter.setBeautyLevel(progress);
        pushListener.setBeautyLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close goes through the activity's onBackPressed, so the exit confirmation is
                // shown.
                getActivity().onBackPressed();
                break;
            case R.id.share:
                share();
                break;
        }

    }

    @Override
    public void onBeautyChanged(int index) {
        // Index 0 selects the front camera and 1 the back camera; other values do nothing.
        switch (index) {
            case 0:
                livePresenter.useFrontCamera();
                break;
            case 1:
                livePresenter.useBackCamera();
                break;
        }
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Debug.anchor(getClass().getSimpleName() + "-------StreamingState streamingState:" + streamingState + ", extra:" + extra);
        // DISCONNECTED restarts streaming. SHUTDOWN finishes the live if it was marked started and
        // otherwise restarts. PREPARING hides the overlay, and IOERROR finishes through
        // onPushStarted.
        switch (streamingState) {
            case DISCONNECTED: // 推流连接断开
                Toast.show("连接已断开，正在重新连接...");
                livePresenter.getPushListener().startStreaming();
                break;

            case SHUTDOWN:
                // Example: the user confirms exit, the activity marks the live started and stops
                // streaming, the SHUTDOWN state arrives, and onPushStarted ends the session.
                if (livePresenter.isLiveStarted()) {
                    livePresenter.onPushStarted();
                } else {
                    livePresenter.getPushListener().startStreaming();
                }
                break;
            case PREPARING:
                fullScreenView.hideHideView();
                break;
            case IOERROR:
                if (livePresenter != null) {
                    livePresenter.onPushStarted();
                }
                break;

            case READY:
                Debug.error("READY");
                break;

            case STREAMING:
                //推流中
                fullScreenView.isHideViewVisible();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatRoom != null) {
            // Stops the chat room joined in onViewCreated when the view goes away.
            chatRoom.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handler of the message manager created in onViewCreated.
        chatPresenter.unregisterHandler();
    }

    private void share() {
        // Sharing needs the push URL for the channel id; without it only a toast is shown.
        if (livePresenter == null || livePresenter.getPushUrl() == null) {
            Toast.show("轮播信息错误");
            return;
        }
        Channel channel = new Channel();
        // The channel takes the car id, and takes the user's avatar as cover only when a logged-in
        // user exists.
        channel.id = livePresenter.getPushUrl().carid;
        UserBean userBean = AccountManager.getInstance().getUser();
        if (AccountManager.getInstance().isLoggedIn() && userBean != null) {
            channel.cover = userBean.avatar;
        }
        // The share dialog's landscape mode follows backCamera.
        new ShareMenuDialog.Builder(getContext())
                .setLandscape(backCamera)
                .setItems(FunctionMenus.createLandscapeDefault())
                .setShareType(2)
                .setChannel(channel)
                .show();
    }
}
