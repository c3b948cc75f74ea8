/*
 * Lets the user buy gold coins: it fetches a goods list, shows the current coin balance and turns
 * a tap on a Purchase button into an order request. onCreate registers with EventBus and onDestroy
 * unregisters, so while the screen lives, GoldenEvent and UserInfoEvent update goldenText;
 * onResume also reloads the balance from AccountManager. A purchase reads the GoodBean at the
 * tapped position, builds an order string with PayParams.build and sends it through createOrder,
 * whose answer goes to PurchaseCallback. The adapter, createAdapter and the loading methods are
 * not private, so other classes in the package can reach them.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.veltetia.http.callback.ResultCallback;
import com.veltetia.android.widget.PageIncreaseAdapter;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.dialog.LoadingDialog2;
import com.cyveto.fengmi.event.UserInfoEvent;
import com.cyveto.fengmi.event.account.GoldenEvent;
import com.cyveto.fengmi.library.bean.GoodBean;
import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.pay.params.PayParams;
import com.cyveto.fengmi.widget.MagicTextView;
import com.prisarex.player.utils.Logger;
import de.greenrobot.event.EventBus;
import com.veltetia.util.ToastUtils;

import java.util.List;

import org.json.JSONException;

public class PurchaseGoldenActivity extends BaseCompatActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaseGoldenActivity.class);
        context.startActivity(intent);
    }

    PageIncreaseAdapter adapter;
    MessageView messageView;
    private MagicTextView goldenText;
    ListView listView;

    private View mobileView;
    private LoadingDialog2 loadingDialog;
    /**
     * Created once with a reference to this activity and reused for every order request.
     */
    private ResultCallback<Package<OrderBean>> purchaseCallback = new PurchaseCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        EventBus.getDefault().register(this);
        initTitleBar();
        initViews();
        loadGoods();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The title text is taken from the activity's own title.
        titleBar.setTitle(getTitle().toString());
        titleBar.setItemClickListener(R.id.Back, this);
    }

    private void initViews() {
        messageView = (MessageView) findViewById(R.id.MessageView);
        // The activity is the retry listener, so the retry button ends up in onClick and reloads
        // the goods.
        messageView.setOnRetryListener(this);
        goldenText = (MagicTextView) findViewById(R.id.Money);
        goldenText.setTypeface(ScreenUtils.getTypeface(getApplicationContext()));
        listView = (ListView) findViewById(R.id.ListView);
        mobileView = findViewById(R.id.mobile_view);
        mobileView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = AccountManager.getInstance().getUser();
        // A missing user or an empty coin value leaves the last shown balance in place.
        if (user != null && !TextUtils.isEmpty(user.golden)) {
            Logger.d("#----onResume-----重新加载了用户的金币----------->" + user.golden);
            goldenText.setValue(user.golden);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.RetryText) {
            loadGoods();
        } else if (id == R.id.Purchase) {
            // Each Purchase button must carry its list position as an Integer tag.
            int position = (Integer) v.getTag();
            purchase(position);
        } else if (id == R.id.Back) {
            this.finish();
        } else if (id == R.id.mobile_view) {
            //客户电话
            Uri uri = Uri.parse("tel:01012345678");
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    public void purchase(int position) {
        GoodBean goodBean = (GoodBean) adapter.getItem(position);
        // A missing item or an empty goods id stops here with an error toast, before any request
        // is sent.
        if(goodBean == null || TextUtils.isEmpty(goodBean.goodsid)) {
            ToastUtils.show("商品信息错误！");
            return;
        }
        String result = null;
        try {
            // A JSONException is printed and leaves result null, which the empty check below turns
            // into the same error toast.
            result = PayParams.build(goodBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            ToastUtils.show("商品信息错误！");
        } else {
            submitOrder(result);
        }
    }

    private void submitOrder(String goodsInfo) {
        ClaimApi api = new ClaimApi();
        // Each order request uses a new ClaimApi, and the reply goes to the shared
        // purchaseCallback.
        api.createOrder(goodsInfo, "1", purchaseCallback, null);
    }

    // ---------------------------------------------------------------------
    // Loading
    // ---------------------------------------------------------------------

    final void showLoading() {
        // Each call builds a new dialog that neither a touch outside nor the back key can close;
        // only dismissLoading closes it.
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍等...");
        loadingDialog.show();
    }

    final void dismissLoading() {
        // Does nothing when no dialog was built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ---------------------------------------------------------------------
    // Adapter
    // ---------------------------------------------------------------------

    PageIncreaseAdapter createAdapter(List<GoodBean> models) {
        // Wraps the given goods in a GoodsAdapter bound to this activity.
        return new GoodsAdapter(this, models);
    }

    // ---------------------------------------------------------------------
    // Load data
    // ---------------------------------------------------------------------

    private void loadGoods() {
        ClaimApi goodsClient = new ClaimApi();
        // The reply goes to a new GoodsCallback bound to this activity.
        goodsClient.getGoods(new GoodsCallback(this));
    }

    // ---------------------------------------------------------------------
    // Event
    // ---------------------------------------------------------------------

    public void onEvent(GoldenEvent event) {
        if (event != null) {
            goldenText.setValue(event.golden);
        }
    }

    /**
     * Takes the balance from the user object carried in the event.
     */
    public void onEvent(UserInfoEvent event) {
        Logger.d("#---------重新加载了用户的金币----------->" + event.user);
        if(event != null && event.user != null) {
            goldenText.setValue(event.user.golden);
        }
    }
}
