/*
 * Shows a single-column list of surnames fetched from a server, with a tappable banner advert.
 * onCreate binds the views and calls initialize, which resets the shared list, queues fetchSurname
 * when online, and sets up the adapter, pull-to-refresh, retry, back and banner listeners.
 * fetchSurname parses the surname JSON into AllSurnameModel rows and calls LoadBannerAds once per
 * row. LoadBannerAds stores the banner's fields and loads its image with Glide, and a later banner
 * tap passes those stored fields to ViewAdvertiseActivity. Each request's outcome decides which of
 * the spinner, no-data panel and banner is visible.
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
import com.dorvador.parivar.adapter.AllSurnameAdapter;
import com.dorvador.parivar.model.AllSurnameModel;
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

public class AllSurnameActivity extends AnimationActivity {

    /**
     * Public and static, so every instance shares this list and other classes can read it.
     * initialize replaces it with a new empty list each time, and the adapter holds whichever list
     * was current when the adapter was built.
     */
    public static ArrayList<AllSurnameModel> lstHomemenu;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView rvHomeList;
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AllSurnameAdapter homemenuAdapter;
    LinearLayout llNoData;
    Button btnRetry;
    TextView txtNoVideo;
    ImageView bannerAds, backButton;
    RelativeLayout bannerAdLayout, relativeLayoutAdd;
    /**
     * Banner details written by LoadBannerAds and read only by the banner click handler. They stay
     * null until a banner response has been parsed, and each later response overwrites them.
     */
    String bPhoto, bmobile, bDescription, binst_link, bfb_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_surname);
        // The views are bound and initialize sets the listeners even when offline, so that the
        // retry and back buttons work; only the list is not requested then.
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

        // The no-data panel's message is set once here, ahead of any failure that reveals the
        // panel.
        txtNoVideo.setText(R.string.retrydata);

        // ThreeBounce replaces the bar's default indeterminate drawable with a bouncing-dots
        // animation.
        ThreeBounce threeBounce = new ThreeBounce();
        progressBar.setIndeterminateDrawable(threeBounce);
        initialize();
    }

    /**
     * Runs on create, on pull-to-refresh and on retry. Each run builds a new list and a new
     * adapter and sets every listener again, replacing the earlier ones.
     */
    private void initialize() {
        lstHomemenu = new ArrayList<>();
        if (checkInternet()) {
            // fetchSurname only queues the request. Volley posts the result to the main thread
            // after this method returns, so homemenuAdapter below is already assigned when
            // onResponse uses it.
            fetchSurname();
        } else {
            progressBar.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        BannerAds.ShowBannerAds(AllSurnameActivity.this, relativeLayoutAdd);

        // The adapter is handed the list created above, so rows that fetchSurname's response
        // appends appear through notifyDataSetChanged.
        homemenuAdapter = new AllSurnameAdapter(AllSurnameActivity.this, lstHomemenu);
        rvHomeList.setHasFixedSize(true);

        // A span count of one makes the staggered grid behave as a plain vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);
        rvHomeList.setAdapter(homemenuAdapter);

        // These four colours cycle in the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied even when offline, which shows the no-data view; it is
                // refilled only if initialize runs.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                // When online, initialize resets the list and fetches again, and onResponse or
                // onErrorResponse then stops the refresh spinner.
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
                // When offline, the tap does nothing and the no-data panel stays visible. When
                // online, the panel is hidden once a surname response arrives.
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

        // On press the banner shrinks by a fixed 12 dp over 50 ms, and it springs back over 125 ms
        // on release.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpAds.ShowInterstitialAds(AllSurnameActivity.this);
                        // The extras carry the fields last stored by LoadBannerAds, and type marks
                        // the banner as the source.
                        Intent intent = new Intent(AllSurnameActivity.this, ViewAdvertiseActivity.class);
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

    public void fetchSurname() {
        // The banner is hidden while the list loads and reappears only through LoadBannerAds.
        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(
                com.android.volley.Request.Method.POST,
                Utils.URL_AllSurname,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        llNoData.setVisibility(View.GONE);
                        bannerAdLayout.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The array is read before the error flag is checked, so a body
                            // without allSurname throws and ends in the catch, which shows the
                            // no-data panel whatever error says.
                            JSONArray jsonArray = jsonObject.getJSONArray("allSurname");
                            if (!jsonObject.getBoolean("error")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllSurnameModel surname = new AllSurnameModel();
                                    // All three fields are read as strings. A missing key throws
                                    // partway through the loop: the rows already added stay in the
                                    // list while the catch also shows the no-data panel.
                                    surname.setsId(jsonObject1.getString("id"));
                                    surname.setsName(jsonObject1.getString("surname"));
                                    surname.setsCount(jsonObject1.getString("count"));
                                    lstHomemenu.add(surname);
                                    homemenuAdapter.notifyDataSetChanged();
                                    // LoadBannerAds runs once per row, so three surnames queue
                                    // three banner requests. An empty array queues none, leaving
                                    // an empty list with neither the banner nor the no-data panel.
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
                        // Every Volley failure, such as a timeout or an HTTP error, gets the same
                        // toast and the no-data panel.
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
                // Returning an empty map means the POST carries no form fields.
                Hashtable<String, String> params = new Hashtable<>();
                return params;
            }
        };

        // The singleton means every request goes through one shared queue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Each call hides the banner until its own response arrives.
     */
    private void LoadBannerAds() {
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST,
                Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The banner is shown before the body is parsed; an error flag or a
                        // parse failure hides it again below.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("bannerAds");
                            if (!jsonObject.getBoolean("error")) {
                                // Each entry overwrites the same five fields. With two entries,
                                // only the second entry's values are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    bPhoto = jsonObject1.getString("image_url");
                                    bmobile = jsonObject1.getString("mobile");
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
                        // The Glide load is skipped once the activity is finishing, because the
                        // response can arrive after the user has left this screen.
                        if (!isFinishing()) {

                            // This runs even when parsing failed, into the hidden banner, so
                            // bPhoto may still be null or hold the value from an earlier response.
                            Glide.with(AllSurnameActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Both callbacks return false, which lets Glide handle
                                            // the result itself, so this listener changes nothing.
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
                        // A failed banner request only hides the banner and leaves the surname
                        // list as it is.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new Hashtable<>();
            }
        };
        VolleySingleton.getInstance(AllSurnameActivity.this).addToRequestQueue(stringRequest);

    }
}
