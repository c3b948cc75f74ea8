package com.cyveto.fengmi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LogoutCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Accounts;
import stubserver.StubServer;

/** Test helper: signs a seeded user (stubs/server/data/users.json) in through the app's AccountManager. */
public final class SignIn {

    private SignIn() {
    }

    /** Signs in the user with this phone and waits (at most 10 s) until the app holds the session and user. */
    public static void as(String phone) {
        // Started here as well, so the helper also works in tests that start no server themselves.
        try {
            StubServer.start();
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference<String> error = new AtomicReference<>();
        AccountManager.getInstance().login(phone, Accounts.password(phone), new LogoutCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(ErrorMessage message) {
                // A null message still counts as a failure, so await stops instead of running to
                // its timeout.
                error.set(message == null ? "error" : message.code + " " + message.message);
            }
        });
        await(() -> done.get() || error.get() != null);
        assertNull("sign-in failed: " + error.get(), error.get());
    }

    /** Signs out whoever is signed in. */
    public static void out() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // Signing out when nobody is signed in is skipped; no callback is wanted here.
            AccountManager.getInstance().logout(null);
        }
        // Runs the work the logout posted to the main looper before the next test step.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper every 50 ms until the condition holds (at most 10 s), else fails. */
    public static void await(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s limit; the condition is checked before each idle.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle, so work posted during the final round has run before the final check.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
