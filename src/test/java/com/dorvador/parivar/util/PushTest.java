/*
 * Sends a push into the app as an FCM RECEIVE broadcast, then opens the notification it posts
 * through OneSignal's NotificationOpenedReceiver activity. It returns the screen the app then
 * starts. The payload's shradhanjali_post and external_link values choose that screen. The first
 * test also checks that the tributes screen, reached this way after logging in, fills its list.
 */
package com.dorvador.parivar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.activity.DashboardActivity;
import com.dorvador.parivar.activity.ShradhanjaliActivity;
import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A push delivered and opened through OneSignal reaches YouApplication's handler. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Its shadow records each activity started from the application, so the screens opened by the
     * handler are read from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void openedTributeNotificationShowsTributes() throws Exception {
        Village.login("9876500001", "123456");
        Intent opened = open("5", "false");
        assertEquals(ShradhanjaliActivity.class.getName(), opened.getComponent().getClassName());
        ShradhanjaliActivity tributes = Robolectric.buildActivity(ShradhanjaliActivity.class, opened).setup().get();
        RecyclerView list = tributes.findViewById(R.id.rvMainlist);
        Village.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** Tributes win over a link, then the link, then the dashboard; without external_link, nothing. */
    @Test
    public void handlerPicksTributesThenLinkThenDashboard() throws Exception {
        assertEquals(ShradhanjaliActivity.class.getName(), open("7", "https://example.org/news").getComponent().getClassName());
        Intent link = open("false", "https://example.org/news");
        // With shadowOf(app) giving the started intents, a link opens as an ACTION_VIEW intent
        // whose data is the link itself.
        assertEquals(Intent.ACTION_VIEW + " https://example.org/news", link.getAction() + " " + link.getDataString());
        assertEquals(DashboardActivity.class.getName(), open("false", "false").getComponent().getClassName());
        assertNull(open("false", null));
    }

    /**
     * Sends the push as FCM does, taps the notification OneSignal posts, and returns the screen
     * that the opening starts (null when none comes within two seconds).
     */
    private Intent open(String tribute, String link) throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that get(0) below is the one this push posts.
        notifications.cancelAll();
        // putOpt leaves external_link out entirely when link is null, which is the case where
        // nothing should open.
        JSONObject data = new JSONObject().put("shradhanjali_post", tribute).putOpt("external_link", link);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("custom", new JSONObject().put("i", UUID.randomUUID()).put("a", data).toString())
                .putExtra("title", "Parivar").putExtra("alert", "News");
        app.sendOrderedBroadcast(push, null);
        Village.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        // Drains every activity started while the push was handled, so that only those started by
        // the tap are seen afterwards.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The notification's PendingIntent is unwrapped to its saved Intent. That intent must
        // resolve to NotificationOpenedReceiver before it is launched.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationOpenedReceiver.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).setup();
        Intent[] started = new Intent[1];
        // Polls for up to two seconds, because the screen may start only after the receiver
        // activity is set up; still null at the deadline means nothing opened.
        long deadline = System.currentTimeMillis() + 2000;
        while (started[0] == null && System.currentTimeMillis() < deadline) {
            Village.await(() -> true);
            Thread.sleep(20);
            started[0] = shadowOf(app).getNextStartedActivity();
        }
        // A second started activity would mean something other than the handler opened a screen.
        assertNull("only the handler opens a screen", shadowOf(app).getNextStartedActivity());
        return started[0];
    }
}
