package com.dorvador.parivar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.dorvador.parivar.activity.DashboardActivity;
import com.dorvador.parivar.activity.LoginActivity;
import com.dorvador.parivar.activity.WelcomeActivity;
import com.dorvador.parivar.util.SharedPrefManager;
import com.dorvador.parivar.util.VolleySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import villageserver.VillageServer;

/**
 * Test support: a fresh village-server stand-in for each test, always on the same 127.0.0.1 port
 * so that the app's server setting (read once per class loader) keeps pointing at it.
 */
public final class Village {

    private static VillageServer server;
    private static NetworkInfo network;

    public static synchronized VillageServer fresh() throws IOException, ClassNotFoundException {
        int port = 0;
        if (server != null) {
            port = URI.create(server.baseUrl()).getPort();
            server.stop();
        }
        server = VillageServer.start(port);
        System.setProperty("parivar.server.url", server.baseUrl());
        // Each test is a new start of the app: drop the singletons that still hold the previous
        // test's application (the logged-in user, the request queue; Glide, whose unfinished loads
        // would swallow the same images' loads).
        clear(SharedPrefManager.class, "mInstance");
        clear(VolleySingleton.class, "mInstance");
        clear(Glide.class, "glide");
        // Nor has a new process a snackbar on screen. The previous test's last snackbar would
        // still be "current" in the shared SnackbarManager (Robolectric dropped its timeout), so
        // this test's snackbars would wait behind its hide animation; the manager holds a waiting
        // snackbar only weakly, and a garbage collection during that wait drops it unseen.
        clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        return server;
    }

    /**
     * Ends a test as the app's process would end: the requests still in flight are cancelled, so
     * that their answers do not reach this test's screens once the next test has begun.
     */
    public static void end() {
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds (answers from the server arrive on it). */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the launcher, as a user does, and returns the dashboard it opens. */
    public static DashboardActivity login(String mobile, String password) {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        LoginActivity login = open(welcome, R.id.btnLogin, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
        return next(login, DashboardActivity.class);
    }

    /** Pulls the screen's list down as a finger does: the spinner shows and the list's refresh runs. */
    public static SwipeRefreshLayout pull(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return swipe;
    }

    /** Takes the connection away, or gives back the one the device had before. */
    public static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Taps the view and starts the screen it opens. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return next(from, expected);
    }

    /** Starts the activity that the given one last asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }
}
