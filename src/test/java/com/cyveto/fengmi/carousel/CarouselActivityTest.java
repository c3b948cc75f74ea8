/*
 * Robolectric tests for watching a carousel channel in CarouselActivity: detail and subscriptions,
 * the server-timed playbill and playback offset, the viewer ranking, the chat room, sharing and
 * reporting, error states, and casting to a TV and back. open() launches the channel through
 * IntentLauncher as the app does. The private await idles the main looper between short sleeps so
 * server replies and chat deliveries can land. Chat tests open a second AVIMClient, other, in the
 * channel's room "chat-" plus its id, both to post messages and to record what the app sends.
 * otherHandler fills received with those messages, so notice() and said() can find them.
 */
package com.cyveto.fengmi.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.FMChannelMessage;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.live.adapter.ChatAdapter;
import com.cyveto.fengmi.live.RankingListFragment;
import com.cyveto.fengmi.live.adapter.PlaybillAdapter;
import com.cyveto.fengmi.live.adapter.RankingAdapter2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;
import com.pili.pldroid.player.widget.PLBaseVideoView;
import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.upnp.DLNAManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Carousels;
import stubserver.StubServer;
import stubserver.Tv;

/** Watching a carousel channel: detail, the server-timed playbill, viewers, chat, subscribing. */
@RunWith(RobolectricTestRunner.class)
public class CarouselActivityTest {
    /**
     * Channel JSON handed to IntentLauncher.startCarousel, with id 101.
     */
    private static final String CHANNEL = "{\"id\":\"101\",\"carname\":\"电影快报\"}";
    /**
     * Messages delivered to the second client only, in arrival order.
     */
    private final List<AVIMMessage> received = new ArrayList<>();
    private AVIMClient other;
    /**
     * Registered for FMChannelMessage in setUp. It keeps a message only when the receiving client
     * is other, so deliveries to the app's own client are not recorded.
     */
    private final AVIMMessageHandler otherHandler = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if (client == other) received.add(message);
        }
    };

    /**
     * Starts the test server and sets the carousel-guide-shown flag before each test.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Settings2.getInstance().putBoolean(Settings2.KEY_GUIDE_CAROUSEL_SHOWN, true);
        AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, otherHandler);
    }

    @After
    public void tearDown() {
        ChatManager.stopReceivingChat();
        AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, otherHandler);
        SignIn.out();
    }

    @Test
    public void channelPlaysTheProgrammeOnNowAtItsOffset() {
        // Gives the media URL a 24-hour duration with no preparation delay, so the player can
        // start anywhere within the day.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://play.host.example:8080/media/F1001-720.mp4"),
                new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // The playing programme and its offset are computed before the channel opens, so the later
        // check is a lower bound on the position.
        JsonObject now = onNow();
        long offset = offsetNow();
        CarouselActivity activity = open(CHANNEL).get();

        await(() -> "电影快报".equals(text(detail(activity), R.id.name)));
        assertEquals("30订阅", text(detail(activity), R.id.subscribeNum));
        RecyclerView playbill = fragment(activity, PlaybillFragment.class).getView().findViewById(R.id.RecyclerView);
        await(() -> playbill.getAdapter().getItemCount() == 4);
        Video playing = null;
        // Exactly one of the four playbill items should be marked PLAYING, and it must be the one
        // the server lists with isplay 1.
        for (int i = 0; i < 4; i++) {
            Video v = ((PlaybillAdapter) playbill.getAdapter()).getItem(i);
            if (v.life == Video.Life.PLAYING) playing = v;
        }
        assertEquals(now.get("id").getAsString(), playing.id);
        await(() -> videoView(activity.findViewById(R.id.player_root_view)) != null);
        PLBaseVideoView video = videoView(activity.findViewById(R.id.player_root_view));
        await(video::isPlaying);
        // Playback must start at or after the server offset and within a minute of it, which
        // leaves room for time spent loading.
        assertTrue(video.getCurrentPosition() >= offset && video.getCurrentPosition() < offset + 60000);
        // rendering started: the player's layer (shown while the channel loads) is cleared
        assertEquals(View.GONE, activity.findViewById(R.id.layout_error).getVisibility());

        // the viewers: the two in the room (full screen shows the count)
        activity.findViewById(R.id.PlayerUIHalfScreen).findViewById(R.id.fullscreen).performClick();
        // The full-screen UI shows the room's viewer count, which must reach 2.
        await(() -> "2".equals(text(activity.findViewById(R.id.PlayerUIFullScreen), R.id.head_count)));
    }

    @Test
    public void chatRoomShowsHistoryNewMessagesAndSendsToTheOthers() {
        SignIn.as("13800000001");
        // The second client, as uid 10002, joins the room and posts before the activity opens, so
        // that message arrives as history.
        other = AVIMClient.getInstance("10002");
        other.open(null);
        AVIMConversation room = other.getConversation("chat-101");
        room.join(null);
        room.sendMessage(chat("大家好"), null);
        ShadowLooper.idleMainLooper();
        ActivityController<CarouselActivity> controller = open(CHANNEL);
        CarouselActivity activity = controller.get();
        ChatAdapter list = (ChatAdapter) ((RecyclerView) fragment(activity, ChatRoomFragment.class).getView()
                .findViewById(R.id.recyclerView)).getAdapter();

        // Both the history message and the channel's welcome notice must appear in the chat list.
        await(() -> shows(list, "大家好") && shows(list, "欢迎来到电影快报！严禁传播不良信息，一经发现，官方将严肃处理"));
        // A notice with bizType 102 and action 1 from uid 10001 shows the app announcing the
        // signed-in user's arrival.
        await(() -> notice(1) != null);
        assertEquals("10001", notice(1).getUid());

        room.sendMessage(chat("晚上看什么"), null);
        await(() -> shows(list, "晚上看什么"));

        InputBarView input = activity.findViewById(R.id.InputBarView);
        // A sent message appears in the local list at once, without waiting for the round trip. It
        // must then reach the other client carrying the sender's nickname.
        input.setText("我来了");
        activity.onSendEvent(input);
        assertTrue(shows(list, "我来了"));
        await(() -> said("我来了") != null);
        assertEquals("蜂蜜小明", said("我来了").getUsername());

        // an emoji from the panel goes out in the text
        activity.onShowEmojiEvent(input);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emojicons).getVisibility());
        GridView emojis = activity.findViewById(R.id.emoji_grid);
        // Picking the first emoji puts a non-empty string in the input, which must go out as the
        // message text.
        emojis.performItemClick(null, 0, 0);
        String emoji = input.getText().toString();
        assertFalse(emoji.isEmpty());
        activity.onSendEvent(input);
        await(() -> said(emoji) != null);

        // the full-screen chat view shows the same room
        activity.findViewById(R.id.PlayerUIHalfScreen).findViewById(R.id.fullscreen).performClick();
        // Idling lets the full-screen ChatRoomView bind, so its count can match the half-screen
        // list.
        ShadowLooper.idleMainLooper();
        RecyclerView full = activity.findViewById(R.id.ChatRoomView);
        assertEquals(list.getItemCount(), full.getAdapter().getItemCount());

        // a muted user's message is not sent
        AccountManager.getInstance().getUser().noTalk = "1";
        input.setText("违规内容");
        activity.onSendEvent(input);
        assertEquals("因你发表违规言论，已被禁言", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(list, "违规内容"));
        assertEquals("违规内容", input.getText().toString());

        // leaving the channel tells the room and the server
        controller.pause().stop().destroy();
        // Leaving must post a notice with action 2 to the room and call fm.carousel.exit on the
        // server.
        await(() -> notice(2) != null);
        await(() -> server().calls.contains("fm.carousel.exit"));
        other.close(null);
    }

    @Test
    public void aNewMessageLeavesAReaderOfOlderMessagesWhereTheyAre() {
        SignIn.as("13800000001");
        other = AVIMClient.getInstance("10002");
        other.open(null);
        AVIMConversation room = other.getConversation("chat-101");
        room.join(null);
        // Thirty messages make the history long enough to scroll.
        for (int i = 1; i <= 30; i++) room.sendMessage(chat("第" + i + "条"), null);
        ShadowLooper.idleMainLooper();
        ActivityController<CarouselActivity> controller = open(CHANNEL);
        View chat = fragment(controller.get(), ChatRoomFragment.class).getView();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        ChatAdapter messages = (ChatAdapter) list.getAdapter();
        await(() -> shows(messages, "第30条"));

        // a finger drags the list back a few messages, far from the top
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 330 in steps of 20 moves the content down, toward older messages.
        // Idling a second lets the fling settle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 330; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 330, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A message arriving while older ones are in view must show new_message_mark instead of
        // leaving the list where it was unmarked.
        room.sendMessage(chat("新消息"), null);
        await(() -> shows(messages, "新消息"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.new_message_mark).getVisibility());
        controller.pause().stop().destroy();
        other.close(null);
    }

    @Test
    public void subscribeTogglesOnTheServerWhenSignedInAndLocallyOtherwise() {
        SignIn.as("13800000002");
        CarouselActivity activity = open("{\"id\":\"201\"}").get();
        await(() -> "25订阅".equals(text(detail(activity), R.id.subscribeNum)));

        detail(activity).findViewById(R.id.subscribe).performClick();
        await(() -> "26订阅".equals(text(detail(activity), R.id.subscribeNum)));
        CarouselActivity again = open("{\"id\":\"201\"}").get();
        await(() -> "26订阅".equals(text(detail(again), R.id.subscribeNum)));
        detail(again).findViewById(R.id.subscribe).performClick();
        await(() -> "25订阅".equals(text(detail(again), R.id.subscribeNum)));

        SignIn.out();
        // As a guest, channel 202 goes from 8 to 9 immediately with a 订阅成功 toast, without waiting
        // on any server reply.
        CarouselActivity guest = open("{\"id\":\"202\"}").get();
        await(() -> "8订阅".equals(text(detail(guest), R.id.subscribeNum)));
        detail(guest).findViewById(R.id.subscribe).performClick();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9订阅", text(detail(guest), R.id.subscribeNum));
    }

    @Test
    public void viewerRankingFollowsAndUnfollowsAViewer() {
        SignIn.as("13800000001");
        CarouselActivity activity = open(CHANNEL).get();
        await(() -> "电影快报".equals(text(detail(activity), R.id.name)));
        ((ViewPager) detail(activity).findViewById(R.id.viewPager)).setCurrentItem(2);
        RankingListFragment ranking = fragment(activity, RankingListFragment.class);
        RecyclerView list = ranking.getView().findViewById(R.id.recyclerView);
        RankingAdapter2 adapter = (RankingAdapter2) list.getAdapter();
        await(() -> viewer(adapter, "10003") >= 0);
        int laowang = viewer(adapter, "10003");
        // uid 10002 starts followed with contribution 80 and uid 10003 starts unfollowed. Each
        // child click on 10003's row toggles the follow, and the matching toast confirms it.
        assertTrue(((User) adapter.getItem(viewer(adapter, "10002"))).isFocus());
        assertFalse(((User) adapter.getItem(laowang)).isFocus());
        assertEquals("贡献：80", text(list.findViewHolderForAdapterPosition(viewer(adapter, "10002")).itemView.findViewById(R.id.contribution)));

        ranking.onItemChildClick(list, null, null, laowang);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((User) adapter.getItem(laowang)).isFocus());
        ranking.onItemChildClick(list, null, null, laowang);
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((User) adapter.getItem(laowang)).isFocus());
    }

    /**
     * Adapter index of the viewer with this uid, or -1 while the ranking has not loaded them.
     */
    private static int viewer(RankingAdapter2 adapter, String uid) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (uid.equals(((User) adapter.getItem(i)).uid)) return i;
        }
        return -1;
    }

    @Test
    public void pastProgrammeOpensInThePlayer() {
        CarouselActivity activity = open(CHANNEL).get();
        PlaybillFragment playbill = fragment(activity, PlaybillFragment.class);
        RecyclerView list = playbill.getView().findViewById(R.id.RecyclerView);
        await(() -> list.getAdapter().getItemCount() == 4);

        // Item 0 is a past programme. Clicking it starts the BFPLAYER action with the video JSON,
        // id 7101, and the channel owner's uid.
        playbill.onItemClick(list, null, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.BFPLAYER", next.getAction());
        assertTrue(next.getStringExtra("args_video").contains("\"id\":\"7101\""));
        assertEquals("9001", next.getStringExtra("args_channeluid"));
    }

    @Test
    public void liveEndNoticeShowsTheLiveFinishedDialog() {
        SignIn.as("13800000003");
        // A client named "system" posts an FMChannelMessage with action 102 and carid 301. The
        // activity must then show a dialog naming the channel's owner.
        other = AVIMClient.getInstance("system");
        other.open(null);
        AVIMConversation room = other.getConversation("chat-301");
        room.join(null);
        CarouselActivity activity = open("{\"id\":\"301\"}").get();
        await(() -> "游戏实况".equals(text(detail(activity), R.id.name)));
        ShadowLooper.idleMainLooper();

        FMChannelMessage ended = new FMChannelMessage();
        ended.setAction(102);
        ended.getAttrs().put("carid", "301");
        room.sendMessage(ended, null);

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("游戏阿杰", text(ShadowDialog.getLatestDialog().findViewById(R.id.nickname)));
        other.close(null);
    }

    @Test
    public void shareTheChannelAndReportItsOwner() {
        SignIn.as("13800000003");
        CarouselActivity activity = open(CHANNEL).get();
        await(() -> "电影快报".equals(text(detail(activity), R.id.name)));

        // Menu entries are picked by FunctionBean id, not position. Id 2 gives 分享成功, id 7 copies a
        // link containing the channel's share path, and id 9 opens the report reasons.
        pickFromShareMenu(activity, 2);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        pickFromShareMenu(activity, 7);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("cshare/cid/101/"));

        pickFromShareMenu(activity, 9);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Reason 1 must send a report against owner 9001 with type 2.
        reasons.performItemClick(null, 1, 1);

        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9001", Carousels.REPORTS.get(Carousels.REPORTS.size() - 1).get("liveuid"));
        assertEquals("2", Carousels.REPORTS.get(Carousels.REPORTS.size() - 1).get("type"));
    }

    @Test
    public void launchByIdAndNameOpensTheChannel() {
        Activity home = Robolectric.setupActivity(Activity.class);
        // CarouselActivity.start with an id and name builds an intent that must open the channel
        // without finishing and load its detail.
        CarouselActivity.start(home, false, "101", "电影快报");
        CarouselActivity activity = Robolectric.buildActivity(CarouselActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertFalse(activity.isFinishing());
        await(() -> "30订阅".equals(text(detail(activity), R.id.subscribeNum)));
    }

    @Test
    public void badChannelDataUnknownChannelOrNoProgramme() {
        // JSON without an id is rejected during create with a 轮播信息错误 toast, and the screen
        // finishes.
        ActivityController<CarouselActivity> broken = Robolectric.buildActivity(CarouselActivity.class,
                new Intent("com.cyveto.fengmi.CAROUSEL").putExtra("data", "{\"carname\":\"没有id\"}")).create();
        assertEquals("轮播信息错误", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.get().isFinishing());

        // Unknown id 999 shows the error layer with 频道不存在 and hides the half-screen player UI. Id
        // 102 shows 暂无节目.
        CarouselActivity unknown = open("{\"id\":\"999\"}").get();
        await(() -> unknown.findViewById(R.id.layout_error) != null && unknown.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("频道不存在", text(unknown.findViewById(R.id.error_msg)));
        assertEquals(View.GONE, unknown.findViewById(R.id.PlayerUIHalfScreen).getVisibility());

        CarouselActivity empty = open("{\"id\":\"102\"}").get();
        await(() -> "暂无节目".equals(text(empty.findViewById(R.id.error_msg))));
    }

    @Test
    public void castToTheTvAndBackToThePhone() throws Exception {
        String url = "http://play.host.example:8080/media/F1001-720.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // A TV is started on the network, and the scan dialog must find exactly one.
        Tv tv = TvOnNetwork.start("3.0");
        CarouselActivity activity = open(CHANNEL).get();
        await(() -> videoView(activity.findViewById(R.id.player_root_view)) != null
                && videoView(activity.findViewById(R.id.player_root_view)).isPlaying());

        activity.findViewById(R.id.PlayerUIHalfScreen).findViewById(R.id.remote).performClick();
        ScanningDialog scan = (ScanningDialog) ShadowDialog.getLatestDialog();
        ListView found = (ListView) scan.findViewById(R.id.scan_list);
        assertTrue(TvOnNetwork.await(() -> found.getCount() == 1));
        // Picking the TV must cast the channel's URL with its name in the metadata. The local
        // video view is removed and the player UI hidden.
        shadowOf(found).performItemClick(0);
        ShadowLooper.idleMainLooper();
        await(() -> "PLAYING".equals(tv.state));
        assertEquals(url, tv.uri);
        assertTrue(tv.metadata.contains("电影快报"));
        assertEquals(null, videoView(activity.findViewById(R.id.player_root_view)));
        assertEquals(View.GONE, activity.findViewById(R.id.player_ui_layout).getVisibility());

        long offset = offsetNow();
        // PHONE_PLAY from the title bar's menu stops the TV, unbinds it and resumes local playback
        // at the current server offset.
        activity.findViewById(R.id.titlebar).findViewById(R.id.Next).performClick();
        pick(activity, FunctionMenus.PHONE_PLAY);
        await(() -> "STOPPED".equals(tv.state));
        assertFalse(DLNAManager.getInstance().hasBound());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_ui_layout).getVisibility());
        await(() -> videoView(activity.findViewById(R.id.player_root_view)) != null
                && videoView(activity.findViewById(R.id.player_root_view)).isPlaying());
        long position = videoView(activity.findViewById(R.id.player_root_view)).getCurrentPosition();
        assertTrue(position >= offset && position < offset + 60000);
    }

    private static JsonObject onNow() {
        // Returns the last playbill item whose isplay is "1", or null when none is.
        JsonObject now = null;
        for (JsonElement item : Carousels.playbill("101")) {
            if ("1".equals(item.getAsJsonObject().get("isplay").getAsString())) now = item.getAsJsonObject();
        }
        return now;
    }

    /** Where the programme on now is: the server clock counts whole seconds. */
    private static long offsetNow() {
        // Floors the current time to whole seconds before subtracting. For example, now 5,000,750
        // ms floors to 5,000,000; with starttime 4,000 s (4,000,000 ms) the offset is 1,000,000
        // ms.
        return System.currentTimeMillis() / 1000 * 1000 - onNow().get("starttime").getAsLong() * 1000;
    }

    private static void pickFromShareMenu(CarouselActivity activity, int id) {
        // Opens the share menu from the half-screen more button, then picks by id.
        activity.findViewById(R.id.PlayerUIHalfScreen).findViewById(R.id.more).performClick();
        pick(activity, id);
    }

    private static void pick(CarouselActivity activity, int id) {
        // The latest dialog must be a ShareMenuDialog. Every item with a matching id is clicked,
        // then the looper is idled so the click's work runs.
        ShareMenuDialog menu = (ShareMenuDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.RecyclerView);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((FunctionBean) adapter.getItem(i)).id == id) menu.onItemClick(items, null, i);
        }
        ShadowLooper.idleMainLooper();
    }

    private FMTextMessage notice(int action) {
        // First received notice with bizType 102 and the given action, or null.
        for (AVIMMessage m : received) {
            FMTextMessage t = (FMTextMessage) m;
            if (t.getBizType() == 102 && t.getAction() == action) return t;
        }
        return null;
    }

    /**
     * First received message whose text matches, or null.
     */
    private FMTextMessage said(String text) {
        for (AVIMMessage m : received) {
            if (text.equals(((FMTextMessage) m).getText())) return (FMTextMessage) m;
        }
        return null;
    }

    /**
     * A chat message posted as uid 10002.
     */
    private static FMTextMessage chat(String text) {
        FMTextMessage message = new FMTextMessage();
        message.setText(text);
        message.setUid("10002");
        message.setUsername("追剧小红");
        return message;
    }

    /**
     * Whether any message in the chat adapter has this exact text.
     */
    private static boolean shows(ChatAdapter list, String text) {
        for (AVIMMessage m : list.getMessages()) {
            if (text.equals(((FMTextMessage) m).getText())) return true;
        }
        return false;
    }

    /**
     * Returns what StubServer.start returns. An IOException is turned into an AssertionError so
     * the call can be made inside a lambda.
     */
    static StubServer server() {
        try {
            return StubServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static ActivityController<CarouselActivity> open(String channel) {
        // Launches through IntentLauncher from a plain activity, checks the manifest resolves the
        // intent to CarouselActivity, then builds the activity with that intent and runs setup.
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentLauncher.startCarousel(home, channel);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CarouselActivity.class.getName(),
                home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(CarouselActivity.class, intent).setup();
    }

    /**
     * Depth-first search for the first PLBaseVideoView, or null when there is none, for example
     * while casting.
     */
    static PLBaseVideoView videoView(View view) {
        if (view instanceof PLBaseVideoView) return (PLBaseVideoView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PLBaseVideoView found = videoView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * View of the fragment in fragment_carousel_detail.
     */
    static View detail(CarouselActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_carousel_detail).getView();
    }

    /**
     * Waits until a fragment of the type is attached. The one-element array lets the lambda store
     * the match, and the last match in the list wins.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(CarouselActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /**
     * Text of a view that must be a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Tries up to 100 times, idling the main looper and sleeping 50 ms each time, so about 5
     * seconds at most. Idling runs posted UI work, and the sleep gives background replies time to
     * arrive. A false condition after that fails the test.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
