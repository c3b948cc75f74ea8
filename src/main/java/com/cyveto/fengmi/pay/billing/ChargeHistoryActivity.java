/*
 * Shows a list of consume records. onCreate inflates the shared order layout, wires the title
 * bar's back item, looks up the list and message views, and then requests page 1 of type "2"
 * records, 40 at a time. ChargeHistoryCallback receives this activity and handles the response;
 * listView, messageView and adapter are package-visible for that reason, and createAdapter builds
 * the list adapter. Only the first page is ever requested here.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veltetia.android.widget.PageIncreaseAdapter;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.library.bean.ConsumeBean;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;

import java.util.List;

public class ChargeHistoryActivity extends BaseCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes title bar clicks to a separate listener that holds this activity.
     */
    private View.OnClickListener clickListener = new ChargeHistoryClickListener(this);

    ListView listView;

    MessageView messageView;

    /**
     * Not assigned in this class; whoever calls createAdapter is expected to store the result
     * here.
     */
    PageIncreaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        initTitleBar();

        // Must run before loadHistory so that the views exist by the time the callback reports a
        // result.
        findViews();

        loadHistory();
    }

    private void initTitleBar() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle(getTitle().toString());
        titlebar.setItemClickListener(R.id.Back, clickListener);
    }

    private void findViews() {
        messageView = (MessageView) findViewById(R.id.MessageView);
        listView = (ListView) findViewById(R.id.ListView);
    }

    /**
     * Returns a new ChargeHistoryAdapter over the given list without storing it in the adapter
     * field.
     */
    PageIncreaseAdapter createAdapter(List<ConsumeBean> datas) {
        return new ChargeHistoryAdapter(this, datas);
    }

    private void loadHistory() {
        // 获取消费记录列表
        new ClaimApi().getConsumeList("2", 1, 40, new ChargeHistoryCallback(this));
    }
}
