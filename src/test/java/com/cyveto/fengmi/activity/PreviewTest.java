/*
 * Covers the two preview screens and the closable browser. Each preview is launched from the
 * application by its static starter. The open helper then takes that launch intent, checks its
 * target class and builds the activity from it. Image previews load HTML into the WebView with the
 * address cleaned, adding a scheme when missing and dropping the part from "!". They close on a
 * tap that ends where it began. Page previews load the address itself and show a message when it
 * is empty.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyveto.fengmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Web and image previews, and the browser with a close button. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private static <T extends Activity> T open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // The static starters launch from the application, so the intent is read from the
        // application's shadow rather than from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void tap(WebView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down is always at (10,10) and up comes at (x,y) 50 ms later, so the up position alone
        // decides whether the gesture counts as a tap or a movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void anImageIsShownWithoutItsSizeSuffixAndATapClosesIt() {
        HtmlPreviewActivity.start(HtmlPreviewActivity.TYPE_IMAGE, "img.example/a.jpg!small");
        HtmlPreviewActivity html = open(HtmlPreviewActivity.class);
        WebView web = html.findViewById(R.id.WebView);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(data.data.contains("src=\"http://img.example/a.jpg\""));
        // The finger moves 190 pixels between down and up, and that must not close the preview.
        tap(web, 200, 10);
        assertFalse(html.isFinishing());
        tap(web, 10, 10);
        assertTrue(html.isFinishing());

        ImagePreviewActivity.openPreview(ImagePreviewActivity.TYPE_IMAGE, "http://img.example/b.jpg!big");
        ImagePreviewActivity image = open(ImagePreviewActivity.class);
        WebView imageWeb = image.findViewById(R.id.WebView);
        // This address already has a scheme, so only the "!big" suffix is removed.
        assertTrue(shadowOf(imageWeb).getLastLoadDataWithBaseURL().data.contains("src=\"http://img.example/b.jpg\""));
        tap(imageWeb, 10, 10);
        assertTrue(image.isFinishing());
    }

    @Test
    public void aPageLoadsItsAddressAndNoAddressIsTold() {
        ImagePreviewActivity.openPreview(ImagePreviewActivity.TYPE_HTML, "www.example/page!x");
        WebView web = open(ImagePreviewActivity.class).findViewById(R.id.WebView);
        // For a page only the scheme is added, and the "!x" part stays, unlike for images.
        assertEquals("http://www.example/page!x", shadowOf(web).getLastLoadedUrl());

        HtmlPreviewActivity.start(HtmlPreviewActivity.TYPE_HTML, "");
        HtmlPreviewActivity html = open(HtmlPreviewActivity.class);
        assertEquals("地址无效", ((TextView) html.findViewById(R.id.MessageText)).getText().toString());
        // With an empty address nothing is loaded at all; the message is the only result.
        assertNull(shadowOf((WebView) html.findViewById(R.id.WebView)).getLastLoadedUrl());
        html.findViewById(R.id.Back).performClick();
        assertTrue(html.isFinishing());
    }

    @Test
    public void theBrowserClosesFromItsBar() {
        CloseableBrowserActivity browser = Robolectric.setupActivity(CloseableBrowserActivity.class);
        browser.getSupportActionBar().getCustomView().findViewById(R.id.More).performClick();
        assertTrue(browser.isFinishing());
    }
}
