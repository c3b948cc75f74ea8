/*
 * Shows orders as a paged list with pull-to-refresh and load-more. onCreate builds the title bar
 * and list, creates the ClaimApi client, then requests the page held in page, and the answer
 * arrives through an OrderCallback given this activity. onRefresh sets page back to 1 before
 * loading. onLoadMore either requests again or, once the adapter holds total rows, marks the list
 * as finished. The page, total, list and adapter fields are not private, so the separate listener
 * and callback classes in this package can reach them.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BackClickListener;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.adapter.OrderAdapter;
import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase;
import com.cyveto.fengmi.library.loadmore.LoadMoreListView;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.prisarex.player.utils.Logger;

import java.util.List;

public class OrderListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreBase.OnLoadMoreListener {

    /**
     * Rows asked for in each call to getOrders.
     */
    private static final int pageSize = 10;

    private TitleBar titleBar;
    private SwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    MessageView messageView;
    OrderAdapter adapter;
    private ClaimApi client;

    /**
     * One-based page number sent with each request; onRefresh resets it to 1.
     */
    int page = 1;
    /**
     * Total order count, where -1 means not known yet; while it is -1, onLoadMore always requests
     * more.
     */
    int total = -1;

    private View.OnClickListener backClickListener = new BackClickListener(this);
    private ResultCallback<Package<Page<OrderBean>>> orderCallback = new OrderCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initTitleBar();
        // The views are built before loadOrders runs, because loadOrders resets the footer only
        // when listView is set.
        initViews();
        client = new ClaimApi();
        loadOrders();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListView) findViewById(R.id.user_content_view);
        listView.addFooter();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnLoadMoreClickListener(new LoadMoreClickListener(this));

        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_image_no_order);
        messageView.setOnRetryListener(new RetryClickListener(this));
        // The message view takes the list's place while the adapter is empty, and its retry
        // listener lets the user ask again.
        listView.setEmptyView(messageView);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back, "").setOnClickListener(backClickListener);
        titleBar.setItemText(R.id.Title, "我的订单");
    }

    final void loadOrders() {
        // On the first page the no-more flag and the footer are cleared, so a refresh after the
        // list was marked finished can load further pages again.
        if (page == 1 && listView != null) {
            listView.setNoMore(false);
            listView.setFooterVisibility(false);
        }
        client.getOrders(page, pageSize, orderCallback, page);
    }

    /**
     * Adds a page of orders to the adapter's existing list in place and redraws it; when the
     * adapter has no list yet, the new list becomes its data.
     */
    void appendOrders(List<OrderBean> orders) {
        List<OrderBean> models = adapter.getData();
        if (models != null) {
            models.addAll(orders);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setData(orders);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        List<OrderBean> models = adapter.getData();
        // Requests more while the total is unknown or fewer rows are shown than the total. With
        // total 25 and 20 rows loaded, another page is fetched; at 25 rows the footer is set to
        // no-more instead.
        if (models == null || total == -1 || models.size() < total) {
            Logger.d("#---------上拉2------------>");
            loadOrders();
        } else {
            // 加载完成，已经全部显示
            Logger.d("#---------上拉1------------>");
            listView.resetLoadingMore();
            listView.setNoMore(true);
            // LoadMoreThread posts the follow-up runnable onto the UI thread from a separate
            // thread.
            new LoadMoreThread().start();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does no background work itself; its run only hands a LoadMoreRunnable for this activity to
     * runOnUiThread.
     */
    class LoadMoreThread extends Thread {

        private LoadMoreThread() {}

        @Override
        public void run() {
            runOnUiThread(new LoadMoreRunnable(OrderListActivity.this));
        }
    }
}
