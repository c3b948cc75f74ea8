/*
 * Hosts a browser tab that switches between a list of recommended links and a web view inside the
 * child container android.R.id.tabcontent. Both tabs are driven from a shared BrowserBar and the
 * activity's bottom navigation bar. TabSwitcher replaces the child fragment and remembers which
 * one is current, and most handlers branch on that fragment's type. Clicked links, typed input and
 * copied clipboard URLs all go through loadUrl, which normalizes the URL, shows the web view tab
 * and loads the page. The bars are taken from the host by casting it to DrawerActivity, so the
 * host must be one.
 */
package com.cyveto.fengmi.videobrowser;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.DrawerActivity;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.fragment.WebLinksFragment;
import com.cyveto.fengmi.test.stats.LinkStatistics;
import com.cyveto.fengmi.util.KeyboardUtils;
import com.cyveto.fengmi.util.UrlUtils;
import com.cyveto.fengmi.videobrowser.bean.Result;
import com.cyveto.fengmi.view.BottomBarView;
import com.cyveto.fengmi.widget.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BrowserMainFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Implemented by child fragments that want the BrowserBar once attachBrowserBar has wired it.
     */
    public static interface BrowserBarListener {
        public void onBrowserBarReady(BrowserBar bar);
    }

    /**
     * The WebViewCallback passed to the web view fragment is typed as this interface.
     */
    public static interface TabCallback {

        public void onShow();

        public void onHide();
    }

    /**
     * Swaps the child fragment in the tab container, reusing an instance found by tag or creating
     * a new one, and records it as current.
     */
    private class TabSwitcher {

        private final String linksTag = "links";
        private final String webViewTag = "WebView";

        private FragmentManager fragmentManager;
        /**
         * Only the show methods set this, so it stays null until one of them runs.
         */
        private Fragment currentFragment;

        public TabSwitcher(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public Fragment showLinksTab() {
            Fragment fragment = fragmentManager.findFragmentByTag(linksTag);
            if (fragment == null) {
                fragment = new WebLinksFragment();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Each call pushes a back-stack entry named by the tag, so repeated switches add
            // entries. Commit is asynchronous, so the fragment may not be resumed yet when this
            // returns.
            transaction.replace(android.R.id.tabcontent, fragment, linksTag).addToBackStack(linksTag).commit();
            currentFragment = fragment;
            return fragment;
        }

        public Fragment showWebViewTab() {
            Fragment fragment = fragmentManager.findFragmentByTag(webViewTag);
            if (fragment == null) {
                fragment = new WebViewFragment();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(android.R.id.tabcontent, fragment, webViewTag).addToBackStack(webViewTag).commit();
            currentFragment = fragment;
            return fragment;
        }
    }

    private Activity activity;
    private TabSwitcher tabs;

    private BottomBarView navigator;
    private WebView webView;

    private BrowserBar browserBar;
    private View whiteCover;
    private LinksPopup popup;

    /**
     * This callback is handed to the web view fragment on every loadUrl call.
     */
    private TabCallback webViewCallback = new WebViewCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager keeps the tabs inside this fragment; initTabs then shows the
        // link list as the first tab.
        tabs = new TabSwitcher(getChildFragmentManager());
        initTabs();
    }

    /**
     * Resets to the link list: it clears the bar's background if a bar is attached and registers
     * this fragment as the list's item click listener. Go, Home, GoBack and the back key use it to
     * leave the web view.
     */
    private void initTabs() {
        if (browserBar != null) {
            browserBar.setBackgroundResource(0);
        }

        // The cast relies on the links tag being used only for WebLinksFragment instances.
        Fragment fragment = tabs.showLinksTab();
            WebLinksFragment linksFragment = (WebLinksFragment) fragment;
            linksFragment.setOnLinkClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browser_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The white cover is shown while the bar has focus over the web view, and it is the parent
        // given to LinksPopup.
        whiteCover = view.findViewById(R.id.WhiteCover);

        // bindBrowserBar sets navigator, which updateNavigation dereferences right after, so this
        // order must stay.
        bindBrowserBar();
        updateNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // getInputText trims the input; empty input returns false so the default editor action
        // still runs.
        String input = browserBar.getInputText();
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        browserBar.clearFocus();
        KeyboardUtils.hideSoftInput(activity, browserBar);
        // http and https URLs load as typed; any other text is appended as the query to a fixed
        // search URL prefix, so typing cat searches for cat.
        if (URLUtil.isNetworkUrl(input)) {
            loadUrl(input);
        } else {
            loadUrl("http://www.soku.com/search_video/q_" + input);
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This only reacts while the web view tab is current; the popup is created on the first
        // focus and then reused.
        Fragment fragment = tabs.getCurrentFragment();
        if (fragment instanceof WebViewFragment) {
            if (hasFocus) {
                if (popup == null) {
                    popup = new LinksPopup(activity, (ViewGroup) whiteCover, this);
                }
                whiteCover.setVisibility(View.VISIBLE);
            } else {
                // The cover is hidden only once a popup exists, so losing focus before any popup
                // was made leaves the view alone.
                if (popup != null && whiteCover.getVisibility() == View.VISIBLE) {
                      whiteCover.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tabs != null) {
            Fragment fragment = tabs.getCurrentFragment();
            if (isVisibleToUser) {
                navigator = ((DrawerActivity) activity).getBottomBar();
                navigator.setOnButtonClickListener(this);

                // The bar is fetched from the activity's action bar and wired once, then kept
                // until onDestroy.
                if (browserBar == null) {
                    browserBar = ((DrawerActivity) activity).getAppActionBar().getBrowserBar();
                    attachBrowserBar(browserBar);
                }

                // The link list gets no background, while the web view gets the action bar
                // background.
                if (fragment instanceof WebLinksFragment) {
                    browserBar.setBackgroundResource(0);
                } else {
                    browserBar.setBackgroundResource(R.drawable.actionbar_bg);
                }

                // Resume and pause of the current child are forwarded by hand as this page becomes
                // visible or hidden.
                fragment.onResume();
                bindBrowserBar();

                //粘贴版中的内容
                ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // A copied http or https URL is offered only when it differs from the stored
                // ignore_url preference.
                if (clipboardManager.getText() != null) {
                    String clipboard = clipboardManager.getText().toString();
                    if (URLUtil.isNetworkUrl(clipboard) && !clipboard.equals(AppPreferences.getInstance().getString("ignore_url"))) {
                        showOpenLinkDialog(clipboard);
                    }
                }
            } else {
                // Passes null to setBarListeners, the counterpart of bindBrowserBar, before
                // pausing the child.
                setBarListeners(null, null);
                fragment.onPause();
            }
        }
    }

    /**
     * The negative button gets OpenCopiedLinkListener and the positive one gets
     * CancelCopiedLinkListener; each receives this fragment, the dialog and the URL.
     */
    private void showOpenLinkDialog(final String url) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle("打开复制的链接");
        dialog.setMessage(url);
        dialog.setNegativeButton("打开", new OpenCopiedLinkListener(this, dialog, url));
        dialog.setPositiveButton("取消", new CancelCopiedLinkListener(this, dialog, url));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (browserBar != null) {
            browserBar.clearFocus();
            KeyboardUtils.hideSoftInput(activity, browserBar);
        }
        // This cast assumes the list adapter holds Result.Link items.
        Result.Link link = (Result.Link) parent.getAdapter().getItem(position);
        //加载url并返回（规整过的）
        String currentUrl = loadUrl(link.url);
        //搜集用户推荐点击数据。
        String linkName = LinkStatistics.getInstance().getEventId(LinkStatistics.toKey(currentUrl));
        // The event id comes from LinkStatistics, keyed by the normalized URL that loadUrl
        // returned, and is reported to Umeng analytics.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), linkName);
    }

    /**
     * Refreshes navigator from the host and passes this fragment to setBarListeners. It is called
     * from onViewCreated and each time the page becomes visible.
     */
    private void bindBrowserBar() {
        navigator = ((DrawerActivity) activity).getBottomBar();
        setBarListeners(this, null);
    }

    /**
     * Routes the bar's focus changes, editor actions and Go clicks to this fragment, replacing the
     * Go listener that BrowserBar set on itself. The bar is then handed to the current child if it
     * implements BrowserBarListener.
     */
    public void attachBrowserBar(BrowserBar bar) {
        bar.setOnFocusChangeListener(this);
        bar.setEditorAction(this);
        bar.findViewById(R.id.Go).setOnClickListener(this);

        Fragment fragment = tabs.getCurrentFragment();
        if (fragment != null && fragment instanceof BrowserBarListener) {
            ((BrowserBarListener) fragment).onBrowserBarReady(bar);
        }
    }

    /**
     * On the link list only Forward can be enabled, and only once a web view has been cached. On
     * the web view tab, GoBack, Refresh and Home are enabled, and Forward follows canGoForward
     * once the fragment is resumed.
     */
    final void updateNavigation() {
        if (tabs != null) {
            Fragment fragment = tabs.getCurrentFragment();
            if (fragment instanceof WebLinksFragment) {

                if (webView == null)
                    navigator.getButton(R.id.Forward).setEnabled(false);
                else
                    navigator.getButton(R.id.Forward).setEnabled(true);
                navigator.getButton(R.id.GoBack).setEnabled(false);

                navigator.getButton(R.id.Refresh).setEnabled(false);
                navigator.getButton(R.id.Home).setEnabled(false);
            } else {
                navigator.getButton(R.id.GoBack).setEnabled(true);
                // This cast assumes the web view fragment is the only other kind of current
                // fragment.
                WebViewFragment webFragment = (WebViewFragment) fragment;
                if (webFragment.isResumed()) {
                    webView = webFragment.getWebView();
                    navigator.getButton(R.id.Forward).setEnabled(webView.canGoForward());
                } else {
                    navigator.getButton(R.id.Forward).setEnabled(false);
                }

                navigator.getButton(R.id.Refresh).setEnabled(true);
                navigator.getButton(R.id.Home).setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Go is handled before the web view check, so it works even when no web view exists yet.
        if (v.getId() == R.id.Go) {
            onGoPressed();
            return;
        }

        // The web view is cached from the current fragment the first time it is needed, and every
        // other button is ignored while none exists.
        Fragment fragment = tabs.getCurrentFragment();
        if (webView == null && fragment instanceof WebViewFragment) {
            webView = ((WebViewFragment) fragment).getWebView();
        }

        if (webView == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.GoBack:
                browserBar.clearFocus();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // With no history left, GoBack returns to the link list.
                    if (fragment instanceof WebViewFragment) {
                        //Only when clicking goback button.
                        initTabs();
                    }
                }
                break;

            case R.id.Forward:
                browserBar.clearFocus();
                // On the link list, Forward loads the URL stored as the bar's tag, if there is
                // one.
                if (fragment instanceof WebLinksFragment) {
                    Object tag = browserBar.getTag();
                    if(tag != null){
                        loadUrl((String)tag);
                    }
                } else {
                    webView.goForward();
                }
                break;

            case R.id.Refresh:
                browserBar.clearFocus();
                webView.reload();
                break;

            case R.id.Home:
                browserBar.clearFocus();
                if (fragment instanceof WebViewFragment)
                    initTabs();
                break;

            default:
                break;
        }
    }

    /**
     * hide is read before clearFocus because clearing focus runs onFocusChange, which would
     * already hide the cover and turn the check false. On the web view tab, a press with the cover
     * up only hides it, and a press without it returns to the link list.
     */
    private void onGoPressed() {
        if (tabs != null) {
            Fragment fragment = tabs.getCurrentFragment();
            if (fragment instanceof WebLinksFragment) {
                browserBar.clearFocus();
                KeyboardUtils.hideSoftInput(activity, browserBar);
            } else if (fragment instanceof WebViewFragment) {
                boolean hide = popup != null && whiteCover.getVisibility() == View.VISIBLE;
                browserBar.clearFocus();
                KeyboardUtils.hideSoftInput(activity, browserBar);
                if (hide) {
                    whiteCover.setVisibility(View.GONE);
                } else {
                    initTabs();
                }
            }
        }
    }

    /**
     * Switches to the web view tab, normalizes the URL and stores it with setUrl. The page is
     * loaded directly only if the fragment is already resumed, which after a fresh commit it may
     * not be. The normalized URL is returned.
     */
    public String loadUrl(String url) {
        WebViewFragment webFragment = (WebViewFragment) tabs.showWebViewTab();
        url = UrlUtils.normalize(url, false);
        //注意url规整的处理
        webFragment.setUrl(url);
        if (webFragment.isResumed()) {
            webView = webFragment.getWebView();
            //注意这里url规整的处理
            webView.loadUrl(url);
        }
        webFragment.setCallback(webViewCallback);
        return url;
    }

    /**
     * The back key is handled in this order: Go is clicked if visible, which happens only while
     * the bar's input has focus; then a custom view is hidden; then history steps back; and with
     * no history the link list is shown. It returns false when this page is not visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getUserVisibleHint()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (browserBar != null) {
                    View btn = browserBar.findViewById(R.id.Go);
                    if (btn.getVisibility() == View.VISIBLE) {
                        btn.performClick();
                        return true;
                    }
                }
                if (tabs == null) {
                    return false;
                }
                Fragment fragment = tabs.getCurrentFragment();
                if (fragment instanceof WebViewFragment) {
                    WebViewFragment webFragment = (WebViewFragment) fragment;
                    if (webFragment.isCustomViewShowing()) {
                        webFragment.hideCustomView();
                        return true;
                    }
                    
                    if (webFragment.getWebView().canGoBack())
                        webFragment.goBack();
                    else
                        initTabs();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The references to the host and its bars are set to null when the fragment is destroyed.
        activity = null;
        navigator = null;
        browserBar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the child fragment manager held by the support Fragment.
        try {
            // The support library's private field is looked up by name; if it is absent or
            // inaccessible, the error is rethrown unchecked and detaching fails.
            Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            childFMField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
