/*
 * Lists the students of one standard whose id, name and category arrive as intent extras, and then
 * shows a banner ad. onCreate binds the views only when checkInternet passes, then calls
 * initialize. initialize builds a new shared list and adapter, queues fetchStudents and wires the
 * refresh, retry, back and banner handlers. fetchStudents posts std_id to Utils.URL_ALLSTUDENT and
 * parses the "studentlist" answer into AllStudentModel rows, and each added row also calls
 * LoadBannerAds, which fills the b-prefixed fields and loads the banner image with Glide. A tap on
 * the banner shows an interstitial and passes those fields to ViewAdvertiseActivity.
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
import com.dorvador.parivar.adapter.AllStudentAdapter;
import com.dorvador.parivar.model.AllStudentModel;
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

public class AllStudentActivity extends AnimationActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout llNoData;
    Button btnRetry;
    TextView txtNoVideo;
    ImageView backButton;
    RelativeLayout noAddMainperson;
    TextView txtTitle;
    RelativeLayout bannerAdLayout;
    /**
     * std_id is sent with every student request, while std_name and std_category label the title
     * and each row.
     */
    private String std_id;
    private String std_name;
    private String std_category;
    ImageView bannerAds;
    RelativeLayout relativeLayoutAdd;

    //Ads Types

    String bPhoto, bmobile, bDescription, binst_link, bfb_link;
    StaggeredGridLayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * Public and static, so it outlives this activity instance. initialize points it at a new list
     * on each run, and the Volley callbacks read the field rather than a captured list, so they
     * fill whichever list the current adapter holds.
     */
    public static ArrayList<AllStudentModel> lstHomemenu;
    private AllStudentAdapter homemenuAdapter;
    RecyclerView rvHomeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_student);

        // Each extra is null when the starting intent leaves it out. std_id must be set, because
        // getParams puts it into a Hashtable, which throws NullPointerException on a null value.
        std_id = getIntent().getStringExtra("std_id");
        std_name = getIntent().getStringExtra("std_name");
        std_category = getIntent().getStringExtra("std_category");
        // When checkInternet returns false, no view is bound and initialize never runs, so the
        // layout stays as inflated with no handlers attached.
        if (checkInternet()) {
            rvHomeList = findViewById(R.id.rvMainlist);
            progressBar = findViewById(R.id.progressBar);
            swipeRefreshLayout = findViewById(R.id.swipe);
            llNoData = findViewById(R.id.llNoData);
            btnRetry = findViewById(R.id.btnRetry);
            txtNoVideo = findViewById(R.id.txtNoVideo);
            backButton = findViewById(R.id.backButton);
            noAddMainperson = findViewById(R.id.noAddMainperson);
            txtTitle = findViewById(R.id.txtTitle);
            bannerAdLayout = findViewById(R.id.bannerAdLayout);
            bannerAds = findViewById(R.id.bannerAds);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            // The title is std_name followed by a fixed suffix, and txtNoVideo gets the fixed
            // message shown inside the no-data panel.
            txtTitle.setText(std_name + " \u0aa8\u0abe \u0aa4\u0abe\u0ab0\u0ab2\u0abe");
            txtNoVideo.setText("\u0a95\u0acb\u0a88 \u0ab5\u0abf\u0aa6\u0acd\u0aaf\u0abe\u0ab0\u0acd\u0aa5\u0ac0 \u0aae\u0ab3\u0acd\u0aaf\u0ac1\u0a82 \u0aa8\u0ab9\u0ac0\u0a82! \u0a95\u0ac3\u0aaa\u0abe \u0a95\u0ab0\u0ac0 \u0aab\u0ab0\u0ac0 \u0aaa\u0acd\u0ab0\u0aaf\u0abe\u0ab8 \u0a95\u0ab0\u0acb...");

            // ThreeBounce replaces the progress bar's default indeterminate drawable for the
            // loading indicator.
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            initialize();
        }
    }

    /**
     * Runs again on every refresh and on every retry made while online. Each run replaces the
     * adapter and registers the same listeners again, and the newest registration replaces the
     * earlier one.
     */
    private void initialize() {

        // A fresh list is made on each call and handed to a fresh adapter below. fetchStudents can
        // run first because Volley delivers its response later on the main thread, after the
        // adapter is set.
        lstHomemenu = new ArrayList<>();
        fetchStudents();
        BannerAds.ShowBannerAds(AllStudentActivity.this, relativeLayoutAdd);
        homemenuAdapter = new AllStudentAdapter(AllStudentActivity.this, lstHomemenu);
        // Tells RecyclerView that changes to its content do not change its own size, so item
        // updates do not force it to lay itself out again.
        rvHomeList.setHasFixedSize(true);
        // One span in the vertical direction gives a single-column list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);

        // Adding items to RecyclerView.
        rvHomeList.setAdapter(homemenuAdapter);

        // Refresh layout
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));

        // Clearing and notifying first empties the screen at once. When offline, the spinner is
        // stopped here because no request will stop it, and the no-data panel appears.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        // Retry does nothing while offline. When online it reruns initialize, and the stale rows
        // are dropped once the new answer's clear runs.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

        // The pressed banner shrinks by a static 12 dp, taking 50 ms to press and 125 ms to
        // release.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout).setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The interstitial is requested before the advertiser screen starts. The
                        // extras carry whatever the last banner response stored, or null if none
                        // has parsed.
                        PopUpAds.ShowInterstitialAds(AllStudentActivity.this); //POPUP

                        Intent intent = new Intent(AllStudentActivity.this, ViewAdvertiseActivity.class);
                        intent.putExtra("image_url", bPhoto);
                        intent.putExtra("mobile", bmobile);
                        intent.putExtra("dec", bDescription);
                        intent.putExtra("insta_link", binst_link);
                        intent.putExtra("fb_link", bfb_link);
                        intent.putExtra("type", "Banner");
                        startActivity(intent);

                    }
                });


    }

    /**
     * Shows the spinner, hides the banner until rows arrive and queues one POST. Volley runs both
     * listeners on the main thread, so they can touch the views directly.
     */
    public void fetchStudents() {

        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_ALLSTUDENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Loading state is cleared before parsing, so every outcome below leaves
                        // the spinner and the refresh indicator stopped.
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        bannerAdLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty array with "error" false shows neither the no-data panel
                            // nor the banner.
                            JSONArray jsonArray = jsonObject.getJSONArray("studentlist");

                            // "studentlist" is read before this check, so an answer without that
                            // key goes to the catch block and shows the no-data panel whatever
                            // "error" says.
                            if (jsonObject.getBoolean("error") == false) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or retry, may have added.
                                lstHomemenu.clear();
                                //traversing through all the object
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    //getting student object from json array
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // Every row must carry all six keys. getString throws
                                    // JSONException on a missing one, and the catch then shows the
                                    // no-data panel while rows already added stay listed.
                                    AllStudentModel student = new AllStudentModel();
                                    //adding the student to student list
                                    student.setsId(jsonObject1.getString("id"));
                                    student.setsName(jsonObject1.getString("name"));
                                    student.setsProfile(jsonObject1.getString("profile"));
                                    student.setsYear(jsonObject1.getString("year"));
                                    student.setsPercentage(jsonObject1.getString("percentage"));
                                    student.setsRank(jsonObject1.getString("rank"));
                                    // Each row's standard label is the two extras joined by a
                                    // space. For example, std_name "10" and std_category "Science"
                                    // give "10 Science".
                                    student.setsStd(std_name + " " + std_category);
                                    lstHomemenu.add(student);
                                    // Because these calls sit inside the loop, each row queues one
                                    // banner request. An empty array queues none, so the banner
                                    // stays hidden.
                                    homemenuAdapter.notifyDataSetChanged();
                                    LoadBannerAds();

                                }
                            } else {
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
                        // Every VolleyError, such as a timeout, a lost connection or an HTTP error
                        // status, gets the same toast and the no-data panel.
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
                //creating parameters for the post request
                Map<String, String> data = new Hashtable<String, String>();
                // std_id is the only form field sent with the student request.
                data.put("std_id", std_id);
                return data;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Called once per parsed student row. Each call hides the banner and queues its own request,
     * and each answer overwrites the same b-prefixed fields.
     */
    private void LoadBannerAds() {
        bannerAdLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The banner is shown before parsing and is hidden when "error" is true,
                        // the answer does not parse or the request fails.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {

                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("bannerAds");

                            if (jsonObject.getBoolean("error") == false) {

                                //traversing through all the object
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    //getting banner object from json array
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    bPhoto = jsonObject1.getString("image_url");
                                    bmobile = jsonObject1.getString("mobile");
                                    // The key is read as spelled here, "decscription", so the
                                    // answer must use that exact spelling or getString throws and
                                    // the banner is hidden.
                                    bDescription = jsonObject1.getString("decscription");
                                    binst_link = jsonObject1.getString("insta_link");
                                    bfb_link = jsonObject1.getString("fb_link");
                                }
                            } else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // Banner Ads
                        if (!isFinishing()) {
                            Glide.with(AllStudentActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {

                                        // Both listener methods return false, so Glide goes on
                                        // with its default handling of the failure or the loaded
                                        // image.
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

                        // A failed banner request only hides the banner and leaves the student
                        // list as it is.
                        bannerAdLayout.setVisibility(View.GONE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the post request
                Map<String, String> params = new Hashtable<String, String>();

                // No form fields are sent, so the banner request does not depend on std_id.
                return params;
            }
        };

        VolleySingleton.getInstance(AllStudentActivity.this).addToRequestQueue(stringRequest);
    }


}
