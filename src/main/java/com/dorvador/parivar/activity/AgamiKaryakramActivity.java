/*
 * Shows a list of upcoming events fetched from a server, plus one tappable banner ad. onCreate
 * binds the views and, when checkInternet allows, calls initialize, which starts the event POST,
 * creates the adapter over the static list and wires the refresh, retry, back and banner clicks.
 * Each event row that parses triggers LoadBannerAds, whose answer fills the banner fields that the
 * banner click later passes to ViewAdvertiseActivity. Both requests go through VolleySingleton,
 * and their callbacks toggle the progress bar, the no-data view and the banner layout.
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
import com.dorvador.parivar.adapter.AgamiKaryakramAdapter;
import com.dorvador.parivar.model.AgamiKaryakramModel;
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

public class AgamiKaryakramActivity extends AnimationActivity {
    /**
     * Static and public, so it outlives this screen. Each initialize call assigns a fresh list and
     * binds a new adapter to it, so a list held by an older adapter stops being updated.
     */
    public static ArrayList<AgamiKaryakramModel> lstHomemenu ;
    /**
     * Banner details from the latest banner answer. They stay null until one arrives and are read
     * only by the banner click handler.
     */
    String bPhoto, bmobile, bDescription, binst_link, bfb_link;
    StaggeredGridLayoutManager layoutManager;
    private AgamiKaryakramAdapter homemenuAdapter;
    RecyclerView rvHomeList;
    private SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    LinearLayout llNoData;
    Button btnRetry;
    TextView txtNoVideo;
    ImageView backButton, bannerAds;
    RelativeLayout bannerAdLayout, relativeLayoutAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agami_karyakram);

        // When checkInternet returns false, no view is bound and no request is sent. The screen
        // then shows only the inflated layout, with no retry wired.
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

            txtNoVideo.setText("આગામી કોઈ કાર્યક્રમ નથી. કૃપા કરી થોડા સમય બાદ પ્રયાસ કરો.");
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);

            initialize();
        }
    }

    /**
     * Runs on first start, on each refresh and on each retry. It makes a new list and adapter
     * every time and re-registers every listener; the setters replace the earlier listeners rather
     * than adding more.
     */
    private void initialize() {
        lstHomemenu = new ArrayList<>();

        // The request is queued before the adapter exists. This works because Volley delivers
        // callbacks later on the main thread, after this method has assigned homemenuAdapter.
        fetchAgamiKaryakram();
        BannerAds.ShowBannerAds(AgamiKaryakramActivity.this, relativeLayoutAdd);
        homemenuAdapter = new AgamiKaryakramAdapter(this, lstHomemenu);
        rvHomeList.setHasFixedSize(true);
        // A one-column vertical staggered grid, which lays rows out like a plain vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager((layoutManager));
        rvHomeList.setAdapter(homemenuAdapter);


        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Old rows are cleared even when offline, so a failed refresh leaves the list
                // empty, with the no-data view.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                // On success, initialize replaces lstHomemenu with a new list, so the cleared list
                // is dropped along with the old adapter.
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
                // Offline taps do nothing, and the no-data view stays as it was.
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
        // A press shrinks the banner by 12 dp over 50 ms and restores it over 125 ms before the
        // click runs.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpAds.ShowInterstitialAds(AgamiKaryakramActivity.this);
                        // The extras come from the last LoadBannerAds answer, and the description
                        // goes under the key dec.
                        Intent intent = new Intent(AgamiKaryakramActivity.this, ViewAdvertiseActivity.class);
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
     * POSTs with no parameters to Utils.URL_AgamiKaryakram. It expects an object with a boolean
     * error and an array agamikaryakram of rows, each holding id, title, description, date, place
     * and status strings.
     */
    public void fetchAgamiKaryakram() {
        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_AgamiKaryakram,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);
                        // Cleared at the start of every answer; the error branch and the catch
                        // turn the no-data view back on.
                        llNoData.setVisibility(View.GONE);
                        bannerAdLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The array is read before the error flag is checked, so an answer
                            // lacking agamikaryakram goes straight to the catch and shows the
                            // no-data view.
                            JSONArray jsonArray = obj.getJSONArray("agamikaryakram");

                            //if no error in response
                            if (!obj.getBoolean("error")) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or retry, may have added.
                                lstHomemenu.clear();
                                // An empty array leaves the list empty, keeps the no-data view
                                // hidden and sends no banner request. Each row notifies the
                                // adapter and starts its own banner request, so three rows give
                                // three notifications and three banner POSTs.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    final AgamiKaryakramModel model = new AgamiKaryakramModel();


                                    model.setId(jsonObject.getString("id"));
                                    model.setTitle(jsonObject.getString("title"));
                                    model.setDescription(jsonObject.getString("description"));
                                    model.setDate(jsonObject.getString("date"));
                                    model.setPlace(jsonObject.getString("place"));
                                    // A missing key throws JSONException partway through. The rows
                                    // already added stay in the list, and the no-data view is
                                    // shown over them.
                                    model.setStatus(jsonObject.getString("status"));

                                    lstHomemenu.add(model);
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
                    public void onErrorResponse(VolleyError volleyError) {
                        // The list is not cleared here, so rows from an earlier load stay on
                        // screen beneath the no-data view.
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

                // Empty, so the POST body carries no form fields.
                Map<String, String> param = new Hashtable<>();

                return param;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches banner data from Utils.URL_BANNERIMAGES, keeps the last entry's fields and loads its
     * image into bannerAds. The layout stays hidden until an answer comes back.
     */
    private void LoadBannerAds() {
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Shown before parsing; it is hidden again when the error flag is set or
                        // the answer does not parse.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);

                            JSONArray banners = obj.getJSONArray("bannerAds");

                            //if no error in response
                            if (!obj.getBoolean("error")) {

                                // the last entry of the list is the banner that is shown
                                for (int i = 0; i < banners.length(); i++) {
                                    JSONObject jsonObject = banners.getJSONObject(i);

                                    // A missing key throws, so fields assigned before it keep this
                                    // entry's values while the rest keep the previous entry's.
                                    bPhoto = jsonObject.getString("image_url");
                                    bmobile = jsonObject.getString("mobile");
                                    bDescription = jsonObject.getString("decscription");
                                    binst_link = jsonObject.getString("insta_link");
                                    bfb_link = jsonObject.getString("fb_link");

                                }


                            } else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // This runs after the error branch and the catch too, loading whatever
                        // bPhoto holds at that point, which may be null or an older URL, into a
                        // view that may be hidden. The isFinishing check keeps Glide from starting
                        // a load for an activity that is closing.
                        if (!isFinishing()) {
                            // A timestamp signature gives each load a new cache key, and the
                            // memory cache is skipped. Together they make the banner image fetch
                            // again on every load instead of reusing a cached copy.
                            Glide.with(AgamiKaryakramActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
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
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed banner request only hides the banner; the event list is
                        // unaffected.
                        bannerAdLayout.setVisibility(View.GONE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // No form fields are sent, the same as in fetchAgamiKaryakram.
                Map<String, String> params = new Hashtable<>();


                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
