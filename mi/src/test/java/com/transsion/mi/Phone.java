package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellelix.misdk.account.UserAccount;
import com.tellelix.misdk.utils.Configuration;
import com.transsion.mi.network.NetworkHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AccountServer;

/** The emulated phone the app runs on: the servers' stand-in, its network, its main looper. */
final class Phone {

    static void start() throws Exception {
        AccountServer.start();
        Configuration.setHttps(false);
        online(true);
    }

    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (the server's reply and its broadcast arrive there). */
    static void waitFor(BooleanSupplier done) {
        // The wait is capped at 10 seconds. Yielding gives the server's threads time to reply.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends a request through the SDK and returns the broadcast that answers it. */
    static Intent call(String action, Runnable request) {
        // A one-slot array lets the lambda hand back the intent.
        final Intent[] got = new Intent[1];
        NetworkHelper helper = new NetworkHelper();
        helper.connect(RuntimeEnvironment.getApplication(), action, (a, intent, receiver) -> got[0] = intent);
        request.run();
        waitFor(() -> got[0] != null);
        // Unregistering stops later broadcasts for the same action from reaching this receiver.
        helper.unregisterActions(RuntimeEnvironment.getApplication());
        return got[0];
    }

    /** Registers the account on the servers' stand-in through the SDK. */
    static void registered(String email, String password) {
        UserAccount account = new UserAccount(RuntimeEnvironment.getApplication());
        assertEquals(0, call("test.register", () -> account.registerByEmail("test.register", email, password))
                .getIntExtra("code", -1));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String unique(String prefix) {
        // This gives a base-36 suffix from nanoTime, distinct across calls in one run.
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
