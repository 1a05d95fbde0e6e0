package com.lanmetec.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend replacement for each test, points the app at it, and helps drive the app. */
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // From here on, every app request goes to this test's backend.
        GlobalVariable.serverSite = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Destroying the loader lets the next test's MainActivity.init run its first-time setup
        // again.
        ImageLoader.getInstance().destroy();
        // Clears the account a test set, so it does not carry over to the next test.
        AlibabaSDK.getService(OpenAccountUIService.class).setAccount(null);
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive on it. It spins
     * rather than sleeps: android-async-http 1.4.4 holds a response handler only weakly once the
     * request is done, so an answer left waiting in the queue across a garbage collection is lost.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20000 ms, that is 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the latest toast shows the given text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An address where no backend answers. */
    static String deadUrl() throws Exception {
        // The port was free and is closed again before returning, so connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /** Asks the backend replacement directly, as another client of it would. */
    void get(String path) throws Exception {
        // Opening the stream waits for the response headers, so the request has been answered by
        // the time this returns.
        new URL(backend.url() + path).openStream().close();
    }

    static void logIn(String userId) {
        // commit writes synchronously, so the user id is stored before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .edit().putString("userId", userId).commit();
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and waits until the home tab shows its goods. */
    static ListView startHome() {
        MainActivity activity = startMain();
        ListView list = (ListView) activity.findViewById(R.id.home_goods_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** The view of one list position as the list's adapter makes it. */
    static View row(ListView list, int position) {
        // Passing no recycled view gives a fresh row each call, built from its item alone.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
