/*
 * Robolectric tests that drive the browser tab of the main activity and the separate web video
 * screen. Results are checked through Robolectric's WebView shadow, which records the last URL
 * passed to load and renders nothing. The stub server starts once for the class, and before each
 * test the download service is bound through the application shadow. openBrowser clicks the
 * bottom-bar entry and returns the browser fragment; page then gets the WebView held by its child
 * fragment tagged "WebView", so it works only after something has been loaded. Tests idle the main
 * looper between steps because fragment transactions and posted UI work run only when that paused
 * looper is drained.
 */
package com.cyveto.fengmi.videobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.bftv.download.core.service.DownloadService;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The web browser page of the older main screen, with its pages served by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * One address reused as typed input, clipboard text and intent data, so each assertion
     * compares against the exact same string.
     */
    private static final String MOVIES = "http://static.cdnhost.example/browser/movies.html";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Robolectric does not start services on bindService; registering this binder makes any bind
     * to the DownloadService component connect to an already created instance, and create() runs
     * its onCreate before onBind is asked for the binder.
     */
    @Before
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /**
     * The third child of the bottom bar opens the browser; idling commits the resulting fragment
     * transaction so the search can find the fragment, and a missing one fails with a clear
     * assertion rather than a NullPointerException later.
     */
    private static BrowserMainFragment openBrowser(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.BottomBarApp)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserMainFragment) return (BrowserMainFragment) f;
        }
        throw new AssertionError("no browser page");
    }

    private static WebView page(BrowserMainFragment browser) {
        // Drains pending work so a child transaction adding the "WebView" fragment is committed
        // first; if none was added, findFragmentByTag gives null and getWebView throws.
        ShadowLooper.idleMainLooper();
        return ((WebViewFragment) browser.getChildFragmentManager().findFragmentByTag("WebView")).getWebView();
    }

    @Test
    public void linksListOpensTheServersPageAndBackReturnsToIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BrowserMainFragment browser = openBrowser(main);
        assertFalse(main.findViewById(R.id.GoBack).isEnabled());
        ListView links = ((ListFragment) browser.getChildFragmentManager().findFragmentByTag("links")).getListView();
        // The link list fills asynchronously from the stub server, so SignIn.await waits until the
        // adapter holds exactly two entries before the second row's title is read.
        SignIn.await(() -> links.getAdapter() != null && links.getAdapter().getCount() == 2);
        assertEquals("蜂蜜资讯", ((TextView) links.getAdapter().getView(1, null, links)).getText().toString());

        // Position 1 with no view and id 1 clicks the second link, the one whose title was just
        // checked.
        links.performItemClick(null, 1, 1);
        assertEquals("http://static.cdnhost.example/browser/news.html", shadowOf(page(browser)).getLastLoadedUrl());
        assertTrue(main.findViewById(R.id.GoBack).isEnabled());
        assertTrue(main.findViewById(R.id.Home).isEnabled());

        // Going back from the loaded page returns to the link list, which leaves nothing further
        // back but enables Forward.
        main.findViewById(R.id.GoBack).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.findViewById(R.id.GoBack).isEnabled());
        assertTrue(main.findViewById(R.id.Forward).isEnabled());
    }

    @Test
    public void addressBarLoadsAnAddressAndWordsGoToTheVideoSearch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BrowserMainFragment browser = openBrowser(main);
        EditText url = main.findViewById(R.id.url);
        // Only two spaces: after idling, no WebView fragment exists, so blank input loads nothing.
        url.setText("  ");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
        assertNull(browser.getChildFragmentManager().findFragmentByTag("WebView"));

        // The leading space is trimmed, so the loaded URL equals MOVIES exactly.
        url.setText(" " + MOVIES);
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(MOVIES, shadowOf(page(browser)).getLastLoadedUrl());
        // Text that is not an address is appended as is to the video search address, giving the
        // URL ending in q_蜂蜜.
        url.setText("蜂蜜");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://www.soku.com/search_video/q_蜂蜜", shadowOf(page(browser)).getLastLoadedUrl());
    }

    @Test
    public void aCopiedLinkIsOfferedOnceToOpenOrDecline() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before the activity starts, so the browser sees it on first opening.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", MOVIES));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BrowserMainFragment browser = openBrowser(main);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the negative button, the last URL loaded in this fragment's WebView is MOVIES.
        dialog.findViewById(R.id.negative).performClick();
        assertEquals(MOVIES, shadowOf(page(browser)).getLastLoadedUrl());

        // Leaving and reopening the browser with the same clip shows no further dialog, so a clip
        // is offered only once.
        int shown = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        openBrowser(main);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A different clip is offered again; after the positive button the first fragment's
        // WebView still has MOVIES as its last URL, and a further reopen adds no dialog beyond
        // this single offer, giving shown + 1.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "http://static.cdnhost.example/browser/news.html"));
        main.onBackPressed();
        openBrowser(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(MOVIES, shadowOf(page(browser)).getLastLoadedUrl());
        main.onBackPressed();
        openBrowser(main);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void webVideoScreenShowsThePageAndItsVideoFullScreen() {
        // The data URI is the page to load and EXTRA_TITLE the title-bar text.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class)
                .setData(Uri.parse(MOVIES)).putExtra(WebVideoActivity.EXTRA_TITLE, "蜂蜜影院");
        WebVideoActivity activity = Robolectric.buildActivity(WebVideoActivity.class, start).setup().get();
        assertEquals(MOVIES, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("蜂蜜影院", activity.titleBar.getTitle());

        View video = new View(activity);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // record that the hide callback ran.
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // A plain View serves as the video: isShown is true only once the activity has attached it
        // to its visible window hierarchy, and hiding must both detach it and invoke the callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.isShown());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        activity.titleBar.findViewById(R.id.Back).performClick();
        assertTrue(activity.isFinishing());
    }
}
