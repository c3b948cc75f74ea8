/*
 * Shows a paged history of gold coin changes in a RecyclerView that loads more rows on demand.
 * loadPage asks ClaimApi for 40 records per page and gives each request its own
 * GoldenHistoryCallback that remembers the page number. Page 1 replaces the adapter's rows and
 * re-enables loading more; later pages append to them. LoadMoreHelper calls onLoadMore at the end
 * of the list, and the next page number is derived from how many items are already loaded.
 * MessageView shows the progress, empty, failure and error states, and its retry goes to
 * GoldenHistoryRetryListener.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.library.bean.ConsumeBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.loadmore.LoadMoreRecyclerAdapter;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.utils.DateUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class GoldenHistoryActivity extends BaseCompatActivity implements View.OnClickListener, LoadMoreHelper.LoadMoreListener {

    /**
     * Launches the screen with no extras; it always starts from page 1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoldenHistoryActivity.class);
        context.startActivity(intent);
    }

    private MessageView messageView;

    private GoldenHistoryAdapter adapter;

    private LoadMoreHelper<RecyclerView> loadMoreHelper;

    private ClaimApi apiClient;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_order);

        initTitleBar();

        initRecycler();

        // Created after initRecycler and before loadPage(1), because loadPage and the callback use
        // the helper, the adapter and the message view.
        apiClient = new ClaimApi();

        loadPage(1);
    }

    private void initTitleBar() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle(getTitle().toString());
        titlebar.setItemClickListener(R.id.Back, this);
    }

    /**
     * Set in the adapter's constructor, so both colours are ready before any row is bound.
     */
    private int positiveColor;

    private int negativeColor;

    /**
     * Must run before any loadPage call, because it creates the adapter, the load-more helper and
     * the message view that loadPage and its callback use.
     */
    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoldenHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        loadMoreHelper = new LoadMoreHelper<>(this, recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);

        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_image_no_golden);
        messageView.setOnRetryListener(new GoldenHistoryRetryListener(this));
    }

    /**
     * Kept as an inner class so that it can read the activity's colours and layout inflater.
     */
    private class GoldenHistoryAdapter extends LoadMoreRecyclerAdapter<ConsumeBean> {

        public GoldenHistoryAdapter(Context context) {
            super(context);
            positiveColor = Color.parseColor("#679A25");
            negativeColor = Color.parseColor("#CE751D");
        }

        @Override
        public ViewHolder onCreateContentHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching to it, so the RecyclerView applies the
            // row's layout params itself.
            View contentView = GoldenHistoryActivity.this.getLayoutInflater().inflate(R.layout.activity_order_list_item, parent, false);

            return new ConsumeViewHolder(contentView, mListener);
        }

        @Override
        public void onBindContentHolder(ViewHolder holder, int position) {
            // A null item leaves the holder without a fresh bind.
            ConsumeBean bean = getItem(position);
            if (bean != null) {
                ConsumeViewHolder contentHolder = (ConsumeViewHolder) holder;
                contentHolder.bind(bean);
            }
        }

        class ConsumeViewHolder extends ViewHolder {

            public ConsumeViewHolder(View itemView, OnRecyclerItemClickListener listener) {
                super(itemView, listener);
            }

            TextView nicknameView;
            TextView messageView;
            TextView moneyView;
            TextView timeView;

            @Override
            public void onBindedView(View itemView) {
                // Looks up the four row views once for each holder, so bind can reuse them.
                nicknameView = (TextView) itemView.findViewById(R.id.nickname);
                messageView = (TextView) itemView.findViewById(R.id.message);
                moneyView = (TextView) itemView.findViewById(R.id.money);
                timeView = (TextView) itemView.findViewById(R.id.Time);
            }

            void bind(ConsumeBean bean) {
                // Joins the sign and the amount; a sign "+" with golden "20" shows "+20" in green,
                // and any other sign uses the orange colour.
                moneyView.setText(String.format("%s%s", bean.p, bean.golden));
                String dateString = DateUtils.formatTime(bean.ctime);
                timeView.setText(dateString);
                if ("+".equals(bean.p)) {
                    moneyView.setTextColor(positiveColor);
                } else {
                    moneyView.setTextColor(negativeColor);
                }

                bindType(bean);
            }

            public void bindType(ConsumeBean bean) {
                // Types "1" and "5" show the acting user's nickname and the type text followed by
                // a target name: the piandan name first, then the circle name, otherwise " 我".
                // Types "2" to "4" hide the nickname and show only the type text.
                switch (bean.type) {
                    case "1":
                    case "5":
                        nicknameView.setVisibility(View.VISIBLE);
                        nicknameView.setText(bean.user.nickname);

                        String target;
                        if (bean.piandan != null) {
                            target = String.format(" %s", bean.piandan.name);
                        } else if (bean.circle != null) {
                            target = String.format(" %s", bean.circle.name);
                        } else {
                            target = " 我";
                        }

                        messageView.setText(String.format("%s%s", bean.typemeans, target));
                        break;
                    case "4":
                    case "3":
                    case "2":
                        nicknameView.setVisibility(View.GONE);
                        nicknameView.setText(null);
                        messageView.setText(bean.typemeans);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back item is routed here.
        switch (view.getId()) {

            case R.id.Back:
                finish();
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // The page size passed here is 40, the same size loadPage requests, so the computed page
        // lines up with the server's paging.
        int page = ScreenUtils.nextPage(adapter.getDataCount(), 40);
        loadPage(page);
    }

    void loadPage(int page) {
        // 加载第一页时，重新启用加载更多
        if (page == 1) {
            // Resetting the flag lets a reload from the top fetch further pages again after an
            // earlier load reached the end.
            loadMoreHelper.setAllLoaded(false);
        }

        // 获取消费记录列表
        apiClient.getConsumeList(null, page, 40, new GoldenHistoryCallback(page));

    }

    /**
     * Each request gets its own instance, so a late response is still handled against the page it
     * asked for.
     */
    private class GoldenHistoryCallback extends ObjectCallback<Package<Page<ConsumeBean>>> {

        private int page;

        public GoldenHistoryCallback(int page) {
            this.page = page;
        }

        @Override
        public void onStart() {
            // Retry is disabled while the request is running.
            messageView.showProgress();
            messageView.setRetryEnable(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody, Package<Page<ConsumeBean>> response) {
            handleResponse(statusCode, headers, responseBody, (Package<Page<ConsumeBean>>) response);
        }

        @Override
        public void onFailure(int statusCode, String message) {
            messageView.showFailure();
            // Stops the load-more indicator on failure too, so the helper does not stay in its
            // loading state.
            loadMoreHelper.finishLoading();
            showError(message);
        }

        public void handleResponse(int statusCode, Header[] headers, String responseBody, Package<Page<ConsumeBean>> pack) {
            // Called first so that the load-more indicator stops whatever the response holds.
            loadMoreHelper.finishLoading();

            if (pack.is200()) {
                // An empty page on any request, not only page 1, shows the empty message, stops
                // further loading and clears rows already shown; an empty page 3 therefore empties
                // the whole list.
                if (pack.getData().isEmpty()) {
                    messageView.showEmpty("暂无金币记录");
                    loadMoreHelper.setAllLoaded(true);
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.clear();
                    }
                } else {
                    messageView.setVisibility(View.GONE);
                    List<ConsumeBean> beans = pack.getData().getList();
                    // With pages = 3, page 1 replaces the rows, pages 2 and 3 append, a page above
                    // 3 adds nothing, and loading stops once page reaches 3.
                    int pages = pack.getData().getPages();
                    if (page == 1) {
                        adapter.update(beans);
                    } else if (page > 1 && page <= pages) {
                        adapter.add(beans);
                    }

                    if (page >= pages) {
                        loadMoreHelper.setAllLoaded(true);
                    }
                }
            } else {
                // A non-200 package shows the server's error text both in the message view and on
                // the load-more footer.
                messageView.showError(pack.getError_msg());
                showError(pack.getError_msg());
            }
        }

        private void showError(String error) {
            loadMoreHelper.showLoadError(error);
        }

    }

}
