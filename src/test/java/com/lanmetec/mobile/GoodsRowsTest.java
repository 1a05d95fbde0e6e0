/*
 * Robolectric tests of the goods rows on the home tab and on a sale page: collecting, a failed
 * collect, opening items and coupons, and the login asked for before opening an item on the home
 * tab. Rows are made through the list's adapter and clicked through their views. Results are read
 * from toasts, the item service's log, shared preferences and the backend's request list.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.trade.ItemService;
import com.lanmetec.mobile.bean.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsRowsTest extends AppTestBase {
    /**
     * The toast text expected when the coupon service answers SERVICE_UNAVAILABLE, built from that
     * result code's number and message.
     */
    private static final String COUPON_FAILURE =
            "失败 " + ResultCode.SERVICE_UNAVAILABLE.code + ResultCode.SERVICE_UNAVAILABLE.message;

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String itemAsked() {
        // Entry 0 under the item service's tag is the first item opened in the test.
        return ShadowLog.getLogsForTag(ItemService.TAG).get(0).msg;
    }

    @Test
    public void collectingMarksTheRowAndTheNextHomeLoadListsIt() {
        logIn("u1");
        ListView list = startHome();
        // Position 1 holds a goods row whose right half is AAH1002, as the request checked below
        // shows.
        View goods = row(list, 1);
        goods.findViewById(R.id.right_collect_button).performClick();
        // The collect request is asynchronous, so the label change is waited for.
        waitFor(() -> "已收藏".equals(text(goods, R.id.right_collect_text)));
        assertTrue(backend.requests.contains("addcollection?user_id=u1&item_id=AAH1002&item_type=0"));

        // Clicking the home tab refreshes it, and the saved page data then lists AAH1002 among the
        // collections.
        list.getRootView().findViewById(R.id.tab_home).performClick();
        waitFor(() -> prefs("pageData").getString("home", "").contains("\"collections\":\"AAH1002\""));
        // A row made afresh at the same position shows the collected label.
        assertEquals("已收藏", text(row(list, 1), R.id.right_collect_text));
    }

    @Test
    public void aFailedCollectKeepsTheButton() {
        logIn("u1");
        View goods = row(startHome(), 1);
        // Pointing the app under a path the backend does not serve makes the collect request fail.
        GlobalVariable.serverSite = backend.url() + "missing/";
        goods.findViewById(R.id.left_collect_button).performClick();
        waitForToast("收藏失败");
        assertEquals("收藏", text(goods, R.id.left_collect_text));
        assertTrue(goods.findViewById(R.id.left_collect_button).hasOnClickListeners());
    }

    @Test
    public void loggedInRowsOpenTheItemAndItsCoupons() {
        logIn("u1");
        View goods = row(startHome(), 1);
        goods.findViewById(R.id.left_coupon_button).performClick();
        // Checked straight after the click, without running the looper.
        assertEquals(COUPON_FAILURE, ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.left_goods_layout).performClick();
        assertEquals("item AAH1001 type 1 pid TAOKE_PID_PLACEHOLDER", itemAsked());
    }

    @Test
    public void onTheHomeTabOpeningAnItemAsksForLoginThenReloads() {
        // No logIn here, so the user id starts empty.
        View goods = row(startHome(), 1);
        goods.findViewById(R.id.left_goods_layout).performClick();
        // Without a login the item service is never asked.
        assertTrue(ShadowLog.getLogsForTag(ItemService.TAG).isEmpty());
        assertEquals("", prefs("loginInfo").getString("userId", ""));

        // With an account in the SDK the same click logs in, saves u7 and reloads home for that
        // user.
        AlibabaSDK.getService(OpenAccountUIService.class).setAccount("u7");
        goods.findViewById(R.id.left_goods_layout).performClick();
        assertEquals("u7", prefs("loginInfo").getString("userId", ""));
        waitFor(() -> backend.requests.contains("home?user_id=u7"));
    }

    @Test
    public void salePageRowsOpenTheItemWithoutLogin() {
        // The intent has no pic_url, so the picture falls back to the empty-URI placeholder.
        Intent intent = new Intent().putExtra("title", "白酒特卖").putExtra("tag_ids", "1");
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sale_goods_list);
        waitFor(() -> list.getAdapter() != null);
        View goods = row(list, 0);
        goods.findViewById(R.id.left_goods_layout).performClick();
        // No logIn precedes this, yet the item opens.
        assertEquals("item AAH1001 type 1 pid YOUR_PID", itemAsked());
        goods.findViewById(R.id.left_coupon_button).performClick();
        assertEquals(COUPON_FAILURE, ShadowToast.getTextOfLatestToast());
    }
}
