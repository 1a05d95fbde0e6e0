/*
 * Tests the sale screens. The sale tab lists the backend's sales, and a row opens SaleActivity
 * with that sale's title, tags and picture. A bad or missing answer shows a toast, and the
 * pull-to-refresh layout can still load again after it. SaleActivity requests the goods for its
 * tag_ids, lays them out two to a row, and hides the right column of an odd last row.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.lanmetec.mobile.bean.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaleTest extends AppTestBase {
    /**
     * The click shows the fragment and starts the load, but the list is returned before data
     * arrives, so callers wait for its adapter.
     */
    private static ListView openSaleTab(MainActivity activity) {
        activity.findViewById(R.id.tab_sale).performClick();
        return (ListView) activity.findViewById(R.id.sale_list);
    }

    @Test
    public void saleTabListsTheSalesAndARowOpensItsSale() {
        MainActivity activity = startMain();
        ListView list = openSaleTab(activity);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("白酒特卖", text(row(list, 0), R.id.sale_title));

        row(list, 1).performClick();
        Intent sale = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("葡萄酒特卖", sale.getStringExtra("title"));
        assertEquals("2", sale.getStringExtra("tag_ids"));
        assertEquals("img/sale2.jpg", sale.getStringExtra("pic_url"));
    }

    @Test
    public void aBadOrFailedAnswerGivesTheToastAndTheListRefreshesAgain() throws Exception {
        AnswerServer server = new AnswerServer();
        // An HTML body is not JSON, so reading the sale list fails and the error toast appears.
        server.bodies.put("sale", "<html>维护中</html>");
        try {
            GlobalVariable.serverSite = server.url();
            MaterialRefreshLayout refresh = (MaterialRefreshLayout) openSaleTab(startMain()).getParent();
            waitForToast("读取特卖数据异常");
            // Resetting clears the recorded toasts, so the next wait must see a new toast rather
            // than the old one.
            ShadowToast.reset();
            refresh.autoRefresh();
            waitForToast("读取特卖数据异常");

            // Once the bodies are cleared the server holds no answer for "sale", and that failed
            // request must give the same toast.
            server.bodies.clear();
            ShadowToast.reset();
            refresh.autoRefresh();
            waitForToast("读取特卖数据异常");
            refresh.autoRefresh();
            // Four sale requests: the first load plus three autoRefresh calls. The last one shows
            // that a refresh still goes out after a failure.
            waitFor(() -> server.requests.stream().filter("sale"::equals).count() == 4);
        } finally {
            server.stop();
        }
    }

    @Test
    public void salePageShowsOnlyTheGoodsOfItsTagsTwoToARow() {
        Intent intent = new Intent()
                .putExtra("title", "葡萄酒与啤酒")
                .putExtra("tag_ids", "2,3")
                .putExtra("pic_url", "img/sale2.jpg");
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
        assertEquals("葡萄酒与啤酒", text(activity.getWindow().getDecorView(), R.id.sale_title));
        ListView list = (ListView) activity.findViewById(R.id.sale_goods_list);
        waitFor(() -> list.getAdapter() != null);
        // The tag_ids extra goes into the query as it is, comma included.
        assertEquals("salegoods?tag_ids=2,3", backend.requests.get(0));
        // five goods carry tag 2 or 3: two full rows and the fifth alone
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("拉菲传奇 波尔多红酒 750ml", text(row(list, 0), R.id.left_goods_title));
        assertEquals("长城 五星赤霞珠 750ml", text(row(list, 1), R.id.left_goods_title));
        assertEquals("青岛啤酒 经典 500ml×12", text(row(list, 1), R.id.right_goods_title));
        // Passing row 1 as the convertView reuses it for position 2. The fifth good has no
        // partner, so its right column becomes INVISIBLE and keeps its space.
        View last = list.getAdapter().getView(2, row(list, 1), list);
        View rightColumn = (View) last.findViewById(R.id.right_goods_layout).getParent();
        assertEquals("雪花 勇闯天涯 500ml×12", text(last, R.id.left_goods_title));
        assertEquals(View.INVISIBLE, rightColumn.getVisibility());
        // Reusing that view for a full row must make the column VISIBLE again, or recycled rows
        // would keep the hidden column.
        list.getAdapter().getView(1, last, list);
        assertEquals(View.VISIBLE, rightColumn.getVisibility());
    }
}
