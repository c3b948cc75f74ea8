/*
 * Adapts the app's lib.account AccountManager for older screens. Token, login state and logout go
 * straight to it. getUser converts its UserBean into the older User type and caches that copy per
 * UserBean instance, and UserStore.save writes profile edits back onto the current UserBean. The
 * package, list and follow counters are plain fields kept only in this singleton.
 */
package com.cyveto.fengmi.account;

import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.library.bean.User;

/**
 * The older screens' view of the signed-in user (held by the app's lib.account AccountManager),
 * with the coin balance cached on it until someone signs in again.
 */
public class AccountManager {
    /**
     * Created eagerly; all older screens share the counters and the cached User.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    private User user;
    /** The app's user the cached one was made from: a new sign-in starts a new cache. */
    private UserBean signedIn;
    private final Storage storage = new Storage();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** 1 once the user has created a package (片单). */
    public int packageState;

    public void setPackageState(int state) {
        packageState = state;
    }

    /** How many lists (片单) the user has, as the list screens count them. */
    public int videoCount;

    public void updateVideoCount(int change) {
        // change is a delta; e.g. -1 after a list is deleted, +1 after one is added.
        videoCount += change;
    }

    /** How many users the signed-in user follows, as the older screens count them. */
    public int followCount;

    public void updateFollowCount(int change) {
        followCount += change;
    }

    /** The signed-in user's token, or null. */
    public String getToken() {
        // The token is read fresh on each call; nothing is cached here.
        TokenBean token = com.cyveto.fengmi.lib.account.AccountManager.getInstance().getToken();
        return token != null ? token.token : null;
    }

    /**
     * synchronized, so two threads cannot both rebuild the cache and return different User objects
     * for the same sign-in.
     */
    public synchronized User getUser() {
        UserBean bean = com.cyveto.fengmi.lib.account.AccountManager.getInstance().getUser();
        // Signed out: the cache is dropped, so the next sign-in rebuilds it.
        if (bean == null) {
            user = null;
            signedIn = null;
        } else if (bean != signedIn) {
            signedIn = bean;
            user = new User();
            user.uid = bean.uid;
            user.username = bean.username;
            user.nickname = bean.nickname;
            user.avatar = bean.avatar;
            user.sign = bean.sign;
            user.sex = bean.sex;
            user.age = bean.age;
            user.birthday = bean.birthday;
            user.focus = bean.focus;
            user.follow = bean.follow;
            user.historycount = bean.historycount;
            user.collectcount = bean.collectcount;
            user.roomcount = bean.roomcount;
            user.golden = bean.golden;
        }
        // Callers share this object, so edits made to it show up for every later getUser caller
        // until the cache is rebuilt.
        return user;
    }

    public boolean isLoggedIn() {
        return com.cyveto.fengmi.lib.account.AccountManager.getInstance().isLoggedIn();
    }

    /** Signs the user out of the app's AccountManager. */
    public void logout() {
        com.cyveto.fengmi.lib.account.AccountManager.getInstance().logout(null);
    }

    public Storage getStorage() {
        return storage;
    }

    /** Where the older screens keep the user: the app's signed-in user. */
    public static class Storage {
        private final UserStore userStore = new UserStore();

        public UserStore getUserStore() {
            return userStore;
        }
    }

    public static class UserStore {
        /** Copies the profile fields an older screen changed onto the app's signed-in user. */
        public void save(User user) {
            // With nobody signed in, nothing is saved. Only nickname, avatar, sex, age, birthday
            // and sign are copied; counts and golden are left alone.
            UserBean bean = com.cyveto.fengmi.lib.account.AccountManager.getInstance().getUser();
            if (bean != null) {
                bean.nickname = user.nickname;
                bean.avatar = user.avatar;
                bean.sex = user.sex;
                bean.age = user.age;
                bean.birthday = user.birthday;
                bean.sign = user.sign;
            }
        }
    }
}
