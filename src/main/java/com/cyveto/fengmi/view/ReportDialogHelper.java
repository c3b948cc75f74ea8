/*
 * Process-wide singleton that shows a list of three report reasons and sends the chosen one
 * through a single shared ReportPresenter. Each show method differs only in which presenter call
 * the tap triggers (user, carousel, chat or video) and which extra strings go with it. The tapped
 * index is turned into a one-based reason code before it is sent.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.content.DialogInterface;

import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.presenter.ReportPresenter;
import com.cyveto.fengmi.view2.EmptyView;

public class ReportDialogHelper extends ErrorHandlingPresenter implements EmptyView  {
    /**
     * Order matters: a reason's index plus one is the code sent to the presenter, so reordering or
     * inserting entries changes the codes.
     */
    String[] reportReasons = {"政治反动", "色情暴力", "广告相关"};
    /**
     * Created once with this helper as its view, so every report made through the singleton goes
     * through the same presenter.
     */
    private ReportPresenter presenter = new ReportPresenter(this);
    private static volatile ReportDialogHelper instance;

    private ReportDialogHelper() {

    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is built even when threads race on first use.
     */
    public static ReportDialogHelper getInstance() {
        if (instance == null ) {
            synchronized (ReportDialogHelper.class) {
                if (instance == null) {
                    instance = new ReportDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Shorthand for showReportDialog without full width.
     */
    public void reportContent(Context content, final String targetId) {
        showReportDialog(content, false, targetId);
    }

    public void showReportDialog(Context context, boolean isFullWidth, final String targetId) {
        DialogFactory.showListDialogCancelable(context, reportReasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is zero-based, so tapping the third reason (index 2) sends code 3.
                presenter.reportUser(targetId, which + 1);
            }
        }, isFullWidth);
    }

    public void showReportDialogSecondary(Context context, boolean isFullWidth, final String targetId) {
        DialogFactory.showListDialogCancelable(context, reportReasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.reportCarousel(targetId, which + 1);
            }
        }, isFullWidth);
    }

    /**
     * detail and extra are captured when the dialog opens and passed unchanged along with the
     * reason code.
     */
    public void showReportDialogWithDetails(Context context, boolean isFullWidth, final String targetId, final String detail, final String extra) {
        DialogFactory.showListDialogCancelable(context, reportReasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.reportChat(targetId, which + 1, detail, extra);
            }
        }, isFullWidth);
    }

    public void showReportDialogWithTarget(Context context, boolean isFullWidth, final String targetId, final String detail) {
        DialogFactory.showListDialogCancelable(context, reportReasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.reportVideo(targetId, which + 1, detail);
            }
        }, isFullWidth);
    }


}
