// Stand-in for com.thekhaeng.pushdownanim.PushDownAnim (the push-down click library, not served here):
// scales the views down while pressed, back on release, and passes clicks to the listener.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A touch listener per view animates its scale down on press and back to 1 on release or cancel,
 * reading durations, interpolators and scale at touch time; it returns false, so the view handles
 * the click. With density 2 and scale 2, a view whose larger side is 100 px shrinks to 0.96.
 */
public class PushDownAnim {

    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private int mode = MODE_STATIC_DP;
    private float scale = 2;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    @SuppressLint("ClickableViewAccessibility")
    private PushDownAnim(View... views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        float pushScale = pushScale(v);
                        v.animate().cancel();
                        v.animate().scaleX(pushScale).scaleY(pushScale)
                                .setDuration(durationPush).setInterpolator(interpolatorPush).start();
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.animate().cancel();
                        v.animate().scaleX(1f).scaleY(1f)
                                .setDuration(durationRelease).setInterpolator(interpolatorRelease).start();
                    }
                    return false;
                }
            });
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    // MODE_STATIC_DP shrinks the larger side by the given dp; any other mode takes the scale as is.
    private float pushScale(View view) {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        int largest = Math.max(view.getWidth(), view.getHeight());
        if (largest == 0) {
            return 1f;
        }
        float px = scale * view.getResources().getDisplayMetrics().density;
        return Math.max(0f, (largest - px) / largest);
    }
}
