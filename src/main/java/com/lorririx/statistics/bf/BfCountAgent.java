/*
 * Static front end that validates events and feeds them through one background worker into a
 * shared BfCount. init stores the upload URL and user id. Each onEvent checks context, action and
 * URL, starts a worker if none is alive, and enqueues an item. The worker polls a small bounded
 * queue, records each item with the matching addCount overload and calls uploadCounts, then exits
 * after two idle minutes; the next event starts a new worker. When the queue is full, the caller's
 * thread records and uploads the item itself.
 */
package com.lorririx.statistics.bf;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.statistics.BfCountConst;
import com.lorririx.statistics.util.BfCountUtils;
import com.lorririx.statistics.util.StatisticLogHelper;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BfCountAgent {
    /**
     * Created once from a worker's application context and reused by every later worker.
     */
    private static BfCount bfCount = null;
    private static Add2DbThread add2DbThread = null;

    /**
     * Synchronized because the worker thread and callers whose items overflow the queue can both
     * reach it.
     */
    private synchronized static BfCount getBfCount(Context applicationContext) {
        if (bfCount == null) {
            bfCount = new BfCount(applicationContext);
        }
        return bfCount;
    }
    
    /**
     * The other methods read BfCountConst.UPLOAD_URL and only log a warning while it is empty.
     */
    public static void init(String uploadUrl,String userId){
        BfCountUtils.setUploadURL(uploadUrl);
        BfCountUtils.setUserId(userId);
    }

    /**
     * 上报激活。
     * 
     * @param context
     *            应用的context
     */
    public static void active(Context context) {

        // Activation is an ordinary event with action "active" and no value.
        if (context == null) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "Context is null.");
        } else if (BfCountConst.UPLOAD_URL == null
                || "".equals(BfCountConst.UPLOAD_URL)) {
            StatisticLogHelper.w(BfCountConst.TAG, 
                    "UPLOAD_URL is null.");
        } else {
            onEvent(context, "active");
        }
    }

    /**
     * 上报统计点击事件。先将事件添加到缓存中再进行上传。
     * 
     * @param context
     *            上下文环境
     * @param action
     *            事件类型
     */
    public static void onEvent(Context context, String action) {
        if (TextUtils.isEmpty(action) || context == null) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "Context is null or action is empty.");
        } else if (BfCountConst.UPLOAD_URL == null
                || "".equals(BfCountConst.UPLOAD_URL)) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "UPLOAD_URL is null.");
        } else {
            // Starts a new worker if the previous one exited after its idle timeout, before the
            // item is offered.
            initAdd2DBThread(context);
            add2DbThread.add2DB(action);
        }
    }

    /**
     * 上报统计点击事件。先将事件添加到缓存中再进行上传。
     * 
     * @param context
     *            上下文环境
     * @param action
     *            事件类型
     * @param map
     *            事件类型值
     */
    public static void onEvent(Context context, String action,
            HashMap<String, String> map) {
        if (TextUtils.isEmpty(action) || context == null) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "Context is null or action is empty.");
        } else if (BfCountConst.UPLOAD_URL == null
                || "".equals(BfCountConst.UPLOAD_URL)) {
            StatisticLogHelper.w(BfCountConst.TAG, 
                    "UPLOAD_URL is null.");
        } else {
            initAdd2DBThread(context);
            add2DbThread.add2DB(action, map);
        }
    }

    /**
     * 上报统计点击事件。先将事件添加到缓存中再进行上传。
     * 
     * @param context
     *            上下文环境
     * @param action
     *            事件类型
     * @param value
     *            事件类型值
     */
    public static void onEvent(Context context, String action, String value) {
        if (TextUtils.isEmpty(action) || context == null) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "Context is null or action is empty.");
        } else if (BfCountConst.UPLOAD_URL == null
                || "".equals(BfCountConst.UPLOAD_URL)) {
            StatisticLogHelper.w(BfCountConst.TAG, 
                    "UPLOAD_URL is null.");
        } else {
            initAdd2DBThread(context);
            add2DbThread.add2DB(action, value);
        }
    }

    /**
     * isAlive is false after run returns, so a worker that timed out is replaced by a fresh one
     * with an empty queue.
     */
    private static void initAdd2DBThread(Context context) {
        if (add2DbThread == null || !add2DbThread.isAlive()) {
            add2DbThread = new Add2DbThread(context);
            add2DbThread.start();
        }
    }

    /**
     * Holds one event until it is processed; each constructor sets at most one of map and value.
     */
    static class Add2DBItem {
        private String action;
        private HashMap<String, String> map;
        private String value;

        Add2DBItem(String action) {
            this.action = action;
        }

        Add2DBItem(String action, HashMap<String, String> map) {
            this.action = action;
            this.map = map;
        }

        Add2DBItem(String action, String value) {
            this.action = action;
            this.value = value;
        }

        public String getAction() {
            return action;
        }

        public HashMap<String, String> getMap() {
            return map;
        }

        public String getValue() {
            return value;
        }
    }

    static class Add2DbThread extends Thread {
        private Context context;
        /**
         * Bounded to ADD2DB_QUEUE_SIZE, which is 5 items.
         */
        private ArrayBlockingQueue<Add2DBItem> list = new ArrayBlockingQueue<Add2DBItem>(BfCountConst.ADD2DB_QUEUE_SIZE);

        public Add2DbThread(Context context) {
            this.context = context.getApplicationContext();
        }

        public void add2DB(String category, HashMap<String, String> map) {
            add2List(new Add2DBItem(category, map));
        }

        public void add2DB(String category, String value) {
            add2List(new Add2DBItem(category, value));
        }

        public void add2DB(String action) {
            add2List(new Add2DBItem(action));
        }

        public void add2List(Add2DBItem item) {
            // add throws IllegalStateException instead of returning false when the queue is full,
            // so success stays false only in that case.
            boolean success = false;
            try {
                success = list.add(item);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            if (!success) {
                // Overflow falls back to synchronous processing on the calling thread, so a burst
                // of events is recorded rather than lost.
                addCount(item);
            }
        }

        public Add2DBItem pollNextItem() {
            Add2DBItem item = null;
            try {
                // Waits up to 120 seconds; null means the wait timed out or was interrupted.
                item = list.poll(
                        BfCountConst.ADD2DB_QUEUE_POLL_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return item;
        }

        private void addCount(Add2DBItem item) {
            // A non-empty value takes precedence over the map. An empty value with a null or empty
            // map uses the plain overload.
            if (!TextUtils.isEmpty(item.getValue())) {
                getBfCount(context).addCount(context, item.getAction(),
                        item.getValue());
            } else if (item.getMap() != null && item.getMap().size() > 0) {
                getBfCount(context).addCount(context, item.getAction(),
                        item.getMap());
            } else {
                getBfCount(context).addCount(context, item.getAction());
            }
            // An upload is triggered after every single item, not in batches.
            getBfCount(context).uploadCounts(context);
        }

        @Override
        public void run() {
            super.run();
            while (true) {
                Add2DBItem item = pollNextItem();
                // Null ends the loop and the thread, so an idle worker does not stay alive.
                if (item == null) {
                    break;
                }
                addCount(item);
            }
        }
    }
}
