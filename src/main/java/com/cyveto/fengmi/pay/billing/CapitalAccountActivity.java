/*
 * Shows the user's gold coin balance and a line graph of recent spending, with entry points to the
 * coin history, withdrawal, purchase and coin-info screens. onCreate registers with the default
 * EventBus, sets up the balance view and title bar, and requests pay statistics with
 * statisticsCallback; drawGraph turns a statistics list into at most seven graph points. onResume
 * shows the cached balance from AccountManager or, failing that, fetches it with goldenCallback.
 * Between registration in onCreate and unregistration in onDestroy, the two onEvent handlers also
 * overwrite the balance.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.activity.AboutUsSecondActivity;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.event.UserInfoEvent;
import com.cyveto.fengmi.event.golden.GoldenChangedEvent;
import com.cyveto.fengmi.library.bean.GoldenBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PayStatisticsBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.utils.MoneyUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.widget.MagicTextView;
import com.echo.holographlibrary.LineGraph;

import java.util.List;

public class CapitalAccountActivity extends BaseCompatActivity {

    /**
     * Launches the screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CapitalAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created on demand in both onCreate and onResume, so whichever runs first supplies a client
     * to the other.
     */
    private ClaimApi apiClient;

    /**
     * The listener and both callbacks are built once per activity instance and are given this
     * activity.
     */
    private View.OnClickListener clickListener = new CapitalAccountClickListener(this);

    private ObjectCallback<Package<GoldenBean>> goldenCallback = new GoldenCallback(this);

    private ObjectCallback<Package<Page<PayStatisticsBean>>> statisticsCallback = new StatisticsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // greenrobot EventBus delivers events to the public onEvent methods by their parameter
        // type; delivery stops at the unregister call in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);

        setContentView(R.layout.activity_capital_account);

        goldenView = (MagicTextView) findViewById(R.id.Golden);
        goldenView.setTypeface(ScreenUtils.getTypeface(getApplicationContext()));

        initTitleBar();

        // Guarded so that a client created earlier is reused rather than replaced.
        if (apiClient == null) {
            apiClient = new ClaimApi();
        }

        // 获取消费统计
        apiClient.getPayStatistics("2", statisticsCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Assigned in onCreate before any event or onResume can write a balance to it.
     */
    MagicTextView goldenView;

    private void initTitleBar() {

        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle(getTitle().toString());
        titlebar.setItemClickListener(R.id.Back, clickListener);
        titlebar.addImageItem(R.id.Next, R.drawable.ic_pay_order_history).setOnClickListener(clickListener);
    }

    /**
     * Builds one white line in which entry i sits at x = 2i + 1, so seven entries land on 1, 3,
     * ... 13 inside the X range of 0 to 14. The Y range is the largest total plus 50; for totals
     * 0, 120 and 80 the maximum is 120 and the range is 0 to 170. A null list leaves the graph
     * unchanged.
     */
    void drawGraph(List<PayStatisticsBean> data) {
        if (data == null) {
            return;
        }

        com.echo.holographlibrary.Line graphLine = new com.echo.holographlibrary.Line();
        graphLine.setColor(Color.WHITE);

        int max = 0;
        for (int i = 0; i < data.size(); i++) {
            // Indexes 0 to 6 are drawn, so entries past the seventh are dropped.
            if (i > 6) { // 目前只支持7个点显示
                break;
            }

            PayStatisticsBean ps = data.get(i);
            // A null entry adds no point, but its x slot stays empty because i still advances.
            if (ps == null) {
                continue;
            }

            // 最大值用于设置线图的最大值
            int total = MoneyUtils.parseInt(ps.total);
            if (total > max) {
                max = total;
            }

            com.echo.holographlibrary.LinePoint point = new com.echo.holographlibrary.LinePoint();
            point.setX(i * 2 + 1);
            point.setY(total);
            // The label can be null when the date does not split into three parts.
            point.setLabel(toMonthDay(i, ps.date));
            graphLine.addPoint(point);
        }

        LineGraph line = (LineGraph) findViewById(R.id.linegraph);
        // Clearing the old lines makes a second call replace the graph instead of stacking a new
        // line on top of it.
        if (line.getSize() > 0) {
            line.removeAllLines();
        }

        // 设置数据
        line.addLine(graphLine);

        // 设置X轴的最大值
        line.setRangeX(0, 14);

        // 设置Y轴的最大值
        line.setRangeY(0, max + 50);

        // 设置是否绘制Path
        line.setLineToFill(0);

        // 设置字体大小
        line.setLabelSize(ScreenUtils.dip2px(this, 10));
        // 设置线宽
        line.setLineWidth(ScreenUtils.dip2px(this, 1));
        // 设置点的大小
        line.setPointWidth(ScreenUtils.dip2px(this, 3.3f));
        // 是否设置点的border
        line.setPointBorder(true);
        // 网格线条数
        line.setGridLineCount(3);
    }

    /**
     * Splits the date on "-" and keeps the last two fields, so a value shaped like "yyyy-MM-dd"
     * gives "MM-dd". An empty or null date, or any other number of parts, returns null.
     */
    private String toMonthDay(int index, String date) {
        String monthDay = null;
        if (!TextUtils.isEmpty(date)) {
            String[] parts = date.split("-");
            if (parts.length == 3) {
                monthDay = parts[1] + "-" + parts[2];
            }
        }

        return monthDay;
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = AccountManager.getInstance().getUser();
        // The cached balance is used only when it is present, non-empty and not "0", so a zero
        // balance always triggers a server fetch.
        if (user != null && !TextUtils.isEmpty(user.golden) && !"0".equals(user.golden)) {
            goldenView.setValue(user.golden);

        } else {
            if (apiClient == null) {
                apiClient = new ClaimApi();
            }

            apiClient.getGolden(goldenCallback);
        }
    }

    public void orderHistory(View v) {
        GoldenHistoryActivity.start(this);
    }

    public void cash(View v) {
        WithdrawalActivity.start(this);
    }

    public void charge(View v) {
        PurchaseGoldenActivity.start(this);
    }

    /**
     * 关于金币
     */
    public void aboutCoin(View v) {
        AboutUsSecondActivity.start(this, "关于金币", "http://www.coinapp.example/static/coin.html");
    }

    /**
     * Writes the balance carried by the event without any format check.
     */
    public void onEvent(GoldenChangedEvent event) {
        if (event != null) {
            goldenView.setValue(event.golden);
        }
    }

    /**
     * Refreshes the balance from a user info update when that update carries a user.
     */
    public void onEvent(UserInfoEvent event) {
        if (event != null && event.user != null) {
            goldenView.setValue(event.user.golden);
        }
    }
}
