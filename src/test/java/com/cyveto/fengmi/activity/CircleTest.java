/*
 * Exercises the circle screens under Robolectric against the stub server's circle data. Each test
 * signs in as a chosen user, and reads back through Circles to check what the server stored. The
 * member helper tests whether a user id is in a circle's members array. Tests that subscribe first
 * remove that member, so the starting label does not depend on the order tests run in. Dialogs are
 * driven through ShadowDialog and started activities through the shadow's next-started intents,
 * while picked images and edited text come back as delivered activity results. The delete and
 * add-video tests undo their change to the shared data afterwards.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.fragment.AddToCircleFragment;
import com.cyveto.fengmi.library.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Circles;
import stubserver.StubServer;

/** Circles of the older line: the cover flow by tag, a circle's page, creating, editing and deleting a circle, adding a video to one. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Reads the live stub data, so it reflects what the server stored after a request; contains
     * compares JSON elements by value, so a new JsonPrimitive holding the same uid matches.
     */
    private static boolean member(String cid, String uid) {
        return Circles.circle(cid).getAsJsonArray("members").contains(new JsonPrimitive(uid));
    }

    @Test
    public void coverFlowByTagSubscribes() {
        SignIn.as("13800000003");
        // Removing the member first makes the circle start unsubscribed even if an earlier test
        // left this user in C302; remove by value returns false and changes nothing when the id is
        // absent.
        Circles.circle("C302").getAsJsonArray("members").remove(new JsonPrimitive("10003"));
        SlimCoverFlowActivity screen = Robolectric.buildActivity(SlimCoverFlowActivity.class).setup().get();
        Gallery gallery = screen.findViewById(R.id.gallery);
        // The adapter may still be null before the first reply, so null is checked before the
        // count of two circles for the starting tag.
        SignIn.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
        assertEquals("推荐", ((TextView) screen.findViewById(R.id.CategoryText)).getText().toString());

        screen.findViewById(R.id.OnOptionsMenuClick).performClick();
        GridView categories = screen.findViewById(R.id.CategoryGridView);
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Category position 2 is the scenery tag, and picking it reloads the gallery with that
        // tag's single circle.
        categories.performItemClick(null, 2, 2);
        assertEquals("风景", ((TextView) screen.findViewById(R.id.CategoryText)).getText().toString());
        SignIn.await(() -> gallery.getAdapter().getCount() == 1);
        assertEquals("看遍山水", ((CircleBean) gallery.getAdapter().getItem(0)).name);

        SignIn.await(() -> gallery.getSelectedView() != null);
        TextView subscribe = gallery.getSelectedView().findViewById(R.id.Subc);
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        // The server-side membership is awaited first, and the button label separately, since the
        // label only changes once the reply is handled.
        SignIn.await(() -> member("C302", "10003"));
        SignIn.await(() -> "已订阅".equals(((TextView) gallery.getSelectedView().findViewById(R.id.Subc)).getText().toString()));

        gallery.getSelectedView().findViewById(R.id.Open).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("C302", ((CircleBean) opened.getParcelableExtra("CircleBean")).cid);
    }

    @Test
    public void circlePageListsVideosSubscribesAndOpensOwner() {
        SignIn.as("13800000003");
        // The same removal for C301 makes the subscribe label start unsubscribed.
        Circles.circle("C301").getAsJsonArray("members").remove(new JsonPrimitive("10003"));
        CircleBean circle = new CircleBean();
        circle.cid = "C301";
        circle.name = "周末影院";
        CircleDetailActivity screen = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("CircleBean", circle)).setup().get();
        ListView videos = screen.findViewById(R.id.listview_circle_detail);
        // Waiting for the message view to hide as well as for the count makes sure the load has
        // finished, not only that the adapter has been filled.
        SignIn.await(() -> screen.videoAdapter.getCount() == 2 && screen.messageView.getVisibility() != View.VISIBLE);
        assertEquals("周末片单", screen.videoAdapter.getItem(0).name);
        assertEquals("周末一起看好片", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        TextView more = screen.findViewById(R.id.more);
        assertEquals("订阅", more.getText().toString());

        more.performClick();
        SignIn.await(() -> member("C301", "10003") && "已订阅".equals(more.getText().toString()));
        more.performClick();
        // Unsubscribing asks for confirmation, and the positive button from the widget library's
        // dialog layout confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.cyveto.lib.widget.R.id.positive).performClick();
        SignIn.await(() -> !member("C301", "10003") && "订阅".equals(more.getText().toString()));

        videos.performItemClick(videos.getChildAt(0), 0, 0);
        assertEquals(MidanPlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13", screen.videoAdapter.getItem(0).views);

        // The avatar opens the circle owner's profile, passing the owner as a serializable User
        // under OthersInformationActivity.KEY_USER.
        screen.findViewById(R.id.avatar).performClick();
        Intent owner = shadowOf(screen).getNextStartedActivity();
        assertEquals(OthersInformationActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("10001", ((User) owner.getSerializableExtra(OthersInformationActivity.KEY_USER)).uid);
    }

    @Test
    public void createCircleNeedsCoverThenCreates() throws Exception {
        SignIn.as("13800000001");
        // External storage is reported as mounted before the screen is built, ahead of the
        // cover-picking steps below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CircleCreateEditActivity screen = Robolectric.buildActivity(CircleCreateEditActivity.class,
                new Intent().putExtra(CircleCreateEditActivity.EXTRA_MODE, true)).setup().get();
        // Save checks the cover first, so with nothing filled in, the cover message is the one
        // shown.
        screen.findViewById(R.id.save).performClick();
        assertEquals("封面不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.layout_cover).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Item 1 of the picker dialog chooses the album; the album's result is a temporary image
        // file, after which the screen starts a crop request for a result.
        items.performItemClick(null, 1, 1);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("album", ".jpg"))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop request names an output Uri, and an empty file is created at its path so a
        // cover file exists when the crop result arrives.
        new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath()).close();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        screen.findViewById(R.id.layout_name).performClick();
        Intent name = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EditSecondActivity.class.getName(), name.getComponent().getClassName());
        shadowOf(screen).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("data", "夜跑电影"));
        screen.findViewById(R.id.save).performClick();
        // With the cover and the name set, save now stops at the empty description.
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.layout_desc).performClick();
        // The description comes back from the next started screen the same way the name did, under
        // the data extra.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", "跑完看片"));
        screen.findViewById(R.id.save).performClick();
        SignIn.await(screen::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject created = null;
        // The stub server assigns the new circle's id, so ids C401 through C499 are scanned for
        // one with the new name; ids with no circle come back null and are skipped.
        for (int i = 401; i < 500 && created == null; i++) {
            JsonObject c = Circles.circle("C" + i);
            if (c != null && "夜跑电影".equals(c.get("name").getAsString())) created = c;
        }
        assertEquals("10001", created.get("uid").getAsString());
        assertEquals("跑完看片", created.get("desc").getAsString());
    }

    @Test
    public void editKeepsNameAndDeleteRemovesMyCircle() {
        SignIn.as("13800000002");
        JsonObject mine = Circles.circle("C302");
        // The stored C302 JSON goes through CircleBean and back into the string the edit screen
        // reads from EXTRA_DATA.
        CircleBean circle = new Gson().fromJson(mine, CircleBean.class);
        CircleCreateEditActivity screen = Robolectric.buildActivity(CircleCreateEditActivity.class,
                new Intent().putExtra(CircleCreateEditActivity.EXTRA_MODE, false)
                        .putExtra(CircleCreateEditActivity.EXTRA_DATA, new Gson().toJson(circle))).setup().get();
        // In edit mode the name row is disabled, so the name cannot be changed.
        assertFalse(screen.findViewById(R.id.layout_name).isEnabled());
        assertEquals("保存", ((TextView) screen.findViewById(R.id.save)).getText().toString());

        // Next asks for deletion; confirming it deletes the circle and finishes with
        // RESULT_FIRST_USER rather than RESULT_OK.
        screen.findViewById(R.id.Next).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cyveto.lib.widget.R.id.positive).performClick();
        SignIn.await(screen::isFinishing);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertEquals(null, Circles.circle("C302"));
        // The removed JSON is added back to the shared data so later tests still find C302, though
        // now at the end of the circles array.
        Circles.DATA.getAsJsonArray("circles").add(mine);
    }

    @Test
    public void searchFindsCirclesOrSaysNone() {
        SignIn.as("13800000001");
        SlimCoverFlowActivity screen = Robolectric.buildActivity(SlimCoverFlowActivity.class).setup().get();
        screen.findViewById(R.id.search).performClick();
        // Idling lets the search view be shown before its fields are looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        EditText keyword = screen.findViewById(R.id.keyword);
        ListView results = screen.findViewById(R.id.listview);
        keyword.setText("山水");
        // onEditorAction with the search action submits the keyword, as pressing the keyboard's
        // search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignIn.await(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        assertEquals("C302", ((CircleBean) shadowOf(screen).getNextStartedActivity().getParcelableExtra("CircleBean")).cid);

        keyword.setText("没有这个圈");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The message view is looked up inside the search fragment's container, so it is the
        // search's own empty message that is checked.
        View message = screen.findViewById(R.id.search_circle_contentView).findViewById(R.id.MessageView);
        SignIn.await(() -> results.getAdapter().getCount() == 0 && message.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.cancle).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Cancel hides the search fragment rather than removing it, so it is still found by id and
        // reports isHidden.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.search_circle_contentView).isHidden());
    }

    @Test
    public void categoriesListTheirCircles() {
        SignIn.as("13800000003");
        CircleTypeActivity types = Robolectric.buildActivity(CircleTypeActivity.class).setup().get();
        GridView grid = types.findViewById(R.id.CategoryGridView);
        // The grid shows three categories, and position 1 is the film category whose name the list
        // screen's title must show.
        SignIn.await(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 1);
        Intent picked = shadowOf(types).getNextStartedActivity();
        assertEquals(CircleTypeListActivity.class.getName(), picked.getComponent().getClassName());

        CircleTypeListActivity list = Robolectric.buildActivity(CircleTypeListActivity.class, picked).setup().get();
        assertEquals("电影", ((TextView) list.findViewById(R.id.Title)).getText().toString());
        ListFragment circles = (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.content_circle_type_list);
        SignIn.await(() -> circles.getListAdapter().getCount() == 2);
        // The second of the category's two circles is checked, so the order the server returns
        // matters.
        assertEquals("老王的球迷圈", ((CircleBean) circles.getListAdapter().getItem(1)).name);
    }

    @Test
    public void myCirclesListsWhatIManage() {
        SignIn.as("13800000003");
        CircleListActivity screen = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        ListFragment mine = (ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        // This user manages only C303, so the list holds that single circle.
        SignIn.await(() -> mine.getListAdapter().getCount() == 1);
        assertEquals("C303", ((CircleBean) mine.getListAdapter().getItem(0)).cid);
        screen.findViewById(R.id.Next).performClick();
        // Next on this screen starts the create-or-edit screen.
        assertEquals(CircleCreateEditActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleVideosByTabOpenOnTheGivenTab() {
        SignIn.as("13800000001");
        CircleBean circle = new CircleBean();
        circle.cid = "C301";
        circle.name = "周末影院";
        CircleVideoListActivity screen = Robolectric.buildActivity(CircleVideoListActivity.class,
                new Intent().putExtra(CircleVideoListActivity.EXTRA_DATA, new Gson().toJson(circle)).putExtra("index", 1)).setup().get();
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates it, so the test can reach a tab's list without swiping to it.
        ListFragment pending = (ListFragment) pager.getAdapter().instantiateItem(pager, 1);
        // A tab's view and adapter exist only after its fragment is attached and has loaded, so
        // both are awaited.
        SignIn.await(() -> pending.getView() != null && pending.getListAdapter().getCount() == 1);
        assertEquals("风景合集", ((com.cyveto.fengmi.bean.VideoBean) pending.getListAdapter().getItem(0)).name);
        ListFragment published = (ListFragment) pager.getAdapter().instantiateItem(pager, 0);
        SignIn.await(() -> published.getView() != null && published.getListAdapter().getCount() == 2);
    }

    @Test
    public void addsAVideoToMyCircle() {
        SignIn.as("13800000003");
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // FragmentActivity here is the app's activity in this package that hosts the named
        // fragment; its start leaves an intent on the host's shadow, which then builds it.
        FragmentActivity.start(from.get(), AddToCircleFragment.class);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        AddToCircleFragment fragment = (AddToCircleFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        VideoBean video = new VideoBean();
        video.vid = "P201";
        video.name = "周末片单";
        // The video is handed to the fragment after it is created and before any circle is picked.
        fragment.setVideo(video);
        ListView circles = controller.get().findViewById(R.id.listview_addto_circle);
        // my circles (C303) come first: a header, then their row
        SignIn.await(() -> circles.getChildCount() >= 2);

        ((android.view.ViewGroup) circles.getChildAt(1)).getChildAt(0).performClick();
        // The click on the row's first child opens the picker dialog after a reply, so the dialog
        // is awaited until it is showing.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list is the first child of the dialog's content frame.
        ListView categories = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        SignIn.await(() -> categories.getAdapter().getCount() == 3);
        // Picking category 1 files the video under the circle and dismisses the picker.
        categories.performItemClick(null, 1, 1);
        SignIn.await(() -> !picker.isShowing());
        // Removing P201 both proves it was added, since remove returns false when the id is
        // absent, and restores the data for later tests.
        assertTrue(Circles.circle("C303").getAsJsonArray("piandans").remove(new JsonPrimitive("P201")));
        // Both activities are taken through pause, stop and destroy, so neither keeps running into
        // the next test.
        controller.pause().stop().destroy();
        from.pause().stop().destroy();
    }
}
