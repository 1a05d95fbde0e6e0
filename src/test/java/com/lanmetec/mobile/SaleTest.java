package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanmetec.mobile.bean.GlobalVariable;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaleTest extends AppTestBase {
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
    public void anAnswerThatIsNoArrayGivesTheToast() throws Exception {
        HttpServer page = HttpServer.create(new InetSocketAddress(0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            GlobalVariable.serverSite = "http://localhost:" + page.getAddress().getPort() + "/";
            openSaleTab(startMain());
            waitFor(() -> "读取特卖数据异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            page.stop(0);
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
        assertEquals("salegoods?tag_ids=2,3", backend.requests.get(0));
        // five goods carry tag 2 or 3: two full rows
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("拉菲传奇 波尔多红酒 750ml", text(row(list, 0), R.id.left_goods_title));
        assertEquals("长城 五星赤霞珠 750ml", text(row(list, 1), R.id.left_goods_title));
        assertEquals("青岛啤酒 经典 500ml×12", text(row(list, 1), R.id.right_goods_title));
    }
}
