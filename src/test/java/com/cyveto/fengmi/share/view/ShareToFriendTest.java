/*
 * Exercises the share menu dialog against the stub server in two ways: a platform share reported
 * through a callback, and the friends entry, which opens the friend-share screen when signed in or
 * the login screen when signed out. pick shows the dialog on a bare host activity for channel 101,
 * clicks the entry with the given id, and returns whatever intent the host started. The friend
 * tests feed that intent to ShareToFriendActivity. shareButton waits for the friend list, lays it
 * out so its first row has a view holder, and returns that row's share view. Sign-in state is set
 * through SignIn, and the notices the server stored are read from Misc.NOTICES.
 */
package com.cyveto.fengmi.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.share.ShareBuilder;
import com.cyveto.fengmi.share.view.adapter.FriendAdapter;
import com.mineza.fengmi.api.model.Channel;
import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Misc;
import stubserver.StubServer;

/** The share menu: a platform share (Umeng stand-in), and "好友": the friends screen (action com.cyveto.fengmi.SHARE), a share to one friend. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static Intent pickFriends(int shareType) {
        // Picks the friends entry with no callback. The result is null when the entry starts no
        // activity.
        return pick(shareType, FunctionMenus.FRIEND, null);
    }

    /** Opens the share menu for channel 101 and picks the entry with this id. */
    private static Intent pick(int shareType, int id, ShareBuilder.ShareCallback callback) {
        // A plain Activity is enough as the host, because its shadow records any activity the menu
        // starts.
        Activity host = Robolectric.setupActivity(Activity.class);
        Channel channel = new Channel();
        channel.id = "101";
        ShareMenuDialog menu = new ShareMenuDialog.Builder(host).setItems(FunctionMenus.createNoVideoMenu())
                .setShareListener(callback).setShareType(shareType).setChannel(channel).show();
        RecyclerView items = menu.findViewById(R.id.RecyclerView);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // onItemClick gets a null view, so the menu's handler may use only the parent and the
            // position. If no entry has this id, nothing is clicked and the isShowing assert below
            // fails.
            if (((FunctionBean) adapter.getItem(i)).id == id) menu.onItemClick(items, null, i);
        }
        // Runs posted work, such as the dismissal, before the test checks that the menu closed.
        ShadowLooper.idleMainLooper();
        assertTrue(!menu.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void sharesTheChannelToWeChat() {
        List<Integer> statuses = new ArrayList<>();
        // A one-element array lets the anonymous callback pass the URL back to the test.
        String[] url = new String[1];
        pick(1, FunctionMenus.WECHAT, new ShareBuilder.ShareCallback() {
            @Override
            public void onShareUrlReady(ShareBuilder builder) {
                url[0] = builder.getShareUrl();
            }

            @Override
            public void onShareStatus(int status, int target) {
                statuses.add(status);
            }
        });
        // The share URL must carry the channel id set in pick. url[0] also serves as the failure
        // message.
        assertTrue(url[0], url[0].contains("cshare/cid/101/"));
        // The callback must report START and then SUCCESS, in that order, by the time pick
        // returns.
        assertEquals(Arrays.asList(ShareBuilder.SHARE_START, ShareBuilder.SHARE_SUCCESS), statuses);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static View shareButton(ShareToFriendActivity screen) {
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        // Polls until the adapter is attached and holds at least one friend. The first friend must
        // be the one the stub data lists first.
        SignIn.await(() -> list.getAdapter() != null && ((FriendAdapter) list.getAdapter()).getCount() > 0);
        assertEquals("10002", ((FriendAdapter) list.getAdapter()).getItem(0).uid);
        // Measuring and laying out at a fixed 480x800 creates the view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share);
    }

    @Test
    public void sharesTheChannelToAFriend() {
        SignIn.as("13800000001");
        Intent open = pickFriends(1);
        // With a signed-in user and share type 1, the friends entry opens the share action with
        // the channel id in the shareId extra.
        assertEquals("com.cyveto.fengmi.SHARE", open.getAction());
        assertEquals("101", open.getStringExtra("shareId"));

        ShareToFriendActivity screen = Robolectric.buildActivity(ShareToFriendActivity.class, open).setup().get();
        TextView share = (TextView) shareButton(screen);
        share.performClick();

        // The share request is asynchronous, so the test waits until the expected toast text
        // appears.
        SignIn.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The button is looked up again because the row may have been rebound after the share. Its
        // text must now show the shared state.
        TextView shared = (TextView) shareButton(screen);
        assertEquals("已分享", shared.getText().toString());
        // The server is expected to record a notice for the friend, whose carousel object carries
        // the shared channel id.
        assertEquals("101", Misc.NOTICES.get("10002").get(0).getAsJsonObject("carousel").get("id").getAsString());
    }

    @Test
    public void signedOutGoesToLoginAndVideosAreNotShared() {
        SignIn.out();
        // When signed out, the friends entry starts the login action instead of the friend screen.
        assertEquals("com.cyveto.fengmi.LOGIN", pickFriends(1).getAction());

        SignIn.as("13800000001");
        // Counts the friend's notices first, defaulting to none, so the final equality proves the
        // refused share posted nothing.
        int before = Misc.NOTICES.getOrDefault("10002", List.of()).size();
        // Share type 4 still opens the friend screen, but the click is refused with a toast and no
        // notice is sent.
        ShareToFriendActivity screen = Robolectric.buildActivity(ShareToFriendActivity.class, pickFriends(4)).setup().get();
        shareButton(screen).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("暂不支持此类型分享", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Misc.NOTICES.getOrDefault("10002", List.of()).size());
    }
}
