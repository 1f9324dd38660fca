// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker (the image picker library, not served here):
// starts the system's image-pick intent for the calling activity; the picked image comes back to
// onActivityResult as RESULT_OK with its Uri. Crop, compress and size limits are taken but not applied.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;
    private static final int REQUEST_CODE = 2404;
    private static final String EXTRA_ERROR = "extra.error";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static String getError(Intent data) {
        return data.getStringExtra(EXTRA_ERROR);
    }

    public static class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSize) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
