/*
 * Tests the app's broadcast receivers and small screens by sending intents inside the Robolectric
 * application and idling the main looper. A push message whose JSON payload has tag_ids posts a
 * notification that opens SaleActivity. Payloads without tags, empty or non-JSON payloads, and
 * client-id broadcasts post nothing. Messages and notifications from the second push channel are
 * only logged. The WeChat callback activity finishes at once, and the guide adapter shows one
 * image per drawable.
 */
package com.lanmetec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.igexin.sdk.PushConsts;
import com.lanmetec.mobile.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit builds a new test instance and Robolectric a new application for each test, so the
     * notification list starts empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<Notification> notifications() {
        return shadowOf(notificationManager).getAllNotifications();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper. idle() runs the receivers so that
        // their effects exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String payload) {
        // Builds the push SDK's message broadcast: the GET_MSG_DATA action, task and message ids,
        // and the payload as bytes.
        broadcast(new Intent("com.igexin.sdk.action.PUSH")
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("taskid", "t1")
                .putExtra("messageid", "m1")
                .putExtra("payload", payload.getBytes()));
    }

    @Test
    public void aSalePayloadPostsANotificationThatOpensTheSale() throws InterruptedException {
        push("{\"title\":\"周末白酒特卖\",\"tag_ids\":\"1\",\"pic_url\":\"img/sale1.jpg\"}");
        // The receiver reports t1 and m1 back with the value 90001 before it posts anything.
        assertEquals("feedback t1 m1 90001", ShadowLog.getLogsForTag("PushManager").get(0).msg);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        // Without a "context" field, the title is the fixed app name and the text is the payload's
        // title. The second push shows that a "context" field makes the payload title the
        // notification title and the context its text.
        assertEquals("万酒行", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("周末白酒特卖", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent sale = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SaleActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("周末白酒特卖", sale.getStringExtra("title"));
        assertEquals("1", sale.getStringExtra("tag_ids"));
        assertEquals("img/sale1.jpg", sale.getStringExtra("pic_url"));

        // The sleep makes the second notification's id differ from the first, so it is added next
        // to the first instead of replacing it.
        Thread.sleep(2); // notification ids are the posting millisecond
        push("{\"title\":\"周末特卖\",\"context\":\"全场八折\",\"tag_ids\":\"2\"}");
        assertEquals(2, notifications().size());
        // getAllNotifications gives no fixed order, so the test picks whichever entry is not the
        // first notification.
        Notification withContext = notifications().get(notifications().get(0) == notification ? 1 : 0);
        assertEquals("周末特卖", withContext.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("全场八折", withContext.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent secondSale = shadowOf(withContext.contentIntent).getSavedIntent();
        assertEquals("周末特卖", secondSale.getStringExtra("title"));
        assertEquals("2", secondSale.getStringExtra("tag_ids"));
        // Reading the first notification's intent again checks that posting the second one left
        // its extras unchanged.
        sale = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("周末白酒特卖", sale.getStringExtra("title"));
        assertEquals("1", sale.getStringExtra("tag_ids"));
    }

    @Test
    public void payloadsWithoutTagsAndClientIdsPostNothing() {
        // These cover a payload with no tag_ids, an empty payload and one that is not JSON.
        push("{\"title\":\"没有标签\"}");
        push("");
        push("周末特卖");
        broadcast(new Intent("com.igexin.sdk.action.PUSH")
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID)
                .putExtra("clientid", "c1"));
        assertTrue(notifications().isEmpty());
        // Three lines match the three message broadcasts, so the client-id broadcast must add no
        // PushManager line.
        assertEquals(3, ShadowLog.getLogsForTag("PushManager").size());
    }

    @Test
    public void theChannelsMessagesAndNotificationsAreLogged() {
        broadcast(new Intent(CPushMessageReceiver.ACTION_MESSAGE).putExtra("title", "新消息"));
        broadcast(new Intent(CPushMessageReceiver.ACTION_NOTIFICATION).putExtra("title", "新通知"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MessageReceiver.REC_TAG);
        assertEquals("收到一条推送消息 ： 新消息", logs.get(0).msg);
        // Index 2 is checked, not 1, so the message broadcast writes two lines under REC_TAG
        // before the notification's line.
        assertEquals("收到一条推送通知 ： 新通知", logs.get(2).msg);
    }

    @Test
    public void weChatCallbackStartsAndFinishes() {
        // isFinishing is already true after setup, so the activity finishes itself while it is
        // being created.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void guidePagesShowOneImagePerDrawable() {
        List<Integer> pages = Arrays.asList(R.drawable.tiger, R.drawable.push);
        // The adapter's count is the size of the drawable list, two here. Its third argument is
        // null in this test.
        GuideImageAdapter adapter = new GuideImageAdapter(app, pages, null);
        assertEquals(2, adapter.getCount());
        ImageView page = (ImageView) adapter.getView(1, null, new ListView(app));
        assertEquals(R.id.guideImgView, page.getId());
        // getCreatedFromResId shows which resource the drawable came from: position 1 gives
        // R.drawable.push.
        assertEquals(R.drawable.push, shadowOf(page.getDrawable()).getCreatedFromResId());
    }
}
