/*
 * Tests MainActivity's bottom tabs. Each tab click shows only its fragment, and the sale tab
 * starts a request to the backend. After a recreate, a tab click still leaves exactly one fragment
 * view visible. A final test lets answers arrive only after the activity has been destroyed, to
 * check that they are dropped without failing.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lanmetec.mobile.bean.GlobalVariable;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void tabButtonsShowTheirFragmentAndRefreshIt() {
        MainActivity activity = startMain();
        View home = activity.findViewById(R.id.home_goods_list);
        View sale = activity.findViewById(R.id.sale_list);
        View focus = activity.findViewById(R.id.not_login_layout);
        // isShown is true only when the view and all of its ancestors are visible, so it tells
        // which fragment is on screen.
        assertTrue(home.isShown());
        assertFalse(sale.isShown());

        activity.findViewById(R.id.tab_sale).performClick();
        assertTrue(sale.isShown());
        assertFalse(home.isShown());
        // A "sale" entry in backend.requests shows that the tab click started a fresh load.
        waitFor(() -> backend.requests.contains("sale"));

        activity.findViewById(R.id.tab_focus).performClick();
        assertFalse(sale.isShown());
        assertTrue(focus.isShown());

        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(home.isShown());
        assertFalse(focus.isShown());
    }

    @Test
    public void afterARecreateTheSaleTabShowsItsFragmentAlone() {
        // recreate() destroys the activity and builds it again from its saved state before any tab
        // is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        activity.findViewById(R.id.tab_sale).performClick();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        View shown = null;
        int visible = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = container.getChildAt(i);
                visible++;
            }
        }
        // Exactly one child of the container may be visible, and it must be the sale fragment's
        // view.
        assertEquals(1, visible);
        assertNotNull(shown.findViewById(R.id.sale_list));
    }

    @Test
    public void answersThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
        AnswerServer server = new AnswerServer();
        // The gate is counted down only after the activity is destroyed, so the server's answers
        // are tied to a screen that is already gone.
        server.gate = new CountDownLatch(1);
        server.bodies.put("sale", "[]");
        server.bodies.put("mycollection", "[{\"open_iid\":\"AAH1001\"}]");
        try {
            logIn("u1");
            GlobalVariable.serverSite = server.url();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().findViewById(R.id.tab_sale).performClick();
            controller.get().findViewById(R.id.tab_focus).performClick();
            controller.pause().stop().destroy();
            server.gate.countDown();
            // The test has no assertion. After the three requests, it waits one more second so
            // that late answers are handled, and it passes as long as handling them throws
            // nothing.
            waitFor(() -> server.requests.size() == 3);
            long delivered = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > delivered);
        } finally {
            server.stop();
        }
    }
}
