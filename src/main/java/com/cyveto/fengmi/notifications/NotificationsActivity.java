package com.cyveto.fengmi.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltetia.emoji.widget.ChatWidget;
import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.carousel.ChatRoomFragment;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.ChatPresenterImpl;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.fengmi.chat.ChatContract.ChatPresenter;
import com.cyveto.fengmi.chat.ChatContract.ChatView;
import com.cyveto.fengmi.chat.ChatContract.MessageInterceptor;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.live.FragmentCallback;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.lib.utils.CountFormat;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.widget.indicator.PagerIndicatorBuilder;
import com.cyveto.lib.widget.indicator.TabsIndicator;
import com.mineza.fengmi.api.model.User;

/**
 * Screen with two tabs: index 0 is notifications and index 1 is the user's own chat channel. While
 * this screen is visible, background chat receiving is stopped, and it is restarted on pause or
 * back.
 */
public class NotificationsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MessageInterceptor, FragmentCallback {

    public static final String TAB_INDEX = "tab.index";

    static public void launch(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        context.startActivity(intent);
    }

    private InputBarView mInputBarView;
    private PagerIndicatorBuilder mTabManager;
    private TabsIndicator mTabs;
    private ViewPager mViewPager;
    private ChatWidget iChatWidget;

    private ChatPresenter iChatRoom;
    private ChatView iChatRoomViewer;
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ChatManager.stopReceivingChat();
        mTabs = ((TabsIndicator) findViewById(R.id.tabs));
        mTabs.setLineWidth(SystemUtils.dipToPx(this, 40));

        mViewPager = ((ViewPager) findViewById(R.id.viewPager));
        iChatWidget = ((ChatWidget) findViewById(R.id.ChatWidget));
        iChatWidget.setActivity(this);
        iChatWidget.setCharMode(true);
        iChatWidget.attachTabContent(getSupportFragmentManager());
        iChatWidget.dismiss();

        mTabs.setCountMode(true);

        // The screen opens on the channel tab when unread chat messages are waiting, and on
        // notifications otherwise.
        int index = ChatManager.getCounter().getMessageCount() > 0 ? 1 : 0;
        buildTabs(index);

        ChatManager.getCounter().hasNewMessages();
    }

    void buildTabs(int index) {
        mTabManager = new PagerIndicatorBuilder(this);
        mTabManager.setFragmentManager(getSupportFragmentManager())
                .addPage(PagerIndicatorBuilder.newPage("通知", NotificationsFragment.class, null))
                .addPage(PagerIndicatorBuilder.newPage("我的频道", ChatRoomFragment.class, null))
                .setCurrentPosition(index)
                .attachViewPager(mViewPager)
                .addOnPageChangeListener(this)
                .attachIndicator(mTabs);
    }

    @Override
    public void onCall(int count, Fragment fragment) {
        iChatRoomViewer = (ChatView) fragment;
        iChatRoomViewer.setMessageInterceptor(this);
        addInputBar();

        UserBean bean = AccountManager.getInstance().getUser();
        if (bean != null) {
            User user = JsonUtils.convertObject(bean, User.class);
            if (user != null) {
                // The presenter is built only for a logged-in user whose data converts to a User.
                // Without one, iChatRoom stays null.
                iChatRoom = new ChatPresenterImpl(iChatRoomViewer, user.chatid);
                iChatRoomViewer.setPresenter(iChatRoom);//设置主持人为mvp的presenter
                iChatRoom.setConversationInfo(user.nickname + "的频道", "1");
                iChatRoom.updateUser(user);
                iChatRoom.loadInitialHistory(user.chatid);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // All posted notifications are cleared because the user is now looking at them.
        nm.cancelAll();
        ChatManager.getInstance().enterForeground();
        ChatManager.stopReceivingChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        ChatManager.getInstance().enterBackground();
        ChatManager.startReceivingChat();
        // An open emoji panel is closed on pause, so it does not reappear over the keyboard when
        // the user returns.
        if (iChatWidget.findViewById(R.id.emojicons).getVisibility() == View.VISIBLE) {
            iChatWidget.findViewById(R.id.emojicons).setVisibility(View.GONE);
            iChatWidget.dismiss();
        }
    }

    @Override
    public void newMessage(int count) {
        // Off the channel tab, the unread count becomes a badge on tab 1, and an empty badge text
        // clears it. On the channel tab, the messages count as seen, but only while the activity
        // is resumed.
        if (mViewPager.getCurrentItem() != 1) {
            String badgeText = CountFormat.toBadgeText(count);
            if (TextUtils.isEmpty(badgeText)) {
                mTabs.setCount(1, 0);
            } else {
                mTabs.setCount(1, badgeText);
            }
        } else {
            if (isRunning)
                ChatManager.getCounter().hasNewMessages();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            mTabs.setCount(1, 0);
            // On the channel tab, messages are not intercepted for badges and the badge is
            // cleared. Other tabs intercept messages again so new ones are counted.
            iChatRoomViewer.setMessageInterceptor(null);
            ChatManager.getCounter().hasNewMessages();
        } else {
            iChatRoomViewer.setMessageInterceptor(this);
            ChatManager.getCounter().hasNotifications();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onShowChatWidgetEvent(View v) {
        iChatWidget.findViewById(R.id.emojicons).setVisibility(View.GONE);
        mInputBarView.switchToKeyboard();
        iChatWidget.showKeyboard();
        iChatWidget.setVisibility(View.VISIBLE);
    }

    public void onShowEmojiEvent(View v) {
        mInputBarView.getEditText().requestFocus();
        mInputBarView.switchToEmoji();
        iChatWidget.showEmoji();
        iChatWidget.switchTo(0);
        iChatWidget.setVisibility(View.VISIBLE);
    }

    public void onShowKeyboardEvent(View v) {
        iChatWidget.showKeyboard();
    }

    public void onShowGiftsEvent(View v) {

    }


    public void addInputBar() {
        mInputBarView = ((InputBarView) findViewById(R.id.InputBarView));
        iChatWidget.setOnViewerListener(mInputBarView);
        mInputBarView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendEvent(v);
                }
                // Returning false lets the IME's default handling for the action continue after
                // the send.
                return false;
            }
        });
    }

    public void onSendEvent(View v) {

        // Muted users get a toast from this check and send nothing.
        if (UserUtils.isMutedAndToast())
            return;

        String text = mInputBarView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // This assumes onCall has built iChatRoom. That needs a logged-in user.
            FMTextMessage message = iChatRoom.createTextMessage(text);
            iChatRoom.sendMessage(message);
            mInputBarView.setText(null);
            KeyboardUtils.hideKeyboard(this, mInputBarView);
            if (iChatWidget.getVisibility() == View.VISIBLE) {
                iChatWidget.dismiss();
            }
        }
    }

    public void onBackEvent(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is started after the back press, so leaving returns to the main screen, and
        // chat receiving is handed back to the background.
        MainActivity.start(this);
        ChatManager.startReceivingChat();
    }
}
