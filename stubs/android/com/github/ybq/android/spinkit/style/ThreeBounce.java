// Stand-in for com.github.ybq.android.spinkit.style.ThreeBounce (the SpinKit library, not served here):
// three dots that grow and shrink one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Each of three dots, phase lagged by its DELAYS entry, grows for 0.4 of a cycle, shrinks for 0.4,
 * then stays hidden.
 */
public class ThreeBounce extends Sprite {

    private static final float[] DELAYS = {0f, 0.16f / 1.4f, 0.32f / 1.4f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeBounce() {
        super(1400);
        paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cell = Math.min(bounds.width() / 3f, bounds.height());
        float left = bounds.exactCenterX() - cell * 1.5f;
        float cy = bounds.exactCenterY();
        for (int i = 0; i < 3; i++) {
            float t = (fraction + 1f - DELAYS[i]) % 1f;
            float dotScale = t < 0.4f ? t / 0.4f : (t < 0.8f ? (0.8f - t) / 0.4f : 0f);
            canvas.drawCircle(left + cell * (i + 0.5f), cy, cell / 2f * 0.8f * dotScale, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
