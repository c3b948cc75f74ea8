/*
 * Outgoing call screen that acts as the RoomView of a CallPresenter. onCreate checks the contact,
 * fills in the avatar and name, wires hang-up, camera switch and mute, and then has the presenter
 * start the call and load the room. The presenter answers through RoomView callbacks: showRoom
 * dials, showFailure, showLoading and hideLoading follow ringing, answer and remote hang-up, and
 * renderWebcomView puts the video view on screen. The screen closes on room or dial errors, a
 * remote hang-up, a decline elsewhere, or once the presenter confirms our hang-up.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.event.CallEndEvent;
import com.cyveto.fengmi.lib.webcom.presenter.CallPresenter;
import com.cyveto.fengmi.lib.webcom.view2.RoomView;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.WebcomUser;
import com.veltetia.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Outgoing video call to the contact in extra "WebcomContacts": loads the call room, rings the
 * contact, waits up to 60 s for an answer, then shows the call; hang up ends it either way.
 */
public class WebcomOutgoingActivity extends BaseMvpActivity implements RoomView, View.OnClickListener {

    private FrameLayout rootView;
    private View userInfoLayout;
    private TextView statusTextView;
    private WebcomContacts contacts;

    public static void start(Context context, WebcomContacts contacts) {
        Intent intent = new Intent(context, WebcomOutgoingActivity.class);
        intent.putExtra("WebcomContacts", contacts);
        context.startActivity(intent);
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return new CallPresenter(this);
    }

    private CallPresenter call() {
        // The cast holds because createPresenter always returns a CallPresenter.
        return (CallPresenter) getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcom_call);
        // Without a contact, or with an empty uid, there is nobody to call, so the screen closes
        // before any view or presenter setup.
        contacts = getIntent().getParcelableExtra("WebcomContacts");
        if (contacts == null || TextUtils.isEmpty(contacts.uid)) {
            finish();
            return;
        }
        rootView = (FrameLayout) findViewById(R.id.webcom_root_view);
        userInfoLayout = findViewById(R.id.webcom_user_info);
        statusTextView = (TextView) findViewById(R.id.status_text);
        ((SimpleDraweeView) findViewById(R.id.user_portrait)).setImageURI(contacts.avatar);
        ((TextView) findViewById(R.id.user_name)).setText(TextUtils.isEmpty(contacts.remark) ? contacts.nickname : contacts.remark);
        // An outgoing call has nothing to answer, so this button is hidden.
        findViewById(R.id.answer_call_button).setVisibility(View.GONE);
        findViewById(R.id.hangup_button).setOnClickListener(this);
        findViewById(R.id.switch_camera_button).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.mute_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mute follows the checkbox directly: checked means muted.
                call().setMuted(isChecked);
            }
        });

        // The contact is handed to the presenter before the call and the room load start.
        call().setContacts(contacts);
        call().startCall();
        call().loadRoom();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hangup_button) {
            // Hang-up only sends a request; the screen closes when showMembers or showMembersError
            // reports back.
            call().sendHangup();
        } else if (v.getId() == R.id.switch_camera_button) {
            call().switchCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is skipped only when no contact arrived at all; a contact with an empty uid
        // still reaches it.
        if (contacts != null) {
            call().release();
        }
        // Posted on every destroy, including after an early finish in onCreate.
        EventBus.getDefault().post(new CallEndEvent());
    }

    @Override
    public void renderWebcomView(View view) {
        // Clearing first keeps a single video view if this is called again; the presenter resumes
        // only once the view is attached.
        rootView.removeAllViews();
        rootView.addView(view);
        call().resume();
    }

    @Override
    public void startRoomLoad() {
        statusTextView.setText("正在连接...");
    }

    @Override
    public void finishRoomLoad() {
    }

    @Override
    public void showRoom(WebcomRoom room) {
        statusTextView.setText("正在等待对方接听...");
        // Dialing starts only after the room has loaded, so a room error never rings the contact.
        call().dial();
    }

    @Override
    public void onRoomError(ErrorMessage msg) {
        showError(msg);
        // The screen closes after any room error; a toast appears only if the message has text.
        finish();
    }

    /** The contact's phone is ringing. */
    @Override
    public void showFailure() {
        statusTextView.setText("对方已响铃，等待接听...");
    }

    /** The contact answered: the call is on. */
    @Override
    public void showLoading() {
        statusTextView.setText("通话中");
        // Hides the avatar and name so the call video can be seen.
        userInfoLayout.setVisibility(View.GONE);
    }

    /** The contact hung up. */
    @Override
    public void hideLoading() {
        Toast.show("对方已挂断");
        finish();
    }

    /** Declined on another device of this account. */
    @Override
    public void hideRefresh() {
        finish();
    }

    /** Nobody answered within 60 seconds. */
    @Override
    public void showEmpty() {
        // Only a toast here; the screen closes through the hang-up path.
        Toast.show("对方无人接听");
    }

    @Override
    public void showUser(WebcomUser user) {
        // Replaces the status text with the user's nickname.
        statusTextView.setText(user.nickname);
    }

    @Override
    public void appendMembers(List<String> ids) {
    }

    @Override
    public void appendMembersError(List<String> ids, ErrorMessage error) {
        // Dial failure: a fixed toast, without the error detail, and then the screen closes.
        Toast.show("呼叫失败");
        finish();
    }

    /** The hang-up was sent. */
    @Override
    public void showMembers(List<String> ids) {
        finish();
    }

    @Override
    public void showMembersError(List<String> ids, ErrorMessage error) {
        // Closes even if the hang-up could not be sent.
        finish();
    }

    @Override
    public void showOnline(List<String> ids) {
    }

    @Override
    public void showOnlineError(List<String> ids, ErrorMessage error) {
    }

    @Override
    public void showOffline(List<String> ids) {
    }

    @Override
    public void showOfflineError(List<String> ids, ErrorMessage error) {
    }

    @Override
    public void showError(ErrorMessage message) {
        // A null message or one with empty text shows nothing.
        if (message != null && !TextUtils.isEmpty(message.message)) {
            Toast.show(message.message);
        }
    }
}
