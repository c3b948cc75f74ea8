/*
 * Lets the user pick one TV friend from a paged two-column grid and send them the message-board
 * entry that the host activity received as an intent extra, either at once or at a chosen time.
 * The presenter fills the grid through the TVFriendsView callbacks. Swipe refresh and the retry
 * button reload page 1, while the load-more manager asks for later pages. A send sets isSending.
 * The flag is cleared by a failed check, by onSendFailure, or at the end of the exit animation
 * that follows onSendSuccess and closes the activity with RESULT_OK.
 */
package com.cyveto.fengmi.messageboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.util.Debug;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.messageboard.activity.TVFriendsActivity;
import com.cyveto.fengmi.messageboard.adapter.TVFriendsAdapter;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.fengmi.messageboard.presenter.TVFriendsPresenter;
import com.cyveto.fengmi.messageboard.view.TVFriendsView;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.Calendar;
import java.util.List;

public class TVFriendsFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerManager.OnLoadMoreListener, TVFriendsView{

    private SwipeRefreshLayout refreshLayout;
    private MessageView messageView;
    private TVFriendsAdapter messageAdapter;
    private LoadMoreRecyclerManager loadMoreManager;
    private ImageView sendAnimView; //发送成功动画
    /**
     * Message to send, read once in onCreate from the host intent's "args_message" extra; it stays
     * null when the extra is absent, and sendMessage then refuses to send.
     */
    private MessageBoardResult messageBoardResult;

    /**
     * Host activity cast in onAttach; used only as the Context for the expired-time toast.
     */
    private TVFriendsActivity tvFriendsActivity;

    private boolean isSending; //是否正在发送动画

    /**
     * Returns the raw MvpPresenter type, so every use of presenter in this class casts it to
     * TVFriendsPresenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createPresenterInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the extra holds some other Serializable type.
        messageBoardResult = (MessageBoardResult) getActivity().getIntent().getSerializableExtra("args_message");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tvfriends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the first load, because the presenter's callbacks write into
        // the adapter, refresh layout and load-more manager created there.
        bindViews(view);
        ((TVFriendsPresenter)presenter).loadTVFriends(1);
    }

    public TVFriendsPresenter createPresenterInstance() {
        return new TVFriendsPresenter();
    }

    private void bindViews(View view) {
        view.findViewById(R.id.timing_send).setOnClickListener(this);
        view.findViewById(R.id.immediately_send).setOnClickListener(this);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_contacts_dark);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TVFriendsPresenter) presenter).loadTVFriends(1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // Two columns; the load-more manager created below watches this same RecyclerView.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setItemAnimator(null);
        messageAdapter = new TVFriendsAdapter(getContext());
        recyclerView.setAdapter(messageAdapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getActivity(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        sendAnimView = (ImageView)view.findViewById(R.id.send_anim);

    }

    @Override
    public void showList(List<User> data) {
        messageAdapter.update(data);
    }

    @Override
    public void addList(List<User> data) {
        messageAdapter.add(data);
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String text) {
        messageView.setStatus(status, text);
    }

    @Override
    public void loadMoreFailure(String err) {
        loadMoreManager.setFailureStatus(err);
    }

    /**
     * The null checks let this run before bindViews has created the views; it also notifies the
     * load-more manager that loading is done.
     */
    @Override
    public void refreshComplete() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    /**
     * Besides the manager, the adapter footer is hidden when there are no more pages and shown
     * again when there are.
     */
    @Override
    public void noMore(boolean noMore) {
        loadMoreManager.setNoMore(noMore);
        messageAdapter.setFooterHide(noMore);
    }

    @Override
    public void onRefresh() {
        ((TVFriendsPresenter) presenter).loadTVFriends(1);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from SystemUtils, using the adapter's item count and 40; a
        // result of 1 or less is ignored because page 1 is loaded only by onViewCreated, refresh
        // and retry.
        int page = SystemUtils.getPageCountWithExtra(messageAdapter.getCount(), 40);
        if (page > 1) {
            ((TVFriendsPresenter) presenter).loadTVFriends(page);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timing_send) {
            if (checkReceiverSelected()){
                showTimePicker();
            }
        } else if (id == R.id.immediately_send) {
            // Only the immediate send checks isSending, so a second tap while a send or its
            // animation is under way does nothing; 0 is passed as the time.
            if (checkReceiverSelected() && !isSending){
                sendMessage(0);
            }
        }
    }

    private boolean checkReceiverSelected(){
        Debug.out("checkSelectedPosition: " + messageAdapter.getCheckedPosition());
        // A value of -1 means no grid item is checked, and the toast asks the user to choose a
        // recipient.
        if (messageAdapter.getCheckedPosition() == -1){
            com.veltetia.widget.Toast.show("请选择收信人");
            return false;
        }else {
            return true;
        }
    }

    private void showTimePicker(){
        SublimePickerFragment timePicker = new SublimePickerFragment();
        timePicker.setCallback(pickerListener);
        timePicker.show(getFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Cancelling the picker does nothing; a confirmed pick is turned into epoch seconds and then
     * either sent or rejected.
     */
    private SublimePickerFragment.PickerCallback pickerListener = new SublimePickerFragment.PickerCallback() {
        @Override
        public void onPickerCancelled() {

        }

        @Override
        public void onDateTimeSelected(SelectedDate selectedDate, int hourOfDay, int minute) {
            if (selectedDate != null){
                // The chosen hour and minute are set on the picked day's start date; all other
                // calendar fields keep the values getStartDate returned.
                Calendar calendar = selectedDate.getStartDate();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                long time = calendar.getTimeInMillis() / 1000;
                // Rejected only when the time is at or before now by 500 seconds or more. Picking
                // 12:00 at 12:05 (300 s past) still sends, while picking it at 12:10 (600 s past)
                // shows the expired toast; future times always send.
                if ((time - Calendar.getInstance().getTime().getTime()/1000) <= 0 && Math.abs(time - Calendar.getInstance().getTime().getTime()/1000) >= 500){
                    Toast.makeText(tvFriendsActivity, "发送失败，您选择时间已过期", Toast.LENGTH_SHORT).show();
                }else {
                    sendMessage(time);
                }
            }
        }
    };

    private void sendMessage(long time){
        // The flag is raised before validation. Each early return below clears it, and a presenter
        // call leaves it set until onSendFailure or the end of the exit animation.
        isSending = true;
        User user = messageAdapter.getCheckedItem();
        if (user == null){
            com.veltetia.widget.Toast.show("请选择收信人");
            isSending = false;
            return;
        }else if (TextUtils.isEmpty(user.uid)){
            com.veltetia.widget.Toast.show("收信人信息错误");
            isSending = false;
            return;
        }
        // Only the message's cid is checked; toName, content and fromName are forwarded as they
        // are, even if empty.
        if (messageBoardResult == null || TextUtils.isEmpty(messageBoardResult.cid)){
            com.veltetia.widget.Toast.show("留言板内容为空");
            isSending = false;
            return;
        }
        Debug.out("time: " + time);
        ((TVFriendsPresenter)presenter).sendMessage(messageBoardResult.cid, time, user.uid, messageBoardResult.toName, messageBoardResult.content, messageBoardResult.fromName);
    }

    @Override
    public void onSendSuccess() {
        playSendAnimation();
    }

    /**
     * Clearing the flag lets the immediate send be tapped again; no message is shown here.
     */
    @Override
    public void onSendFailure() {
        isSending = false;
    }

    private void playSendAnimation(){
        // Without the animation view the send still ends, but finishWithAnimation is never
        // reached, so the activity stays open.
        if (sendAnimView == null){
            isSending = false;
            return;
        }
        sendAnimView.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) sendAnimView.getDrawable();
        // Sum of all frame durations: 10 frames of 50 ms each give 500 ms. The delayed task below
        // fires after that one pass of the frames.
        int duration = calculateFrameDuration(animationDrawable);
        animationDrawable.start();
        // Posted on the view, so it runs on the main thread after duration ms and stops the
        // drawable even if it is set to loop.
        sendAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSendAnimation();
                finishWithAnimation();
            }
        }, duration);
    }

    private void stopSendAnimation(){
        if (sendAnimView != null){
            ((AnimationDrawable)sendAnimView.getDrawable()).stop();
        }
    }

    /**
     * Zero for a null drawable or one with no frames, in which case the stop-and-exit task runs at
     * once.
     */
    private int calculateFrameDuration(AnimationDrawable animationDrawable){
        int duration = 0;
        if (animationDrawable != null) {
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i ++) {
                duration += animationDrawable.getDuration(i);
            }
        }
        return duration;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TVFriendsActivity; attaching this fragment to any other activity
        // throws ClassCastException here.
        tvFriendsActivity = (TVFriendsActivity) context;
    }

    //动画缩回
    private void finishWithAnimation(){
        // A detached fragment has no Context to load the animation from, so only the send flag is
        // reset and the activity stays open.
        if (getContext() == null){
            isSending = false;
            return;
        }
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.exit_top);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sendAnimView.setVisibility(View.GONE);
                // Reports RESULT_OK to whoever started the activity for a result; isSending is
                // cleared only after finish has been requested.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                isSending = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sendAnimView.startAnimation(exitAnim);
    }
}
