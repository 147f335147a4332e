/*
 * Sends JPush notification-opened broadcasts to this app and checks which extras start a screen.
 * Only Article 1 starts one: the orders page FilePage, with a job seeker's four tabs.
 */
package valtarix;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.part.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import activity.activity_order.FilePage;
import cn.jpush.android.api.JPushInterface;
import testsupport.Backend;
import testsupport.Screens;
import utils.SharePrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** An opened notification leads to the orders only when it says so (Article 1), as the job seeker's orders for a job seeker. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void openedNotificationLeadsToOrdersOnlyForArticle1() {
        Backend.fresh();
        Backend.settle();
        // Records the user as a job seeker (login_type foundjob), which is the case whose order
        // tabs are checked below.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "login_type", "foundjob");
        open("{\"Article\":\"0\"}");
        open("{}");
        // Neither Article 0 nor an extra with no Article key starts a screen.
        assertNull(Screens.started());
        open("{\"Article\":\"1\"}");
        Activity orders = Screens.follow();
        assertEquals(FilePage.class, orders.getClass());
        assertEquals(Arrays.asList("已报名", "已录用", "已完成", "已撤单"), Screens.visibleTexts(orders.findViewById(R.id.tab_layout)));
    }

    /**
     * The intent is limited to this app's package, so only this app's receivers get it. The extra
     * is a JSON string, the form JPush uses under EXTRA_EXTRA.
     */
    private static void open(String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        Backend.settle();
    }
}
