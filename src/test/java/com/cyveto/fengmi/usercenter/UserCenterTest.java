/*
 * Covers the account tab and the user-center screens under Robolectric. Each test signs in through
 * SignIn and checks both the UI and the stub server's stored accounts through Accounts. Each test
 * sets up its screen, clicks, hands results back through the activity shadow, and waits with
 * await, which idles the main looper between sleeps so asynchronous replies are applied. The
 * helpers fill forms, send raw touches, pick dialog entries, and force layout so that RecyclerView
 * rows have view holders. Tests change shared server state such as passwords, profile fields,
 * follows and history, so the order in which they run can matter.
 */
package com.cyveto.fengmi.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.config.ConfigManager;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.usercenter.activity.AboutActivity;
import com.cyveto.fengmi.usercenter.activity.AlterPasswordActivity;
import com.cyveto.fengmi.usercenter.activity.BindMobileActivity;
import com.cyveto.fengmi.usercenter.activity.CarouselVideoActivity;
import com.cyveto.fengmi.usercenter.activity.EditInfoActivity;
import com.cyveto.fengmi.usercenter.activity.FansActivity;
import com.cyveto.fengmi.usercenter.activity.FocusActivity;
import com.cyveto.fengmi.usercenter.activity.HistoryActivity;
import com.cyveto.fengmi.usercenter.activity.SettingActivity;
import com.cyveto.fengmi.usercenter.activity.UserInfoActivity;
import com.cyveto.fengmi.usercenter.adapter.ChannelAdapter;
import com.cyveto.fengmi.usercenter.adapter.UserAdapter;
import com.cyveto.fengmi.usercenter.adapter.VideoAdapter;
import com.cyveto.fengmi.usercenter.dialog.CarouselDialog;
import com.cyveto.fengmi.view.activity.WebViewActivity;
import com.cyveto.fengmi.widget.EditDialog;
import com.cyveto.fengmi.widget.ListDialog;
import com.cyveto.fengmi.widget.SwitchButton;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.PhotoPicker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mineza.fengmi.api.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.StubServer;

/** The 个人 tab and the screens it opens: profile, editing it, password, settings, follows, fans, history. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void accountTabShowsTheSignedInUser() {
        SignIn.as("13800000001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Selecting the account tab shows the fragment tagged 个人. Idling lets that fragment
        // transaction run before the fragment is looked up.
        main.findViewById(R.id.menu_account).performClick();
        ShadowLooper.idleMainLooper();
        View hub = main.getSupportFragmentManager().findFragmentByTag("个人").getView();
        assertEquals("蜂蜜小明", text(hub, R.id.nickname));
        assertEquals("ID:10001", text(hub, R.id.user_id));
        assertEquals("爱看电影", text(hub, R.id.signature));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_logout).getVisibility());

        hub.findViewById(R.id.layout_fans).performClick();
        // The fans row starts FansActivity. The shadow records the intent instead of opening the
        // screen.
        assertEquals(FansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the account, and the same hub view then shows the please-login text,
        // so the fragment updates in place rather than being replaced.
        hub.findViewById(R.id.usercenter_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(main.getString(R.string.please_login), text(hub, R.id.nickname));
    }

    @Test
    public void editsNicknameAndSex() {
        SignIn.as("13800000002");
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("追剧小红", text(info.getWindow().getDecorView(), R.id.nickname));

        info.findViewById(R.id.layout_nickname).performClick();
        // The nickname row starts the editor for a result. The recorded intent is reused twice: to
        // build the editor and to deliver its result back.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit)).setText(" ");
        // A blank-only nickname is refused with a toast, and the editor stays open.
        editor.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.edit)).setText("小红追新剧");
        editor.findViewById(R.id.Next).performClick();
        // Finishing happens asynchronously, so it is polled. By the time it finishes, the
        // signed-in user's nickname has already changed.
        await(editor::isFinishing);
        assertEquals("小红追新剧", shadowOf(editor).getResultIntent().getStringExtra("content"));
        assertEquals("小红追新剧", AccountManager.getInstance().getUser().nickname);
        // Robolectric does not route results between activities, so the editor's result is handed
        // to the profile screen by hand, which must then update its nickname row.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("小红追新剧", text(info.getWindow().getDecorView(), R.id.nickname));

        info.findViewById(R.id.layout_sex).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        await(() -> "女".equals(text(info.getWindow().getDecorView(), R.id.sex)));
        assertEquals("2", AccountManager.getInstance().getUser().sex);
    }

    @Test
    public void changesAvatarFromAnAlbumPhoto() throws Exception {
        SignIn.as("13800000003");
        // Storage is marked as mounted before the screen is created, so the photo flow sees it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        File photo = png(new File(info.getCacheDir(), "album.png"));
        // The album pick is delivered straight to the content fragment with no gallery involved.
        // The fragment then starts a crop activity for a result.
        info.getSupportFragmentManager().findFragmentById(R.id.fragment_content)
                .onActivityResult(PhotoPicker.REQUEST_CODE_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // No crop app runs, so the test writes the crop output itself at the path given by the
        // EXTRA_OUTPUT URI. Its file name later shows up in the avatar URL.
        File cropped = png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The stub server is expected to store the upload under the user id and the cropped file's
        // name.
        String url = "http://static.cdnhost.example/avatar/10003/" + cropped.getName();
        await(() -> url.equals(Accounts.user("10003").get("avatar")));
        await(() -> url.equals(AccountManager.getInstance().getUser().avatar));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The avatar view's controller description must mention the cropped file, which shows that
        // the new image was loaded.
        assertTrue(((SimpleDraweeView) info.findViewById(R.id.avatar)).getController().toString().contains(cropped.getName()));
    }

    /**
     * Writes an 8x8 ARGB_8888 bitmap as a PNG and creates any missing parent directories, so the
     * file decodes as a real image. Returns the same file.
     */
    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void bindsAMobileWithItsSmsCode() {
        SignIn.as("weibo_xiaoli");
        BindMobileActivity screen = Robolectric.setupActivity(BindMobileActivity.class);
        sendCode(screen, "13800000001");
        // A mobile number already registered to another account is refused when a code is
        // requested.
        await(() -> "手机号码已经被注册！".equals(ShadowToast.getTextOfLatestToast()));
        sendCode(screen, "13900000004");
        await(() -> "发送短信验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of the two codes differs from the one the server sent, so this bind is
        // certain to use a wrong code.
        bind(screen, "000000".equals(Accounts.smsCodes.get("13900000004")) ? "111111" : "000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code must leave the server account with no mobile number.
        assertEquals(null, Accounts.user("10004").get("mobile"));

        // A fresh screen restarts the flow at the mobile step, so a new code is requested and then
        // read back from Accounts.smsCodes.
        BindMobileActivity again = Robolectric.setupActivity(BindMobileActivity.class);
        sendCode(again, "13900000004");
        await(() -> "发送短信验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        bind(again, Accounts.smsCodes.get("13900000004"));
        // finish_button only exists once the flow reaches its final step, so its appearance marks
        // a successful bind.
        await(() -> again.findViewById(R.id.finish_button) != null);
        assertEquals("13900000004", Accounts.user("10004").get("mobile"));
        // Binding also stores, for that mobile number, the password that bind typed.
        assertEquals("bindpass4", Accounts.password("13900000004"));
        assertEquals("13900000004", AccountManager.getInstance().getUser().mobile);
    }

    private static void sendCode(BindMobileActivity screen, String mobile) {
        // Clears earlier toasts so that a later await on a toast text cannot be satisfied by an
        // old toast.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText(mobile);
        screen.findViewById(R.id.send_code_button).performClick();
    }

    private static void bind(BindMobileActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edit_code)).setText(code);
        // Nothing waits between these steps, so the password fields and the bind button must be
        // findable as soon as Next is clicked.
        screen.findViewById(R.id.next_button).performClick();
        ((EditText) screen.findViewById(R.id.edit_password)).setText("bindpass4");
        ((EditText) screen.findViewById(R.id.edit_repeat_password)).setText("bindpass4");
        screen.findViewById(R.id.bind_button).performClick();
    }

    @Test
    public void changesPasswordAndSignsOut() {
        SignIn.as("13800000003");
        AlterPasswordActivity screen = Robolectric.setupActivity(AlterPasswordActivity.class);
        String old = Accounts.password("13800000003");

        // Mismatched new passwords are refused locally, which is why the toast is checked without
        // waiting.
        fill(screen, old, "newpass03", "newpass04");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused by the server. The user stays signed in and the stored
        // password is unchanged.
        fill(screen, "wrongpass", "newpass03", "newpass03");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(old, Accounts.password("13800000003"));

        fill(screen, old, "newpass03", "newpass03");
        // A successful change finishes the screen and signs the user out.
        await(screen::isFinishing);
        assertEquals("newpass03", Accounts.password("13800000003"));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void settingsSwitchesClearCacheAndAbout() {
        SignIn.as("13800000001");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Reads the current value first, so the check holds whichever way the setting starts.
        boolean receive = Settings2.getInstance().isMessageReceiveEnabled();
        tap(settings.findViewById(R.id.switch_notice));
        assertEquals(!receive, Settings2.getInstance().isMessageReceiveEnabled());
        tap(settings.findViewById(R.id.switch_stranger_call));
        // The stranger-call tap is expected to leave the user with calls forbidden once the server
        // saves it.
        await(() -> AccountManager.getInstance().getUser().isForbidCall());
        settings.findViewById(R.id.layout_clear).performClick();
        // Clearing the cache resets the shown size to the formatted size of zero bytes.
        assertEquals(com.cyveto.lib.utils.SystemUtils.formatFileSize(0), text(settings.getWindow().getDecorView(), R.id.cache_size));

        settings.findViewById(R.id.layout_help).performClick();
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertTrue(text(about.getWindow().getDecorView(), R.id.version_name).startsWith("当前版本：V"));
        // The terms URL comes from the loaded config, so the clause link is clicked only after the
        // config has arrived.
        await(() -> ConfigManager.getInstance().getConfig() != null);
        about.findViewById(R.id.text_clause).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.cdnhost.example/fengmi/terms.html", web.getStringExtra("key_url"));

        // a failed save puts the switch back to the last saved value
        Accounts.expire("10001");
        // With the session expired, this tap's save fails and the switch returns to checked, which
        // is the value saved by the earlier tap.
        tap(settings.findViewById(R.id.switch_stranger_call));
        await(() -> ((SwitchButton) settings.findViewById(R.id.switch_stranger_call)).isChecked());
    }

    @Test
    public void followsBackAFanThenSeesThemInFollows() {
        SignIn.as("13800000001");
        FansActivity fans = Robolectric.setupActivity(FansActivity.class);
        RecyclerView list = fans.findViewById(R.id.RecyclerView);
        await(() -> list.getAdapter() != null && ((UserAdapter) list.getAdapter()).getCount() == 3);
        UserAdapter adapter = (UserAdapter) list.getAdapter();
        // Finds the row of the fan with uid 9002. If that fan is missing, the loop runs past the
        // end and throws.
        int row = 0;
        while (!"9002".equals(adapter.getItem(row).uid)) row++;
        // The test expects 3 as the relationship before following back and 2 after.
        assertEquals("3", adapter.getItem(row).relationship);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.focus).performClick();
        // The item object is kept because the adapter changes its relationship field in place,
        // which the awaits below rely on.
        User fan = adapter.getItem(row);
        await(() -> "2".equals(fan.relationship));

        FocusActivity focus = Robolectric.setupActivity(FocusActivity.class);
        RecyclerView follows = focus.findViewById(R.id.RecyclerView);
        // Opening the follows screen waits until it lists three users after the follow-back.
        await(() -> follows.getAdapter() != null && ((UserAdapter) follows.getAdapter()).getCount() == 3);
        // Clicking the same fan's button again on the still-open fans list unfollows, so the
        // relationship returns to 3.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.focus).performClick();
        await(() -> "3".equals(fan.relationship));
    }

    @Test
    public void deletesCheckedHistoryRows() {
        SignIn.as("13800000001");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        // Deletes two rows. A fresh screen then reloads the history, which must keep exactly one
        // channel row.
        deleteChecked(history, 2);

        HistoryActivity again = Robolectric.setupActivity(HistoryActivity.class);
        RecyclerView reloaded = again.findViewById(R.id.RecyclerView);
        await(() -> reloaded.getAdapter() != null && channels((ChannelAdapter) reloaded.getAdapter()) == 1);
    }

    @Test
    public void guestDeletesLocalHistory() {
        SignIn.out();
        // When signed out, history comes from LocalCache. Two ids are added so that deleting one
        // leaves the other.
        LocalCache.getInstance().addChannelHistory("101");
        LocalCache.getInstance().addChannelHistory("102");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        List<String> deleted = deleteChecked(history, 1);
        // Wrapping the id list in commas lets contains match whole ids only, so an id such as 10
        // cannot match inside 101.
        String ids = "," + LocalCache.getInstance().getChannelHistoryIds() + ",";
        assertFalse(ids.contains("," + deleted.get(0) + ","));
        // Whichever of the two ids was deleted, the other one must remain.
        assertTrue(ids.contains(deleted.get(0).equals("101") ? ",102," : ",101,"));
    }

    /** Waits for the rows, checks the first few in edit mode and deletes them; waits until they are gone. */
    private static List<String> deleteChecked(HistoryActivity history, int count) {
        RecyclerView list = history.findViewById(R.id.RecyclerView);
        // Requires more channel rows than will be deleted, so at least one remains afterwards.
        await(() -> list.getAdapter() != null && channels((ChannelAdapter) list.getAdapter()) > count);
        // Counts channel rows only, because channels excludes the date rows.
        int rows = channels((ChannelAdapter) list.getAdapter());
        // Next switches the list into edit mode, where a row click checks that row.
        history.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        List<String> deleted = new ArrayList<>();
        for (int i = 0; i < adapter.getCount() && deleted.size() < count; i++) {
            // Only rows of view type 0 are checked. Other view types are skipped, and the loop
            // stops once count ids are collected.
            if (adapter.getItemViewType(i) == 0) {
                relayout(list); // rebinds after a check
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                deleted.add(adapter.getItem(i).id);
            }
        }
        // The delete button must be visible once rows are checked.
        assertEquals(View.VISIBLE, history.findViewById(R.id.delete_button).getVisibility());
        history.findViewById(R.id.delete_button).performClick();
        // Waits on the same adapter object, so the deletion must update it in place.
        await(() -> channels(adapter) == rows - count);
        return deleted;
    }

    @Test
    public void managesMyCarousel() {
        SignIn.as("13800000001");
        CarouselVideoActivity screen = Robolectric.setupActivity(CarouselVideoActivity.class);
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        TitleBar titleBar = screen.findViewById(R.id.titlebar);
        // Waits for both the two carousel videos and the title that is loaded from the server.
        await(() -> list.getAdapter().getItemCount() == 2 && "小明的轮播".equals(titleBar.getTitle()));

        manage(screen, 3); // 修改名称
        EditDialog rename = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.MessageText)).setText("小明的旅行台");
        rename.findViewById(R.id.Ok).performClick();
        // The rename is saved before the title bar changes, so the new title is polled for.
        await(() -> "小明的旅行台".equals(titleBar.getTitle()));

        manage(screen, 0); // 添加视频
        CarouselDialog picker = (CarouselDialog) ShadowDialog.getLatestDialog();
        RecyclerView uploads = picker.findViewById(R.id.RecyclerView);
        await(() -> ((VideoAdapter) uploads.getAdapter()).getCount() == 3);
        // Finds the row of upload u103. If that upload is missing, the loop runs past the end and
        // throws.
        int row = 0;
        while (!"u103".equals(((VideoAdapter) uploads.getAdapter()).getItem(row).id)) row++;
        // Forces layout inside the dialog so the row has a view holder to click.
        relayout(uploads);
        uploads.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Confirming the picker adds the checked upload, which brings the carousel to three
        // videos.
        picker.findViewById(R.id.play_bill_right).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);

        manage(screen, 2); // 多选删除
        relayout(list);
        // In multi-delete mode, a click checks the first video. Deleting it brings the count back
        // to two.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.delete_button).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Opens the manage menu from Next and picks the list entry at this position. The position is
     * also passed as the row id.
     */
    private static void manage(CarouselVideoActivity screen, int item) {
        screen.findViewById(R.id.Next).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Re-measures at the current size and lays out in place, so the RecyclerView binds pending
     * changes and creates view holders. This relies on an earlier layout having already given the
     * list its size.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Counts channel rows as the adapter's total minus its date rows. For example, two channels
     * under one date header give 3 - 1 = 2.
     */
    private static int channels(ChannelAdapter adapter) {
        return adapter.getCount() - adapter.countDateItems();
    }

    private static void fill(AlterPasswordActivity screen, String old, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.repeat_password)).setText(repeat);
        // Idles after submitting so that locally raised toasts exist before the caller checks
        // them.
        screen.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down event and then an up event at the same point, 10 ms apart, and then idles the
     * looper. The switches are tapped this way instead of with performClick.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times at 50 ms, idling before each sleep and once more after the loop so
     * that a reply landing during the last sleep is applied. An interruption is rethrown as
     * IllegalStateException, so callers need no throws clause.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
