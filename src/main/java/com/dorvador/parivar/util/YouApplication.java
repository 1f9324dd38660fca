/*
 * Runs process-wide setup when the app starts. It initializes OneSignal push messaging and
 * registers a handler that routes a tapped notification to a screen, initializes the Audience
 * Network ad SDK, and installs a StrictMode VM policy. A static field keeps the application object
 * and is set both in the constructor and in onCreate.
 */
package com.dorvador.parivar.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.dorvador.parivar.activity.DashboardActivity;
import com.dorvador.parivar.activity.ShradhanjaliActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class YouApplication extends Application {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public SharedPreferences preferences;
    public String prefName = "yoGa";

    public static final String CHANNEL_1_ID = "channel1";

    private static YouApplication mInstance;

    public YouApplication() {
        mInstance = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // The log level is set before initWithContext, so initialization itself is logged
        // verbosely to logcat, with no visual alerts.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.promptForPushNotifications();
        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                try {
                    JSONObject data = result.getNotification().getAdditionalData();
                    String shradhanjaliData, externalLink;
                    if (data != null) {
                        // getString throws JSONException when a key is absent, so a notification
                        // missing either key is caught below and opens nothing; null data also
                        // opens nothing.
                        shradhanjaliData = data.getString("shradhanjali_post");
                        externalLink = data.getString("external_link");

                        // Checked in order: a shradhanjali_post other than "false" wins even when
                        // external_link is also set, and the dashboard opens only when both are
                        // "false".
                        if (!shradhanjaliData.equals("false")) {
                            Intent intent = new Intent(YouApplication.this, ShradhanjaliActivity.class);
                            // NEW_TASK is required because this starts an activity from the
                            // application context, not from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (!externalLink.equals("false")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(YouApplication.this, DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        AudienceNetworkAds.initialize(this);

        // In debug builds an ad integration error crashes the app instead of only being logged.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.detectFileUriExposure();
        }

    }

}
