/*
 * Robolectric tests of the focus tab, run against the backend replacement or an AnswerServer. They
 * cover logging in from the tab, listing and removing collected items, and getting past failed and
 * malformed answers. Each test starts MainActivity through AppTestBase, clicks the focus tab, and
 * runs the main looper until the asynchronous answers arrive.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.trade.ItemService;
import com.cjj.MaterialRefreshLayout;
import com.lanmetec.mobile.bean.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FocusTest extends AppTestBase {
    private static MainActivity openFocusTab(MainActivity activity) {
        activity.findViewById(R.id.tab_focus).performClick();
        return activity;
    }

    @Test
    public void loginFromTheFocusTab() {
        MainActivity activity = openFocusTab(startMain());
        View notLogin = activity.findViewById(R.id.not_login_layout);
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        activity.findViewById(R.id.login_button).performClick();
        // With no account set in the SDK, the click leaves the not-logged-in layout showing.
        assertEquals(View.VISIBLE, notLogin.getVisibility());

        AlibabaSDK.getService(OpenAccountUIService.class).setAccount("u2");
        // With an account set, the same click completes the login and saves user id, authorization
        // code and login time under loginInfo.
        activity.findViewById(R.id.login_button).performClick();
        SharedPreferences loginInfo = activity.getSharedPreferences("loginInfo", 0);
        assertEquals("u2", loginInfo.getString("userId", ""));
        assertFalse(loginInfo.getString("authorizationCode", "").isEmpty());
        assertTrue(loginInfo.getLong("loginTime", 0) > 0);
        assertEquals(View.GONE, notLogin.getVisibility());
        // u2 has collected nothing yet
        View noCollection = activity.findViewById(R.id.no_collection_layout);
        // The collection list loads asynchronously, so the empty-state layout is waited for rather
        // than checked at once.
        waitFor(() -> noCollection.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsTheCollectionInLocalOrderAndRemovesAfterAsking() throws Exception {
        // The items are collected through the backend directly, in this order, before the app
        // starts.
        for (String item : new String[]{"AAH1001", "AAH1004", "AAH1007"}) {
            get("addcollection?user_id=u1&item_type=0&item_id=" + item);
        }
        logIn("u1");
        // startHome waits for the home list, so the focus tab opens on an app that has finished
        // loading.
        MainActivity activity = (MainActivity) startHome().getContext();
        ListView list = (ListView) openFocusTab(activity).findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Rows come in reverse of the adding order: the last added, AAH1007, is row 0 and the
        // first, AAH1001, is row 2.
        assertEquals("青岛啤酒 经典 500ml×12", text(row(list, 0), R.id.collection_title));
        assertEquals("168.00", text(row(list, 1), R.id.collection_price));
        assertEquals("飞天茅台 53度 500ml", text(row(list, 2), R.id.collection_title));
        row(list, 2).findViewById(R.id.collection_main_layout).performClick();
        // The item service logs each request under its TAG, so entry 0 is the click just made.
        assertEquals("item AAH1001 type 1 pid YOUR_TAOKE_PID",
                ShadowLog.getLogsForTag(ItemService.TAG).get(0).msg);

        row(list, 0).findViewById(R.id.remove_collection_button).performClick();
        // The negative button cancels, so no request is sent and the list keeps its three rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        row(list, 0).findViewById(R.id.remove_collection_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Exactly one removal request shows that the cancelled dialog sent none.
        assertEquals(1, backend.requests.stream().filter(r -> r.startsWith("removecollection")).count());
        assertTrue(backend.requests.contains("removecollection?user_id=u1&item_id=AAH1007&item_type=1"));
        // The row that was at position 1 moves up to position 0.
        assertEquals("拉菲传奇 波尔多红酒 750ml", text(row(list, 0), R.id.collection_title));
    }

    @Test
    public void aFailedOrBadAnswerGivesTheToastAndThePullRefreshesAgain() throws Exception {
        // No body is set for any path yet, so every call first gets a 500.
        AnswerServer server = new AnswerServer();
        try {
            logIn("u1");
            GlobalVariable.serverSite = server.url();
            MainActivity activity = openFocusTab(startMain());
            MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.collection_list).getParent();
            waitForToast("读取收藏数据异常");

            // Clears the old toast, otherwise the next waitForToast would match it at once.
            ShadowToast.reset();
            // A 200 whose body is not JSON must give the same toast as a server error.
            server.bodies.put("mycollection", "<html>维护中</html>");
            refresh.autoRefresh();
            waitForToast("读取收藏数据异常");
            refresh.autoRefresh();
            // The third request, after the first load and two pulls, shows that the pull still
            // refreshes after two failures.
            waitFor(() -> server.requests.stream().filter("mycollection"::equals).count() == 3);
        } finally {
            // Stopped even when the test fails, so the port is freed.
            server.stop();
        }
    }
}
