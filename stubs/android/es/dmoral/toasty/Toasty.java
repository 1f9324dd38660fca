// Stand-in for es.dmoral.toasty.Toasty (the Toasty library, not served here): error and success toasts
// with the given text or string id.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Returns plain Toasts and ignores withIcon, unlike Toasty, whose toasts are coloured and can
 * carry an icon.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
