/*
 * Exercises the coin screens against the stub server, with SignIn.as choosing the account and
 * Coins.balance reading the server-side balance so that UI numbers can be compared with it.
 * Screens are chained by taking the intent the current activity started and building that activity
 * with next. Payment results go through payEntry, which runs the pay entry screen and feeds its
 * result back. Network replies arrive off the main looper, so checks that depend on them go
 * through await, which idles the looper in 100 ms steps with short real sleeps. Pingpp.paid
 * decides whether a payment succeeds and is reset after each test.
 */
package com.cyveto.fengmi.pay.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.pay.PayFiledActivity;
import com.cyveto.fengmi.pay.PayOrderActivity;
import com.cyveto.fengmi.pay.PaySuccessActivity;
import com.cyveto.fengmi.service.InMiService;
import com.cyveto.fengmi.wxapi.WXPayEntryActivity;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Accounts;
import stubserver.Coins;

/** Coins: the balance and its graph, buying and paying, orders, history, withdrawal, the daily claim. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * The phone number signed in for most tests, matching the account UID below.
     */
    private static final String PHONE = "13800000001";
    /**
     * The server-side user id whose balance Coins.balance reads. It is the account for PHONE.
     */
    private static final String UID = "10001";

    /**
     * Pingpp.paid is static, so a test that sets it would otherwise make later payments succeed.
     */
    @After
    public void unpaid() {
        Pingpp.paid = false;
    }

    @Test
    public void showsTheBalanceAndTheLastSevenDaysSpending() {
        SignIn.as(PHONE);
        CapitalAccountActivity account = Robolectric.setupActivity(CapitalAccountActivity.class);
        // Read before the screen loads; the await then waits until the label shows the same
        // number.
        String balance = String.valueOf(Coins.balance(UID));
        await(() -> balance.equals(text(account, R.id.Golden)));

        List<LinePoint> points = ((LineGraph) account.findViewById(R.id.linegraph)).getLines().get(0).getPoints();
        assertEquals(7, points.size());
        // LocalDate's ISO form is yyyy-MM-dd, so substring(5) leaves MM-dd, and the last of the
        // seven points is labelled with today.
        assertEquals(LocalDate.now().toString().substring(5), points.get(6).getLabel());
        assertEquals(30f, points.get(5).getY(), 0);  // yesterday's 观影消耗
        assertEquals(20f, points.get(4).getY(), 0);
    }

    @Test
    public void buysCoinsAndOnlyAPaidChargeAddsThem() throws Exception {
        SignIn.as(PHONE);
        int before = Coins.balance(UID);
        PayOrderActivity pay = buyFirstPackage();
        assertEquals("60金币", text(pay, R.id.good_name));
        assertEquals("￥6", text(pay, R.id.amount));

        pay.findViewById(R.id.pay_button).performClick();
        // Paying before a channel is picked only shows this toast and starts nothing.
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        ListView channels = pay.findViewById(R.id.listView);
        // Clicks row 0 with a freshly built row view, since the ListView is never laid out in this
        // test.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        pay.findViewById(R.id.pay_button).performClick();
        // Pingpp.paid is still false here, so the entry reports failure and the failed screen
        // follows.
        String unpaid = payEntry(pay);
        PayFiledActivity failed = next(pay, PayFiledActivity.class);
        assertEquals("支付失败，请重试!", text(failed, R.id.error_msg));
        assertEquals(before, Coins.balance(UID));
        // a notice Ping++ did not send, naming the unpaid charge, credits nothing
        HttpURLConnection notice = (HttpURLConnection) new URL("http://api.host.example:8085/").openConnection();
        notice.setDoOutput(true);
        // The charge id is read from the JSON that payEntry returns and sent as a form body with
        // method pingpp.notify.
        notice.getOutputStream().write(("method=pingpp.notify&charge=" + new JSONObject(unpaid).getString("id")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, notice.getResponseCode());
        assertEquals(before, Coins.balance(UID));

        // With the flag set, the retried payment is expected to succeed and credit the 60 coins.
        Pingpp.paid = true;
        failed.findViewById(R.id.retry_button).performClick();
        payEntry(failed);
        PaySuccessActivity success = next(failed, PaySuccessActivity.class);
        assertEquals("60金币", text(success, R.id.good_name));
        assertEquals(before + 60, Coins.balance(UID));
        assertTrue(failed.isFinishing());
        // A successful payment is expected to start InMiService with COMMAND_BALANCE so that the
        // balance is fetched again.
        Intent query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InMiService.COMMAND_BALANCE, query.getIntExtra(InMiService.COMMAND_EXTRA, 0));
    }

    @Test
    public void paidFromThePayScreenTheBalanceIsQueriedAgain() {
        SignIn.as(PHONE);
        int before = Coins.balance(UID);
        PayOrderActivity pay = buyFirstPackage();
        ListView channels = pay.findViewById(R.id.listView);
        // Uses channel row 1 this time and sets the paid flag before paying, so the first attempt
        // succeeds.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        Pingpp.paid = true;
        pay.findViewById(R.id.pay_button).performClick();
        payEntry(pay);
        next(pay, PaySuccessActivity.class);
        assertEquals(before + 60, Coins.balance(UID));
        Intent query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InMiService.class.getName(), query.getComponent().getClassName());
        assertEquals(InMiService.COMMAND_BALANCE, query.getIntExtra(InMiService.COMMAND_EXTRA, 0));
    }

    @Test
    public void listsOrdersAndCancelsAnUnpaidOne() {
        SignIn.as(PHONE);
        // Creates a fresh unpaid order, which the list is expected to show first.
        buyFirstPackage();
        OrderListActivity list = Robolectric.setupActivity(OrderListActivity.class);
        ListView orders = list.findViewById(R.id.user_content_view);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        // The row is clicked with a null view; only the position is used to pick the order.
        orders.performItemClick(null, 0, 0);  // newest first: the order just made
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        await(() -> "待付款".equals(text(detail, R.id.order_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_button).getVisibility());

        // The Next button on an unpaid order cancels it, after which the pay button is hidden.
        detail.findViewById(R.id.Next).performClick();
        await(() -> "订单已取消".equals(text(detail, R.id.order_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_button).getVisibility());
    }

    @Test
    public void coinHistoryShowsWhoAndWhatAndChargesOnlyCharges() {
        SignIn.as(PHONE);
        GoldenHistoryActivity history = Robolectric.setupActivity(GoldenHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.RecyclerView);
        // Waits for at least four records. The tall layout then attaches every row as a child,
        // which findRow needs because it only scans attached children.
        await(() -> records.getAdapter().getItemCount() >= 4);
        records.measure(0, 0);
        records.layout(0, 0, 1080, 4000);
        View subscribed = findRow(records, "订阅了 球迷圈");
        assertEquals("老王看球", text(subscribed, R.id.nickname));
        assertEquals("-20", text(subscribed, R.id.money));

        ChargeHistoryActivity charges = Robolectric.setupActivity(ChargeHistoryActivity.class);
        ListView list = charges.findViewById(R.id.ListView);
        await(() -> list.getAdapter() != null);
        // Each row of the charge history must be a top-up, whatever the count, including when the
        // list is empty.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("充值", text(list.getAdapter().getView(i, null, list), R.id.message));
        }
    }

    @Test
    public void withdrawsAfterThePasswordIsCheckedAgain() {
        SignIn.as(PHONE);
        WithdrawalActivity withdraw = openWithdrawal(UID);
        // The account field is expected to be prefilled with the signed-in phone number.
        await(() -> "13800000001".equals(((EditText) withdraw.findViewById(R.id.accounts)).getText().toString()));
        await(() -> "100".equals(text(withdraw, R.id.golden)));  // the options come in a reply of their own
        int before = Coins.balance(UID);

        // A wrong password must leave the balance unchanged and only raise a toast.
        confirm(withdraw, "wrong");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Coins.balance(UID));

        confirm(withdraw, Accounts.password(PHONE));
        WithdrawMoneySuccess done = next(withdraw, WithdrawMoneySuccess.class);
        // Withdrawing 100 coins shows 10 on the success screen and takes exactly 100 off the
        // balance.
        assertEquals("10", text(done, R.id.money));
        assertEquals(before - 100, Coins.balance(UID));
    }

    @Test
    public void withdrawalRefusesABadAccountAndTooFewCoins() {
        SignIn.as(PHONE);
        WithdrawalActivity withdraw = openWithdrawal(UID);
        await(() -> withdraw.findViewById(R.id.withdrawal_button).isEnabled());
        ((EditText) withdraw.findViewById(R.id.accounts)).setText("abc");
        // A non-numeric account is refused locally with a toast, before any password dialog.
        withdraw.findViewById(R.id.withdrawal_button).performClick();
        assertEquals("支付宝账号不正确", ShadowToast.getTextOfLatestToast());

        // This second account has no coins, so the withdrawal screen refuses and keeps its button
        // disabled.
        SignIn.as("13800000002");  // no coins
        WithdrawalActivity poor = openWithdrawal("10002");
        await(() -> "金币不足,不可以提现！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(poor.findViewById(R.id.withdrawal_button).isEnabled());
    }

    @Test
    public void theClaimShowsOnceADay() {
        Activity any = Robolectric.setupActivity(Activity.class);
        // With both keys removed there is no claim on record, so the claim must show.
        AppSettings.getInstance().getPreferences().edit().remove("hasClaim").remove("date").commit();
        assertTrue(Claim.shouldShowClaim(any));

        Claim claim = Robolectric.setupActivity(Claim.class);
        assertTrue(AppSettings.getInstance().getPreferences().getBoolean("hasClaim", false));
        // Six seconds of looper time are enough for the claim screen to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(claim.isFinishing());

        // One day in milliseconds, 86,400,000, used to backdate the stored claim date.
        long day = 24 * 3600 * 1000L;
        AppSettings.getInstance().getPreferences().edit().putLong("date", System.currentTimeMillis()).commit();
        assertFalse(Claim.shouldShowClaim(any));  // claimed today
        AppSettings.getInstance().getPreferences().edit().putLong("date", System.currentTimeMillis() - day).commit();
        assertTrue(Claim.shouldShowClaim(any));  // yesterday
        AppSettings.getInstance().getPreferences().edit().putLong("date", System.currentTimeMillis() - 31 * day).commit();
        assertTrue(Claim.shouldShowClaim(any));  // a month ago
    }

    /**
     * Opens the shop, waits for the goods, taps Purchase on the first package (60 coins for ¥6)
     * and returns the pay screen that follows.
     */
    private static PayOrderActivity buyFirstPackage() {
        PurchaseGoldenActivity shop = Robolectric.setupActivity(PurchaseGoldenActivity.class);
        ListView goods = shop.findViewById(R.id.ListView);
        await(() -> goods.getAdapter() != null);
        // Builds row 0's view straight from the adapter and clicks its Purchase button, since the
        // list is never laid out.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.Purchase).performClick();
        return next(shop, PayOrderActivity.class);
    }

    /**
     * Waits for the account screen to show this uid's server balance before calling cash. The
     * withdrawal screen that cash starts is then set up and returned.
     */
    private static WithdrawalActivity openWithdrawal(String uid) {
        CapitalAccountActivity account = Robolectric.setupActivity(CapitalAccountActivity.class);
        String balance = String.valueOf(Coins.balance(uid));
        await(() -> balance.equals(text(account, R.id.Golden)));
        account.cash(null);
        return next(account, WithdrawalActivity.class);
    }

    private static void confirm(WithdrawalActivity withdraw, String password) {
        // The click is expected to open a password dialog; the dialog's view is the EditText the
        // password goes into.
        withdraw.findViewById(R.id.withdrawal_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The pay entry run on the charge the screen handed over, and its answer given back to the screen; returns the charge. */
    private static String payEntry(Activity screen) {
        // A one-element array lets the lambda keep the intent it takes. Any earlier result-request
        // that is not the pay entry is consumed and skipped.
        Intent[] started = new Intent[1];
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null
                && WXPayEntryActivity.class.getName().equals((started[0] = shadowOf(screen).getNextStartedActivityForResult().intent).getComponent().getClassName()));
        Intent charge = started[0];
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
        // Passes the entry screen's own result code and data back, as the system would on its
        // return.
        shadowOf(screen).receiveResult(charge, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // The charge is the JSON string the screen put in EXTRA_CHARGE.
        return charge.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE);
    }

    /** The screen the activity started next (waiting for it), set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Started intents for other classes are consumed and skipped until one for type appears or
        // await times out.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && type.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static View findRow(RecyclerView list, String message) {
        // Only rows attached as children are searched. A missing row fails the test with its
        // message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (message.equals(text(list.getChildAt(i), R.id.message))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + message);
    }

    private static String text(Object parent, int id) {
        // Works both on an activity and on a row view, so screens and list rows share one lookup.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static Object calls() {
        // Used only in await's failure message. On IOException the exception itself is printed
        // instead of the calls.
        try {
            return stubserver.StubServer.start().calls;
        } catch (java.io.IOException e) {
            return e;
        }
    }

    private static void idle() {
        // Runs 100 ms of looper time, then sleeps 50 ms of real time so that stub server replies
        // on other threads can arrive. An interruption is rethrown unchecked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper (100 ms of its clock, 50 ms of real time a step) until the condition holds, at most 10 s. */
    private static void await(BooleanSupplier condition) {
        // The condition is tested once before any idling, so a condition that is already true
        // costs no time.
        boolean met = condition.getAsBoolean();
        // 200 steps at 50 ms sleep each give the 10 s real limit and advance the looper clock by
        // 200 × 100 ms = 20 s.
        for (int i = 0; i < 200 && !met; i++) {
            idle();
            met = condition.getAsBoolean();
        }
        // On timeout, the message carries the latest toast and the stub server's recorded calls to
        // show what the app last did.
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast() + ", calls " + calls(), met);
    }
}
