package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: coins, orders, the daily claim and the TV message board.
 * Balances, orders, charges, spending records, Alipay accounts and claims are kept in memory per
 * user, seeded from data/coins.json. A charge is paid only by the payment service's notice
 * (pingpp.notify) for a charge that Ping++ paid (the stand-in's set of paid charges in this JVM), which
 * completes its order and adds the goods' coins to the balance.
 */
public class Coins {
    private static final JsonObject DATA = JsonParser.parseString(StubServer.data("coins.json")).getAsJsonObject();
    static final Map<String, Integer> GOLDEN = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> CONSUME = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, String> CLAIMED = new ConcurrentHashMap<>();
    /** charge id → order. */
    static final Map<String, JsonObject> CHARGES = new ConcurrentHashMap<>();

    static {
        long now = System.currentTimeMillis() / 1000;
        DATA.getAsJsonObject("golden").entrySet().forEach(e -> GOLDEN.put(e.getKey(), e.getValue().getAsInt()));
        DATA.getAsJsonObject("accounts").entrySet().forEach(e -> ACCOUNTS.put(e.getKey(), e.getValue().getAsJsonObject()));
        DATA.getAsJsonObject("consume").entrySet().forEach(e -> {
            JsonArray list = new JsonArray();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject record = r.getAsJsonObject().deepCopy();
                record.addProperty("ctime", String.valueOf(now - record.remove("daysAgo").getAsLong() * 86400));
                list.add(record);
            }
            CONSUME.put(e.getKey(), list);
        });
    }

    static void register(StubServer server) {
        server.on("fm.pay.goods", form -> signedIn(form, uid -> Subscriptions.ok(DATA.getAsJsonArray("goods"))));
        server.on("fm.pay.addorder", form -> signedIn(form, uid -> addOrder(uid, form)));
        server.on("fm.pay.charge", form -> signedIn(form, uid -> charge(uid, form)));
        server.on("pingpp.notify", Coins::paid);
        server.on("fm.pay.payorder", form -> signedIn(form, uid -> payable(uid, form.get("orderid"))));
        server.on("fm.pay.orderlist", form -> signedIn(form, uid -> Subscriptions.ok(Subscriptions.page(orders(uid), form))));
        server.on("fm.pay.orderinfo", form -> signedIn(form, uid -> order(uid, form.get("orderid"), null)));
        server.on("fm.pay.cancelorder", form -> signedIn(form, uid -> order(uid, form.get("orderid"), "2")));
        server.on("fm.pay.golden", form -> signedIn(form, uid -> Subscriptions.ok(golden(uid))));
        server.on("fm.pay.statistics", form -> signedIn(form, Coins::statistics));
        server.on("fm.pay.consumelist", form -> signedIn(form, uid -> consumeList(uid, form)));
        server.on("fm.pay.withdrawlist", form -> signedIn(form, uid -> Subscriptions.ok(Subscriptions.page(DATA.getAsJsonArray("withdrawals"), 1, 20))));
        server.on("fm.pay.account", form -> signedIn(form, uid -> Subscriptions.ok(ACCOUNTS.getOrDefault(uid, new JsonObject()))));
        server.on("fm.pay.withdraw", form -> signedIn(form, uid -> withdraw(uid, form)));
        server.on("fm.pay.claim", form -> signedIn(form, Coins::claim));
    }

    private static String signedIn(Map<String, String> form, java.util.function.Function<String, String> handler) {
        String uid = Accounts.uid(form);
        return uid == null ? Users.needLogin() : handler.apply(uid);
    }

    public static int balance(String uid) {
        return GOLDEN.getOrDefault(uid, 0);
    }

    private static JsonObject golden(String uid) {
        JsonObject golden = new JsonObject();
        golden.addProperty("golden", String.valueOf(balance(uid)));
        return golden;
    }

    private static JsonArray orders(String uid) {
        return ORDERS.computeIfAbsent(uid, k -> new JsonArray());
    }

    private static void record(String uid, String p, int golden, String type, String means) {
        JsonObject record = new JsonObject();
        record.addProperty("p", p);
        record.addProperty("golden", String.valueOf(golden));
        record.addProperty("type", type);
        record.addProperty("typemeans", means);
        record.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray list = CONSUME.computeIfAbsent(uid, k -> new JsonArray());
        list.add(record);
    }

    private static synchronized String addOrder(String uid, Map<String, String> form) {
        JsonArray items;
        try {
            items = JsonParser.parseString(form.getOrDefault("goodsinfo", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Accounts.error(300001, "商品信息错误");
        }
        JsonArray goods = new JsonArray();
        int amount = 0, golden = 0;
        for (JsonElement item : items) {
            String id = item.getAsJsonObject().get("goodsid").getAsString();
            int num = item.getAsJsonObject().get("goodsnum").getAsInt();
            JsonObject good = null;
            for (JsonElement g : DATA.getAsJsonArray("goods")) {
                if (g.getAsJsonObject().get("goodsid").getAsString().equals(id)) good = g.getAsJsonObject().deepCopy();
            }
            if (good == null || num < 1) return Accounts.error(300001, "商品信息错误");
            good.addProperty("goodsnum", String.valueOf(num));
            amount += good.get("price").getAsInt() * num;
            golden += good.get("golden").getAsInt() * num;
            goods.add(good);
        }
        if (goods.size() == 0) return Accounts.error(300001, "商品信息错误");
        JsonObject order = new JsonObject();
        int n = ORDERS.values().stream().mapToInt(JsonArray::size).sum() + 1;
        order.addProperty("orderid", String.valueOf(n));
        order.addProperty("ordersn", String.format("FM%08d", n));
        order.addProperty("status", "1");
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("golden", String.valueOf(golden));
        order.addProperty("payment", form.getOrDefault("type", "1"));
        order.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        order.add("goods", goods);
        orders(uid).add(order);
        // Newest first.
        JsonArray sorted = new JsonArray();
        sorted.add(order);
        for (JsonElement o : orders(uid)) if (o != order) sorted.add(o);
        ORDERS.put(uid, sorted);
        return Subscriptions.ok(order);
    }

    private static JsonObject find(String uid, String field, String value) {
        for (JsonElement o : orders(uid)) {
            if (o.getAsJsonObject().get(field).getAsString().equals(value)) return o.getAsJsonObject();
        }
        return null;
    }

    private static synchronized String charge(String uid, Map<String, String> form) {
        JsonObject order = find(uid, "ordersn", form.getOrDefault("ordersn", ""));
        if (order == null) return Accounts.error(300002, "订单不存在");
        if (!"1".equals(order.get("status").getAsString())) return Accounts.error(300003, "订单不能支付");
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + (CHARGES.size() + 1));
        charge.addProperty("order_no", order.get("ordersn").getAsString());
        charge.addProperty("channel", "7".equals(form.get("channel")) ? "wx" : "alipay");
        charge.addProperty("amount", order.get("amount").getAsInt() * 100);
        charge.addProperty("notify_url", "http://api.host.example:8085/");
        CHARGES.put(charge.get("id").getAsString(), order);
        order.addProperty("uid", uid);
        return Subscriptions.ok(charge.toString());
    }

    /** The payment service's notice that a charge was paid: completes its order once, when Ping++ paid it. */
    private static synchronized String paid(Map<String, String> form) {
        JsonObject order = CHARGES.get(form.getOrDefault("charge", ""));
        if (order == null) return Accounts.error(300002, "charge 不存在");
        Object paidCharges = System.getProperties().get("pingpp.paid");
        if (!(paidCharges instanceof Set) || !((Set<?>) paidCharges).contains(form.get("charge"))) return Accounts.error(300004, "charge 未支付");
        if ("1".equals(order.get("status").getAsString())) {
            String uid = order.get("uid").getAsString();
            int golden = order.get("golden").getAsInt();
            order.addProperty("status", "3");
            GOLDEN.merge(uid, golden, Integer::sum);
            record(uid, "+", golden, "2", "充值");
        }
        return Subscriptions.ok("");
    }

    private static String payable(String uid, String orderId) {
        JsonObject order = find(uid, "orderid", String.valueOf(orderId));
        if (order == null) return Accounts.error(300002, "订单不存在");
        if (!"1".equals(order.get("status").getAsString())) return Accounts.error(300003, "订单不能支付");
        return Subscriptions.ok(order.get("ordersn").getAsString());
    }

    /** The order; with a status, an unpaid order is first moved to it (cancel). */
    private static synchronized String order(String uid, String orderId, String status) {
        JsonObject order = find(uid, "orderid", String.valueOf(orderId));
        if (order == null) return Accounts.error(300002, "订单不存在");
        if (status != null) {
            if (!"1".equals(order.get("status").getAsString())) return Accounts.error(300003, "订单不能取消");
            order.addProperty("status", status);
        }
        return Subscriptions.ok(order);
    }

    /** Coins spent on each of the last 7 days, oldest first. */
    private static String statistics(String uid) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        JsonArray days = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = today.minusDays(i);
            int total = 0;
            for (JsonElement r : CONSUME.getOrDefault(uid, new JsonArray())) {
                JsonObject record = r.getAsJsonObject();
                LocalDate at = java.time.Instant.ofEpochSecond(record.get("ctime").getAsLong()).atZone(zone).toLocalDate();
                if ("-".equals(record.get("p").getAsString()) && at.equals(day)) total += record.get("golden").getAsInt();
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("total", String.valueOf(total));
            bean.addProperty("date", day.toString());
            days.add(bean);
        }
        return Subscriptions.ok(Subscriptions.page(days, 1, 7));
    }

    /** Spending records, newest first; a type keeps only that type. */
    private static String consumeList(String uid, Map<String, String> form) {
        JsonArray all = new JsonArray();
        JsonArray records = CONSUME.getOrDefault(uid, new JsonArray());
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            if (form.get("type") == null || form.get("type").equals(record.get("type").getAsString())) all.add(record);
        }
        return Subscriptions.ok(Subscriptions.page(all, form));
    }

    private static synchronized String withdraw(String uid, Map<String, String> form) {
        JsonObject option = null;
        for (JsonElement w : DATA.getAsJsonArray("withdrawals")) {
            if (w.getAsJsonObject().get("id").getAsString().equals(form.get("wid"))) option = w.getAsJsonObject();
        }
        if (option == null || form.getOrDefault("account", "").isEmpty() || form.getOrDefault("realname", "").isEmpty()) {
            return Accounts.error(10001, "参数错误");
        }
        int golden = option.get("golden").getAsInt();
        if (balance(uid) < golden) return Accounts.error(10005, "金币不足");
        GOLDEN.merge(uid, -golden, Integer::sum);
        JsonObject account = new JsonObject();
        account.addProperty("account", form.get("account"));
        account.addProperty("realname", form.get("realname"));
        ACCOUNTS.put(uid, account);
        record(uid, "-", golden, "3", "提现");
        return Subscriptions.ok("");
    }

    /** The daily coins: once a day per user. */
    private static synchronized String claim(String uid) {
        String today = LocalDate.now().toString();
        if (today.equals(CLAIMED.get(uid))) return Accounts.error(10006, "今天已经领取过了");
        CLAIMED.put(uid, today);
        int golden = DATA.get("claim").getAsInt();
        GOLDEN.merge(uid, golden, Integer::sum);
        record(uid, "+", golden, "4", "每日领取");
        return Subscriptions.ok(golden(uid));
    }
}
