/*
 * Shows an about screen filled from a JSON feed. onCreate binds the views only when
 * checkInternet() passes, hides the content block and starts GetAboutInfo on Constant.ABOUT_URL.
 * The task downloads the text off the main thread, copies its fields into the shared itemAbout,
 * and then calls setResultItem. That method loads the logo with Glide, fills the text views and
 * renders the description as HTML in the WebView. The content block becomes visible only after a
 * non-empty response; a null or empty one leaves it hidden and shows a toast instead.
 */
package com.dorvador.parivar.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.ItemAbout;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.Constant;
import com.dorvador.parivar.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AnimationActivity {

    ImageView btnBack;
    TextView txtAppName, txtVersion, txtCompany, txtEmail, txtWebsite, txtDeveloper;
    ImageView imgAppLogo;
    RelativeLayout relativeLayoutHide, thoughtText, relativeLayoutAdd;
    ProgressBar mProgressBar, progressBarload;
    WebView webView;
    ItemAbout itemAbout;
    AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // When checkInternet() returns false, no views are bound and no task starts, so every view
        // field stays null; GetAboutInfo and setResultItem dereference those fields and must not
        // run in that case.
        if (checkInternet()) {
            imgAppLogo = findViewById(R.id.app_logo_about_us);
            txtAppName = findViewById(R.id.textView_app_name_about_us);
            txtVersion = findViewById(R.id.textView_app_version_about_us);
            txtCompany = findViewById(R.id.textView_app_author_about_us);
            txtEmail = findViewById(R.id.textView_email_text);
            txtWebsite = findViewById(R.id.textView_web_text);
            webView = findViewById(R.id.webView);
            relativeLayoutHide = findViewById(R.id.relative);
            thoughtText = findViewById(R.id.thoughtdayText);
            mProgressBar = findViewById(R.id.progressBar);
            progressBarload = findViewById(R.id.progressBarload);
            btnBack = findViewById(R.id.img_back);
            txtDeveloper = findViewById(R.id.textView_dev_text);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            btnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Created before the task starts because onPostExecute writes the parsed values into
            // this object.
            itemAbout = new ItemAbout();
            // Kept hidden until a non-empty response arrives, so empty or half-filled views are
            // not seen while loading.
            relativeLayoutHide.setVisibility(View.INVISIBLE);
            new GetAboutInfo().execute(Constant.ABOUT_URL);
        }
    }

    private void setResultItem() {

        BannerAds.ShowBannerAds(AboutUsActivity.this, relativeLayoutAdd);

        // The signature is the current time in milliseconds, so each load gets a new cache key and
        // the logo is fetched again; skipMemoryCache also bypasses the memory cache. Both listener
        // callbacks return false, so Glide still sets the image or error drawable itself, and the
        // listener only hides the loading spinner.
        Glide.with(AboutUsActivity.this).load(Constant.IMAGE_PATH + itemAbout.getAppLogo()).thumbnail(0.5f).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBarload.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBarload.setVisibility(View.GONE);
                return false;
            }

        }).skipMemoryCache(true).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgAppLogo);
        txtAppName.setText(itemAbout.getAppName());
        txtVersion.setText(itemAbout.getAppVersion());
        txtCompany.setText(itemAbout.getAppAuthor());
        txtEmail.setText(itemAbout.getAppEmail());
        txtWebsite.setText(itemAbout.getAppWebsite());
        txtDeveloper.setText(itemAbout.getAppDeveloper());

        String text;

        // The description is inserted into the body as raw HTML, while the style block applies a
        // font bundled in the app assets and grey, justified text.
        text = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.ttf\")}body{font-family: MyFont;color: #8b8b8b;text-align:justify}</style></head>"
                + "<body>"
                + itemAbout.getAppDescription()
                + "</body></html>";

        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the views are touched only before and after the download.
     */
    private class GetAboutInfo extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the first argument passed to execute is used.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A null or empty string is treated as a failed connection.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("DorvaDorParivar");
                    JSONObject objJson;
                    // Every element overwrites the same itemAbout, so with several objects the
                    // last one wins; with an empty array nothing is set, and setResultItem shows
                    // the object's initial values.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        itemAbout.setAppName(objJson.getString("app_name"));
                        itemAbout.setAppLogo(objJson.getString("app_logo"));
                        itemAbout.setAppVersion(objJson.getString("app_version"));
                        itemAbout.setAppAuthor(objJson.getString("app_author"));
                        itemAbout.setAppEmail(objJson.getString("app_email"));
                        itemAbout.setAppWebsite(objJson.getString("app_website"));
                        itemAbout.setAppDescription(objJson.getString("app_description"));
                        itemAbout.setAppDeveloper(objJson.getString("app_developed_by"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a JSONException, such as a missing key, so fields copied
                // before the failure are shown next to ones that were never set.
                setResultItem();

            } else {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
                relativeLayoutHide.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                // Returning here skips the success steps below, so the content block stays hidden.
                return;
            }

            if (alertDialog != null) {
                alertDialog.cancel();
            }
            relativeLayoutHide.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
