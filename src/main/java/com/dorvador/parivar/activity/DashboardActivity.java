/*
 * Home screen: nine buttons each open another activity after requesting an interstitial, and an
 * image slider is filled from a POST to Utils.URL_SLIDERIMAGE. All setup, buttons and slider
 * request included, happens in onCreate only when checkInternet returns true. fetchSliderImages
 * builds a new SliderData list from the response and hands it to a new SliderAdapter, with the
 * progress bar shown while the request runs.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.smarteist.autoimageslider.SliderView;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.adapter.SliderAdapter;
import com.dorvador.parivar.model.SliderData;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AnimationActivity {
    SliderView sliderView;
    ProgressBar progressBar;
    RelativeLayout relativeLayoutAdd;
    Button btnSurname, btnBloodGroup, btnStd, btnAgamiKaryakram, btnCommitee, btnShradhanjali,
            btnProfile, btnReportUs, btnAboutUs;
    /**
     * Replaced by a new list on each successful response rather than refilled.
     */
    ArrayList<SliderData> sliderDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Without a connection nothing is bound, so the buttons have no click handling and no
        // slider request is made.
        if (checkInternet()) {
            sliderView = findViewById(R.id.imageSlider);
            progressBar = findViewById(R.id.progressBar);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
            btnSurname = findViewById(R.id.btnSurname);
            btnBloodGroup = findViewById(R.id.btnBloodGroup);
            btnStd = findViewById(R.id.btnStd);
            btnAgamiKaryakram = findViewById(R.id.btnAgamiKaryakram);
            btnCommitee = findViewById(R.id.btnCommitee);
            btnShradhanjali = findViewById(R.id.btnShradhanjali);
            btnProfile = findViewById(R.id.btnProfile);
            btnReportUs = findViewById(R.id.btnReportUs);
            btnAboutUs = findViewById(R.id.btnAboutUs);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);

            openScreenOnClick(btnSurname, AllSurnameActivity.class);
            openScreenOnClick(btnBloodGroup, AllBloodGroupActivity.class);
            openScreenOnClick(btnStd, AllStdActivity.class);
            openScreenOnClick(btnAgamiKaryakram, AgamiKaryakramActivity.class);
            openScreenOnClick(btnCommitee, CommiteeActivity.class);
            openScreenOnClick(btnShradhanjali, ShradhanjaliActivity.class);
            openScreenOnClick(btnProfile, UserProfileActivity.class);
            openScreenOnClick(btnReportUs, ReportUsActivity.class);
            openScreenOnClick(btnAboutUs, AboutUsActivity.class);

            fetchSliderImages();
            BannerAds.ShowBannerAds(DashboardActivity.this, relativeLayoutAdd);
        }
    }

    /**
     * Gives a button the shared press animation (12 dp, 50 ms push, 125 ms release) and a click
     * that opens screen; screen is final so the anonymous listener can capture it.
     */
    private void openScreenOnClick(Button button, final Class<?> screen) {
        PushDownAnim.setPushDownAnimTo(button)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The interstitial is requested first, then the target screen is started
                        // from this activity.
                        PopUpAds.ShowInterstitialAds(DashboardActivity.this);
                        startActivity(new Intent(DashboardActivity.this, screen));
                    }
                });
    }

    private void fetchSliderImages() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SLIDERIMAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When error is true nothing is set and the slider keeps whatever
                            // adapter it had, none on the first load.
                            if (!jsonObject.getBoolean("error")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("sliderimage");
                                sliderDataArrayList = new ArrayList<>();
                                // Each slide needs id, image_url, mobile, decscription, insta_link
                                // and fb_link; a missing key throws before setSliderAdapter, so no
                                // slide from that response is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    SliderData sliderData = new SliderData();
                                    sliderData.setImgId(jsonObject1.getString("id"));
                                    sliderData.setImgUrl(jsonObject1.getString("image_url"));
                                    sliderData.setImgmobile(jsonObject1.getString("mobile"));
                                    sliderData.setImgdec(jsonObject1.getString("decscription"));
                                    sliderData.setImgInst_Link(jsonObject1.getString("insta_link"));
                                    sliderData.setImgFb_Link(jsonObject1.getString("fb_link"));
                                    sliderDataArrayList.add(sliderData);
                                }
                                // Example: two entries give an adapter with two slides.
                                sliderView.setSliderAdapter(new SliderAdapter(DashboardActivity.this, sliderDataArrayList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the progress bar is hidden and a toast shown; the slider is left
                        // untouched.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent.
                return new Hashtable<>();
            }
        };
        VolleySingleton.getInstance(DashboardActivity.this).addToRequestQueue(stringRequest);
    }
}
