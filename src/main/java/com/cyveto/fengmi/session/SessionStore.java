/*
 * Wraps the private "session" preferences file in key handles. The token and user handles read
 * live from the account managers rather than from the file, while the unread handle reads and
 * writes an int under its key.
 */
package com.cyveto.fengmi.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;

/**
 * The older screens' stored session: the token and user of the app's signed-in account, and the
 * unread push count kept in preferences.
 */
public class SessionStore {
    private final SharedPreferences prefs;

    public SessionStore(Context context) {
        // The application context is used, so the store does not hold on to whichever context
        // created it.
        prefs = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public Pref getTokenPref() {
        return new Pref("token") {
            @Override
            public Object get(Class<?> type) {
                TokenBean token = AccountManager.getInstance().getToken();
                return token == null ? null : token.token;
            }
        };
    }

    public Pref getUserPref() {
        return new Pref("user") {
            @Override
            public Object get(Class<?> type) {
                return SessionManager.getInstance().getUser();
            }
        };
    }

    public Pref getUnreadPref() {
        return new Pref("unread");
    }

    public class Pref {
        private final String key;

        Pref(String key) {
            this.key = key;
        }

        /**
         * The type argument is ignored; this returns the raw stored value, or null when the key is
         * absent.
         */
        public Object get(Class<?> type) {
            return prefs.getAll().get(key);
        }

        public int getInt() {
            return prefs.getInt(key, 0);
        }

        public void put(int value) {
            prefs.edit().putInt(key, value).apply();
        }
    }
}
