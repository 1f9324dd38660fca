/*
 * Shows a two-column grid of blood groups, each with a count, fetched from a server through
 * Volley, and a tappable banner fetched by a second request. onCreate binds the views only when
 * checkInternet() is true; initialize() then builds a fresh list and adapter, queues
 * fetchBloodGroups(), and wires the refresh, retry, back and banner handlers. Each parsed blood
 * group row calls LoadBannerAds(), whose answer fills the five banner fields that a banner tap
 * passes on to ViewAdvertiseActivity. The row list is a public static field, read by the response
 * handler each time it runs.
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
import com.dorvador.parivar.adapter.AllBloodGroupAdapter;
import com.dorvador.parivar.model.AllBloodGroupModel;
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

public class AllBloodGroupActivity extends AnimationActivity {

    /**
     * Reassigned by every initialize() call, so it always names the list made by the latest
     * initialize, refresh or retry.
     */
    public static ArrayList<AllBloodGroupModel> lstHomemenu;
    RecyclerView rvHomeList;
    StaggeredGridLayoutManager layoutManager;
    private AllBloodGroupAdapter homemenuAdapter;
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llNoData;
    Button btnRetry;
    TextView txtNoVideo;
    ImageView backButton;
    RelativeLayout bannerAdLayout;
    RelativeLayout relativeLayoutAdd;
    ImageView bannerAds;
    /**
     * Stay null until a banner answer parses; when the answer holds several banners, the last
     * entry's values are kept.
     */
    String bPhoto, bmobile, bDescription, binst_link, bfb_link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_blood_group);

        // Without a connection no view is bound and initialize() is skipped, so the screen stays
        // empty and every view field stays null.
        if (checkInternet()) {
            rvHomeList = findViewById(R.id.rvMainlist);
            progressBar = findViewById(R.id.progressBar);
            swipeRefreshLayout = findViewById(R.id.swipe);
            llNoData = findViewById(R.id.llNoData);
            btnRetry = findViewById(R.id.btnRetry);
            txtNoVideo = findViewById(R.id.txtNoVideo);
            backButton = findViewById(R.id.backButton);
            bannerAdLayout = findViewById(R.id.bannerAdLayout);
            bannerAds = findViewById(R.id.bannerAds);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
            txtNoVideo.setText(R.string.retrydata);
            // Replaces the bar's default indeterminate drawable with three bouncing dots.
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);

            initialize();
        }
    }

    /**
     * Runs from onCreate, from a refresh and from a retry; each run makes a new list and adapter,
     * and sets the refresh and click listeners again, which replaces the earlier ones.
     */
    private void initialize() {

        lstHomemenu = new ArrayList<>();

        // The request is only queued here; Volley delivers its answer on the main thread after
        // this method returns, so the adapter made below already exists when the answer notifies
        // it.
        fetchBloodGroups();

        BannerAds.ShowBannerAds(this, relativeLayoutAdd);

        homemenuAdapter = new AllBloodGroupAdapter(this, lstHomemenu);

        rvHomeList.setHasFixedSize(true);
        // Two vertical columns; the staggered layout lets cells of different heights pack without
        // gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);
        rvHomeList.setAdapter(homemenuAdapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the old list before initialize() swaps in a new one. Without a
                // connection the grid stays empty, with the no-data view.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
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
            public void onClick(View view) {
                // With no connection a tap does nothing and shows no message.
                if (checkInternet()) {
                    initialize();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shrinks the banner by a fixed 12 dp while pressed, 50 ms going down and 125 ms coming
        // back.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banner fields may still be null here if no banner answer has parsed,
                        // and then null extras are passed on.
                        PopUpAds.ShowInterstitialAds(AllBloodGroupActivity.this);
                        Intent intent = new Intent(AllBloodGroupActivity.this, ViewAdvertiseActivity.class);
                        intent.putExtra("image_url", bPhoto);
                        intent.putExtra("mobile", bmobile);
                        intent.putExtra("dec", bDescription);
                        intent.putExtra("insta_link", binst_link);
                        intent.putExtra("fb_link", bfb_link);
                        // Tells the receiving screen that the advert came from the banner.
                        intent.putExtra("type", "Banner");
                        startActivity(intent);
                    }
                });
    }

    public void fetchBloodGroups() {

        // The banner stays hidden until a parsed row starts a banner request.
        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);

        // POST to the list URL; the form fields come from getParams() below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BloodGroupList,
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
                            // without "bloodGroupList", such as {"error":true} alone, throws and
                            // lands in the catch, which shows the no-data view.
                            JSONArray bloodGroups = jsonObject.getJSONArray("bloodGroupList");

                            if (!jsonObject.getBoolean("error")) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or retry, may have added.
                                lstHomemenu.clear();
                                // Each row needs both "blood_group_name" and "count" as keys; if
                                // one row lacks a key, the rows added before it stay in the list
                                // while the catch shows the no-data view.
                                for (int i = 0; i < bloodGroups.length(); i++) {

                                    JSONObject bloodGroup = bloodGroups.getJSONObject(i);

                                    AllBloodGroupModel item = new AllBloodGroupModel();
                                    item.setB_name(bloodGroup.getString("blood_group_name"));
                                    item.setB_count(bloodGroup.getString("count"));
                                    lstHomemenu.add(item);
                                    // Runs once per row, so the grid is redrawn after each added
                                    // item.
                                    homemenuAdapter.notifyDataSetChanged();

                                    // Called once per row, so an answer with 8 groups queues 8
                                    // banner requests and the banner shows whichever answer is
                                    // handled last. An empty array queues none, leaving both the
                                    // banner and the no-data view hidden over an empty grid.
                                    LoadBannerAds();
                                }
                            } else {
                                // The server set the error flag; the spinner was already hidden
                                // above, and the no-data view replaces the grid.
                                progressBar.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                bannerAdLayout.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            llNoData.setVisibility(View.VISIBLE);
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, timeouts and HTTP error statuses included, gets the
                        // same text; the list keeps whatever rows it held.
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        homemenuAdapter.notifyDataSetChanged();
                        bannerAdLayout.setVisibility(View.GONE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty map, so the POST carries no form fields.
                Map<String, String> params = new Hashtable<String, String>();

                //returning parameters
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the layout as soon as any response arrives, and hides it again on an error flag, an
     * answer that does not parse or a network error.
     */
    private void LoadBannerAds() {
        // Hidden while the request is pending, so a stale banner is not shown during a reload.
        bannerAdLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Made visible before parsing; the branches below hide it again when the
                        // answer is not usable.
                        bannerAdLayout.setVisibility(View.VISIBLE);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray banners = jsonObject.getJSONArray("bannerAds");
                            if (!jsonObject.getBoolean("error")) {
                                // Every entry overwrites the same five fields, so with two banners
                                // only the second is kept; an empty array leaves earlier values
                                // and keeps the layout visible.
                                for (int i = 0; i < banners.length(); i++) {
                                    JSONObject banner = banners.getJSONObject(i);
                                    bPhoto = banner.getString("image_url");
                                    bmobile = banner.getString("mobile");
                                    bDescription = banner.getString("decscription");
                                    binst_link = banner.getString("insta_link");
                                    bfb_link = banner.getString("fb_link");

                                }
                            } else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // The layout is hidden here, though Glide still loads whatever bPhoto
                            // held before.
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);

                        }

                        // Skips the image load once the activity is finishing, since Glide binds
                        // each load to the activity's lifecycle.
                        if (!isFinishing()) {
                            // Loads a half-size thumbnail first, then the full image, into the
                            // banner view.
                            Glide.with(AllBloodGroupActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        // Returning false in both callbacks lets Glide handle the
                                        // outcome itself: the image is set on success and the
                                        // default error handling runs on failure.
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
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
                        // A failed banner request only hides the layout; the banner fields keep
                        // their earlier values.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Also empty, so this POST carries no form fields.
                Map<String, String> params = new Hashtable<String, String>();

                //returning parameters
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
