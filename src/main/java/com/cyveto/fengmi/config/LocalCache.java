package com.cyveto.fengmi.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.LocalHistory;
import com.cyveto.lib.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Process-wide cache of search history, channel history and subscriptions, mirrored as JSON lists
 * in SharedPreferences; init then load must run before use.
 */
public class LocalCache {

    private static final String PREFS_NAME = "local.cache";
    private static final String KEY_SEARCH_HISTORY = "history.search";
    private static final String KEY_CHANNEL_HISTORY = "history.channel";
    private static final String KEY_SUBSCRIBE = "subscribe.channel";

    private SharedPreferences prefs;

    private List<String> searchHistory;
    private List<LocalHistory> channelHistory;
    private List<String> subscribed;

    private static LocalCache instance;

    private LocalCache() {

    }

    /**
     * The method is already synchronized, so the inner double check adds nothing but is harmless.
     */
    public static synchronized LocalCache getInstance() {
        if (instance == null) {
            synchronized (LocalCache.class) {
                if (instance == null) {
                    instance = new LocalCache();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before load or any save, otherwise prefs is null and those calls throw.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void load() {
        searchHistory = readList(KEY_SEARCH_HISTORY);
        subscribed = readList(KEY_SUBSCRIBE);
        channelHistory = readChannelList(KEY_CHANNEL_HISTORY);
    }

    /**
     * A missing key reads as an empty string; a null parse result becomes an empty list so callers
     * never see null after load.
     */
    private List<String> readList(String key) {
        List<String> list = JsonUtils.fromJson(prefs.getString(key, ""), new TypeToken<List<String>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private List<LocalHistory> readChannelList(String key) {
        List<LocalHistory> list = JsonUtils.fromJson(prefs.getString(key, ""), new TypeToken<List<LocalHistory>>() {}.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private boolean saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    private boolean saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /*************************************search history start********************************************/
    public void addSearchHistory(String value) {
        // Keeps most recent first with no duplicates: an existing entry moves to the front, one
        // already first causes no write.
        if (searchHistory != null) {
            if (searchHistory.contains(value)) {
                if (searchHistory.indexOf(value) == 0) {
                    return;// 已经在第一位, 返回
                }
                // 存在, 删除后从第一位插入
                searchHistory.remove(value);
            }
            searchHistory.add(0, value);
        }
        // Runs even when the list was never loaded, which would store the JSON form of null.
        saveString(KEY_SEARCH_HISTORY, JsonUtils.toJson(searchHistory));
    }

    public void clearSearchHistory() {
        if (searchHistory != null) {
            searchHistory.clear();
        }
        saveString(KEY_SEARCH_HISTORY, JsonUtils.toJson(searchHistory));
    }

    public List<String> getSearchHistory() {
        return searchHistory;
    }

    public void removeLastSearchHistory() {
        if (searchHistory != null && !searchHistory.isEmpty()) {
            // Drops the oldest entry and saves the list to prefs.
            searchHistory.remove(searchHistory.size() - 1);
            saveString(KEY_SEARCH_HISTORY, JsonUtils.toJson(searchHistory));
        }
    }
    /*************************************search history end********************************************/

    public void addChannelHistory(String id) {
        // The timestamp is in whole seconds; e.g. 1500000000123 ms becomes "1500000000".
        if (channelHistory != null && !TextUtils.isEmpty(id)) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            LocalHistory item = new LocalHistory(id, timestamp);
            // Removal relies on LocalHistory equality, which must not depend on the timestamp or
            // every visit would add a duplicate.
            if (channelHistory.contains(item)) {
                channelHistory.remove(item);
            }
            channelHistory.add(0, item);
            saveChannelHistory();
        }
    }

    /**
     * Removes by channel id only, so LocalHistory equality has to match on id for these id-only
     * items to hit stored entries.
     */
    public void removeChannelHistory(List<Channel> channels) {
        if (channels != null && !channels.isEmpty()) {
            if (channelHistory != null && !channelHistory.isEmpty()) {
                // Observable.from with no scheduler runs synchronously here, so all removals
                // finish before the save below.
                Observable.from(channels)
                        .filter(new Func1<Channel, Boolean>() {
                            @Override
                            public Boolean call(Channel channel) {
                                return !TextUtils.isEmpty(channel.id);
                            }
                        })
                        .map(new Func1<Channel, LocalHistory>() {
                            @Override
                            public LocalHistory call(Channel channel) {
                                return new LocalHistory(channel.id);
                            }
                        })
                        .subscribe(new Action1<LocalHistory>() {
                            @Override
                            public void call(LocalHistory history) {
                                channelHistory.remove(history);
                            }
                        });
                saveChannelHistory();
            }
        }
    }

    /**
     * Joins ids in list order with commas, e.g. [a, b, c] gives "a,b,c"; an empty or missing list
     * gives null rather than "".
     */
    public String getChannelHistoryIds() {
        String ids = null;
        if (channelHistory != null && !channelHistory.isEmpty()) {
            final StringBuilder joinedIds = new StringBuilder();
            Observable.from(channelHistory)
                    .map(new Func1<LocalHistory, String>() {
                        @Override
                        public String call(LocalHistory history) {
                            return history.id;
                        }
                    })
                    .reduce(new Func2<String, String, String>() {
                        @Override
                        public String call(String id1, String id2) {
                            return id1 + "," + id2;
                        }
                    })
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String id) {
                            joinedIds.append(id);
                        }
                    });
            ids = joinedIds.toString();
        }
        return ids;
    }

    public List<LocalHistory> getChannelHistory() {
        return channelHistory;
    }

    /**
     * Page is 1-based: page 2 size 10 gives items 10 to 19. A start past the end throws, and the
     * result is a view backed by the live list.
     */
    public List<LocalHistory> getChannelHistoryPage(int page, int pageSize) {
        List<LocalHistory> result = null;
        if (channelHistory != null) {
            int start = (page - 1) * pageSize;
            int end = Math.min(channelHistory.size(), page * pageSize);
            result = channelHistory.subList(start, end);
        }
        return result;
    }

    private void saveChannelHistory() {
        saveString(KEY_CHANNEL_HISTORY, JsonUtils.toJson(channelHistory));
    }

    /*************************************subscribe start********************************************/
    public void setSubscribed(String uuid, boolean subscribed) {
        if (subscribed) {
            addSubscribe(uuid);
        } else {
            removeSubscribe(uuid);
        }
    }

    /**
     * Same most-recent-first rule as search history, but nothing is saved when the list is null.
     */
    public void addSubscribe(String uuid) {
        if (subscribed != null) {
            if (subscribed.contains(uuid)) {
                if (subscribed.indexOf(uuid) == 0) {
                    return;// 已经在第一位, 返回
                }
                // 存在, 删除后从第一位插入
                subscribed.remove(uuid);
            }
            subscribed.add(0, uuid);
            saveSubscribe();
        }
    }

    public void removeSubscribe(String uuid) {
        if (subscribed != null && !subscribed.isEmpty() && subscribed.contains(uuid)) {
            subscribed.remove(uuid);
            saveSubscribe();
        }
    }

    public boolean isSubscribed(String id) {
        return (subscribed != null && subscribed.contains(id));
    }

    /**
     * Returns null when empty, otherwise ids joined with commas in stored order.
     */
    public String getSubscribeIds() {
        String ids = null;
        if (subscribed != null && !subscribed.isEmpty()) {
            final StringBuilder joinedIds = new StringBuilder();
            Observable.from(subscribed)
                    .reduce(new Func2<String, String, String>() {
                        @Override
                        public String call(String id1, String id2) {
                            return id1 + "," + id2;
                        }
                    })
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String id) {
                            joinedIds.append(id);
                        }
                    });
            ids = joinedIds.toString();
        }
        return ids;
    }

    public int getSubscribeCount() {
        return (subscribed == null) ? 0 : subscribed.size();
    }

    public void clearSubscribe() {
        if (subscribed != null && !subscribed.isEmpty()) {
            subscribed.clear();
            saveSubscribe();
        }
    }

    private void saveSubscribe() {
        saveString(KEY_SUBSCRIBE, JsonUtils.toJson(subscribed));
    }
    /*************************************subscribe end********************************************/

}
