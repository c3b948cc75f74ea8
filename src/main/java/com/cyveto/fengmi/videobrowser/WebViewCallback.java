package com.cyveto.fengmi.videobrowser;

/**
 * Updates the browser's bottom bar buttons when its page tab shows or hides.
 */
class WebViewCallback implements BrowserMainFragment.TabCallback {
    private final BrowserMainFragment fragment;

    WebViewCallback(BrowserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        // Both show and hide refresh the bar, so it follows whichever tab is now visible.
        fragment.updateNavigation();
    }

    @Override
    public void onHide() {
        fragment.updateNavigation();
    }
}
