/*
 * Shows a single-column list of standards loaded by a POST to Utils.URL_AllSTD, with a tappable
 * banner advert above it. The activity parses the "stdlist" array into AllStdModel rows in the
 * static lstHomemenu, which AllStdAdapter displays. Each row added also triggers LoadBannerAds,
 * whose answer fills the banner image and the contact fields that the banner click hands to
 * ViewAdvertiseActivity. Swipe-to-refresh and the retry button both rerun initialize, which swaps
 * in a new list and adapter and sets every listener again.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.adapter.AllStdAdapter;
import com.dorvador.parivar.model.AllStdModel;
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

/**
 * onCreate binds views and runs initialize once, but initialize can run again on every refresh and
 * on every retry that passes the connection check.
 */
public class AllStdActivity extends AnimationActivity {

    /**
     * Static, so all instances of this activity share it; each initialize run assigns a new list,
     * and the adapter built in that run holds it.
     */
    public static ArrayList<AllStdModel> lstHomemenu;
    RecyclerView rvHomeList;
    ProgressBar progressBar;
    ImageView backButton;

    Button btnRetry;
    LinearLayout llNoData;

    private AllStdAdapter homemenuAdapter;
    StaggeredGridLayoutManager layoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    TextView txtNoVideo;
    ImageView btnstudentRegistration;
    ImageView bannerAds;
    RelativeLayout bannerAdLayout;
    /**
     * Banner details from the latest banner answer; they stay null until one arrives, so a tap
     * before then passes null extras.
     */
    String bmobile, bPhoto, bDescription, binst_link, bfb_link;

    RelativeLayout relativeLayoutAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_std);

        // The views are bound and initialize sets the listeners even when offline, so that the
        // retry and back buttons work; only the list is not requested then.
        rvHomeList = findViewById(R.id.rvMainlist);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipe);
        llNoData = findViewById(R.id.llNoData);
        btnRetry = findViewById(R.id.btnRetry);
        txtNoVideo = findViewById(R.id.txtNoVideo);
        backButton = findViewById(R.id.backButton);
        btnstudentRegistration = findViewById(R.id.btnstudentRegistration);

        bannerAdLayout = findViewById(R.id.bannerAdLayout);
        bannerAds = findViewById(R.id.bannerAds);

        relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);


        // The no-data view reuses the retry prompt as its message, whether the cause is no
        // connection, a server error flag or unreadable JSON.
        txtNoVideo.setText(R.string.retrydata);

        ThreeBounce threeBounce = new ThreeBounce();
        progressBar.setIndeterminateDrawable(threeBounce);

        initialize();
    }

    private void initialize() {

        lstHomemenu = new ArrayList<>();


        // The request is queued before the adapter below is built; Volley runs its callbacks later
        // on the main thread, by which time homemenuAdapter is set.
        if (checkInternet()) {
            fetchStds();
        } else {
            progressBar.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

        // Runs on every initialize call, so each refresh or retry asks BannerAds to show its ad in
        // relativeLayoutAdd again.
        BannerAds.ShowBannerAds(AllStdActivity.this, relativeLayoutAdd);

        homemenuAdapter = new AllStdAdapter(this, lstHomemenu);

        rvHomeList.setHasFixedSize(true);
        // One span in vertical orientation gives a plain single-column list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);
        rvHomeList.setAdapter(homemenuAdapter);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list on screen first, so it is cleared even when the connection
                // check below fails and nothing is reloaded; the no-data view shows then.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                // When the connection check passes, a full initialize runs, so the refresh spinner
                // stops only once fetchStds gets an answer or an error.
                if (checkInternet()) {
                    initialize();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, the tap does nothing and the no-data view stays up.
                if (checkInternet()) {
                    initialize();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tap uses the banner fields as they are at that moment, so it opens whatever the last
        // banner answer stored.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopUpAds.ShowInterstitialAds(AllStdActivity.this);

                        Intent viewAdvertise = new Intent(AllStdActivity.this, ViewAdvertiseActivity.class);
                        viewAdvertise.putExtra("image_url", bPhoto);
                        viewAdvertise.putExtra("mobile", bmobile);
                        viewAdvertise.putExtra("dec", bDescription);
                        viewAdvertise.putExtra("insta_link", binst_link);
                        viewAdvertise.putExtra("fb_link", bfb_link);
                        viewAdvertise.putExtra("type", "Banner");
                        startActivity(viewAdvertise);
                    }
                });


        PushDownAnim.setPushDownAnimTo(btnstudentRegistration)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent viewAdvertise = new Intent(AllStdActivity.this, StudentRegistration.class);
                        startActivity(viewAdvertise);
                    }
                });


    }

    /**
     * Shows the spinner and hides the banner, then posts the request with an empty body. The
     * answer must be a JSON object with an "error" boolean and a "stdlist" array. Each entry needs
     * the string fields std_id, std_name and category.
     */
    public void fetchStds() {

        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_AllSTD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        bannerAdLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The array is read before the error flag is checked, so an answer
                            // without "stdlist" throws and lands in the catch below, even when its
                            // error flag is true.
                            JSONArray arrAllClasses = jsonObject.getJSONArray("stdlist");

                            // When the error flag is false and the array is empty, no rows are
                            // added and the no-data view stays hidden.
                            if (!jsonObject.getBoolean("error")) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or retry, may have added.
                                lstHomemenu.clear();
                                for (int x = 0; x < arrAllClasses.length(); x++) {
                                    JSONObject jsonObject1 = arrAllClasses.getJSONObject(x);
                                    AllStdModel std = new AllStdModel();
                                    std.setStd_id(jsonObject1.getString("std_id"));
                                    std.setStd_name(jsonObject1.getString("std_name"));
                                    std.setStd_category(jsonObject1.getString("category"));

                                    lstHomemenu.add(std);
                                    // The adapter is told about every single row, so n rows cause
                                    // n full redraws.
                                    homemenuAdapter.notifyDataSetChanged();

                                    // Called once per row, so n rows send n banner requests and
                                    // the last answer to arrive sets the banner. When the array is
                                    // empty, no banner request goes out and the banner stays
                                    // hidden.
                                    LoadBannerAds();

                                }
                            } else {
                                // A true error flag leaves the list as it was and shows the
                                // no-data view.
                                progressBar.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If any entry lacks a field, parsing stops there; rows added before
                            // it stay in the list, and the no-data view shows over them.
                            llNoData.setVisibility(View.VISIBLE);
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The same toast appears for every Volley failure, whether a timeout, a
                        // server error or no connection.
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Redraws whatever the list holds; after a refresh that is the emptied
                        // list, so the no-data view stands alone.
                        homemenuAdapter.notifyDataSetChanged();
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The POST carries no form parameters.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    /**
     * Hides the banner until an answer arrives, then shows it only when the JSON parses and the
     * "error" flag is false. The answer must be a JSON object with an "error" boolean and a
     * "bannerAds" array whose entries have image_url, mobile, decscription, insta_link and
     * fb_link.
     */
    private void LoadBannerAds() {

        bannerAdLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Shown first and hidden again below if the flag is set or parsing fails.
                        bannerAdLayout.setVisibility(View.VISIBLE);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray banners = jsonObject.getJSONArray("bannerAds");

                            if (!jsonObject.getBoolean("error")) {
                                // Each entry overwrites the same five fields, so only the last
                                // entry counts. With an empty array, the fields keep their earlier
                                // values.
                                for (int x = 0; x < banners.length(); x++) {
                                    JSONObject jsonObject1 = banners.getJSONObject(x);
                                    bPhoto = jsonObject1.getString("image_url");
                                    bmobile = jsonObject1.getString("mobile");
                                    bDescription = jsonObject1.getString("decscription");
                                    binst_link = jsonObject1.getString("insta_link");
                                    // Fields assigned before a missing key throws keep their new
                                    // values, so one banner can end up with a mix of old and new
                                    // details.
                                    bfb_link = jsonObject1.getString("fb_link");
                                }

                            } else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }

                        // Glide runs even after an error flag or a parse failure, loading whatever
                        // bPhoto holds then into the hidden banner. It is skipped once the
                        // activity is finishing.
                        if (!isFinishing()) {
                            Glide.with(AllStdActivity.this)
                                    .load(bPhoto).thumbnail(.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false in both callbacks lets Glide go on
                                            // with its default handling, showing the image or
                                            // failing as usual.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(bannerAds);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server failure the banner stays hidden, and the fields
                        // keep any earlier values, so a banner that became visible later still
                        // opens those details.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };

        VolleySingleton.getInstance(AllStdActivity.this).addToRequestQueue(stringRequest);

    }

}
