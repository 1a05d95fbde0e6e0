/*
 * Tests the home screen that MainActivity builds from the backend's home data. The first list row
 * is a header holding a looping carousel with a dot indicator, five category entries and a menu
 * entry, and the goods follow two to a row. The tests also cover the paging past either end of the
 * carousel and the copy of the home data the app keeps in the "pageData" preferences, which is
 * shown when the backend fails. The retry button used when there is neither a cache nor a backend
 * is tested, as are the screens or item views that each entry and carousel page opens.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.sdk.android.trade.ItemService;
import com.lanmetec.mobile.bean.GlobalVariable;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    /**
     * USE_TITLES and USE_TEXTS are parallel arrays: the title at index i must appear in the
     * TextView whose id is at index i, and one loop walks both, so they must keep the same length
     * and order.
     */
    private static final String[] USE_TITLES = {"白酒", "葡萄酒", "啤酒", "礼盒", "今日推荐"};
    private static final int[] USE_TEXTS = {R.id.use_text1, R.id.use_text2, R.id.use_text3, R.id.use_text4, R.id.use_text5};

    @Test
    public void showsCarouselUseEntriesAndGoodsTwoToARow() {
        ListView list = startHome();
        View header = row(list, 0);
        CircleIndicator indicator = (CircleIndicator) header.findViewById(R.id.circleIndicator);
        // The indicator has one dot per carousel page, three here, and the first dot is selected
        // from the start.
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        for (int i = 0; i < USE_TEXTS.length; i++) {
            assertEquals(USE_TITLES[i], text(header, USE_TEXTS[i]));
        }
        assertEquals(View.VISIBLE, header.findViewById(R.id.caidan_layout).getVisibility());
        // eight goods, two to a row, under the header
        assertEquals(1 + 4, list.getAdapter().getCount());
        // Position 0 is the header, so position 2 is the second goods row, holding the third good
        // on the left and the fourth on the right.
        View secondRow = row(list, 2);
        assertEquals("汾酒 青花20 500ml", text(secondRow, R.id.left_goods_title));
        assertEquals("168.00", text(secondRow, R.id.right_goods_price));
    }

    /** A drag by the given share of a page, then the frames that let the pager settle. */
    private static void swipe(LoopViewPager pager, float pages) {
        pager.beginFakeDrag();
        // fakeDragBy scrolls by the negative of its offset, so a positive share of a page moves
        // forward and a negative share moves back.
        pager.fakeDragBy(-pages * pager.getWidth());
        pager.endFakeDrag();
        // Sixty 16 ms frames advance about a second of main-looper time, and computeScroll steps
        // the scroller that endFakeDrag started until the pager settles on a page.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void pagerLoopsPastItsEnds() {
        View header = row(startHome(), 0);
        LoopViewPager pager = (LoopViewPager) header.findViewById(R.id.pager);
        CircleIndicator indicator = (CircleIndicator) header.findViewById(R.id.circleIndicator);
        swipe(pager, 0.6f);
        swipe(pager, 0.6f);
        // Two forward swipes from page 0 reach page 2, the last of the three pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected());

        // A third forward swipe wraps from the last page to page 0, and the indicator follows.
        swipe(pager, 0.6f);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(0).isSelected());
        swipe(pager, 0.6f);
        assertEquals(1, pager.getCurrentItem());

        // Going back from page 1, the first swipe reaches page 0 and the second wraps to page 2.
        swipe(pager, -0.6f);
        swipe(pager, -0.6f);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected());
    }

    @Test
    public void cachedHomeIsShownWhenTheBackendIsUnreachable() throws Exception {
        startHome();
        SharedPreferences pageData = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pageData", Context.MODE_PRIVATE);
        JSONObject cached = new JSONObject(pageData.getString("home", ""));
        assertEquals("白酒", cached.getJSONArray("use").getJSONObject(0).getString("title"));
        // Removing the eighth good leaves seven, so the cached copy can be told apart from a fresh
        // backend answer of eight. commit() writes the change before the next activity reads it.
        cached.getJSONArray("rec2").remove(7);
        pageData.edit().putString("home", cached.toString()).commit();

        GlobalVariable.serverSite = deadUrl();
        MainActivity activity = startMain();
        waitForToast("读取首页数据异常");
        // The retry layout stays hidden because cached data was available to show.
        assertEquals(View.GONE, activity.findViewById(R.id.home_refresh_layout).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.home_goods_list);
        assertEquals("白酒", text(row(list, 0), R.id.use_text1));
        // seven goods: the seventh has a row of its own
        assertEquals(1 + 4, list.getAdapter().getCount());
        // Seven goods need four rows, at positions 1 to 4 after the header, and the seventh good
        // sits alone on the left of row 4.
        assertEquals("青岛啤酒 经典 500ml×12", text(row(list, 4), R.id.left_goods_title));
    }

    @Test
    public void theHomeLoadsWhenTheAppTargetsAndroidNOrLater() {
        // The target SDK is changed on the application's info before startHome, so the home screen
        // is built under it.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        assertEquals("白酒", text(row(startHome(), 0), R.id.use_text1));
    }

    @Test
    public void withNoCacheAndNoBackendTheRetryButtonLoadsTheHome() throws Exception {
        GlobalVariable.serverSite = deadUrl();
        MainActivity activity = startMain();
        View refreshLayout = activity.findViewById(R.id.home_refresh_layout);
        // The load runs asynchronously, so the test polls until the retry layout appears. The
        // refresh view stays gone the whole time.
        waitFor(() -> refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh).getVisibility());

        // The working backend must be set before the click, because the retry starts a new request
        // to GlobalVariable.serverSite.
        GlobalVariable.serverSite = backend.url();
        activity.findViewById(R.id.refresh_home_button).performClick();
        ListView list = (ListView) activity.findViewById(R.id.home_goods_list);
        // The list has no adapter until an answer arrives, so a non-null adapter marks a finished
        // load.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, refreshLayout.getVisibility());
        assertEquals("白酒", text(row(list, 0), R.id.use_text1));
    }

    @Test
    public void entriesOpenTheSaleTheItemOrTheMenu() {
        ListView list = startHome();
        Activity activity = (Activity) list.getContext();
        View header = row(list, 0);

        // The second entry, 葡萄酒, opens SaleActivity with that title, tag "2" and its picture.
        header.findViewById(R.id.use_layout2).performClick();
        Intent sale = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("葡萄酒", sale.getStringExtra("title"));
        assertEquals("2", sale.getStringExtra("tag_ids"));
        assertEquals("img/sale2.jpg", sale.getStringExtra("pic_url"));

        // The fifth entry opens an item through ItemService instead of starting an activity. The
        // check reads the first line that ItemService logs.
        header.findViewById(R.id.use_layout5).performClick();
        assertEquals("item AAH1004 type 0 pid YOUR_TAOKE_PID",
                ShadowLog.getLogsForTag(ItemService.TAG).get(0).msg);

        header.findViewById(R.id.caidan_image).performClick();
        Intent caidan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaidanActivity.class.getName(), caidan.getComponent().getClassName());
        assertEquals("酒单", caidan.getStringExtra("title"));
        assertEquals("caidan.html", caidan.getStringExtra("url"));
        // The captured intent is handed to a new CaidanActivity to check that it shows the title
        // and loads the url in its WebView.
        CaidanActivity menu = Robolectric.buildActivity(CaidanActivity.class, caidan).setup().get();
        assertEquals("酒单", text(menu.getWindow().getDecorView(), R.id.caidan_title));
        assertEquals("caidan.html", shadowOf((WebView) menu.findViewById(R.id.caidan_webview)).getLastLoadedUrl());
    }

    @Test
    public void carouselPagesOpenTheirSaleOrItem() {
        ListView list = startHome();
        Activity activity = (Activity) list.getContext();
        LoopViewPager pager = (LoopViewPager) row(list, 0).findViewById(R.id.pager);
        Set<String> sales = new HashSet<>();
        // Pages that start no activity give null from getNextStartedActivity and are skipped.
        // Collecting into a set keeps the check independent of how many children the pager holds
        // and in what order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent sale = shadowOf(activity).getNextStartedActivity();
            if (sale != null) {
                sales.add(sale.getStringExtra("title") + " " + sale.getStringExtra("tag_ids") + " " + sale.getStringExtra("pic_url"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("冬季白酒节 1 img/focus1.jpg", "葡萄酒专场 2 img/focus2.jpg")), sales);
        // The page that is not a sale opens item AAH1001 with type 1.
        assertEquals("item AAH1001 type 1 pid YOUR_TAOKE_PID",
                ShadowLog.getLogsForTag(ItemService.TAG).get(0).msg);
    }
}
