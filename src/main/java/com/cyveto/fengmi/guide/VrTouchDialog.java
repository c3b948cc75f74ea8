package com.cyveto.fengmi.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The VR touch tutorial, one page at a time: a tap shows the next page, and going past either
 * end cancels the dialog.
 */
public class VrTouchDialog extends Dialog implements View.OnClickListener {

    private static final String[] PAGES = {"在触控区滑动，电视上的画面随之转动", "轻点触控区，暂停或继续播放", "拖动进度条，电视跳到相应位置"};

    private final TextView pageView;
    private int page;

    public VrTouchDialog(Context context) {
        super(context);
        pageView = new TextView(context);
        pageView.setPadding(48, 48, 48, 48);
        pageView.setOnClickListener(this);
        setContentView(pageView);
        // Page 0 always exists, so the dialog opens on the first page instead of cancelling.
        setPage(0);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // Either end cancels instead of showing anything, and page keeps its last valid value.
        if (page < 0 || page >= PAGES.length) {
            cancel();
            return;
        }
        this.page = page;
        pageView.setText(PAGES[page]);
    }

    @Override
    public void onClick(View v) {
        // A tap on the last page asks for PAGES.length, which cancels.
        setPage(page + 1);
    }
}
