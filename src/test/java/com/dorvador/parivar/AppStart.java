/*
 * Runs one scripted pass through the app under Robolectric. Each step taps or types, waits on the
 * main looper through Village.await, and then dumps the screen's texts with show. Village supplies
 * the server, the taps, the waits and the starting of each next activity.
 */
package com.dorvador.parivar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvador.parivar.activity.DashboardActivity;
import com.dorvador.parivar.activity.LoginActivity;
import com.dorvador.parivar.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its host does (README, "Start the app"): the village-server stand-in on
 * 127.0.0.1, then the launcher activity, welcome, login with a seeded account, the dashboard.
 * Prints what each screen shows and writes target/dashboard.png. Not a test of the suite (the
 * name does not end in Test): run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must run first: it sets the server address property and clears singletons left by any
        // earlier test before any screen exists.
        System.out.println("village server: " + Village.fresh().baseUrl());
        // Asking the package manager makes the test start whatever activity the manifest marks as
        // launcher; if there is none, launch.getComponent() fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        show(welcome);

        LoginActivity login = Village.open(welcome, R.id.btnLogin, LoginActivity.class);
        show(login);
        ((EditText) login.findViewById(R.id.editMobile)).setText("9876500001");
        ((EditText) login.findViewById(R.id.editPass)).setText("123456");
        show(login);
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes only after the server answers; await keeps idling the main looper and
        // fails after 15 seconds.
        Village.await(login::isFinishing);
        // Prints null if no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        DashboardActivity dashboard = Village.next(login, DashboardActivity.class);
        // Assumes the slider's first child is a ViewPager; otherwise the cast fails.
        ViewPager slider = (ViewPager) ((ViewGroup) dashboard.findViewById(R.id.imageSlider)).getChildAt(0);
        // Waits until the slides exist and the first slide's image has loaded, because images
        // arrive asynchronously.
        Village.await(() -> slider.getAdapter() != null && slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0).findViewById(R.id.myimage)).getDrawable() != null);
        System.out.println("slider: " + slider.getAdapter().getCount() + " slides");
        show(dashboard);

        View decor = dashboard.getWindow().getDecorView();
        // With no real window the decor has no size, so it is measured and laid out at exactly 480
        // by 800 before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png");
        // The path is relative to the working directory, and the target folder must already exist;
        // PNG ignores the quality value of 100.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the dashboard: " + png.getAbsolutePath());
    }

    /** Prints the texts (and empty fields' hints) the screen shows. */
    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children, so no text inside it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint; for example, an empty mobile box prints its
            // hint text.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts print in the order of the
            // layout tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
