/*
 * Shows a single-column list of shradhanjali entries, each with a name, image and description,
 * fetched from Utils.URL_SHRADHANJALI. Pull-to-refresh and the retry button rerun the same fetch.
 * Entries are parsed into lstShradhanjali, which the inner adapter reads directly, so the list is
 * rebuilt in full before notifyDataSetChanged. When the list comes back non-empty, LoadBannerAds
 * fetches banner data into the b* fields and shows the banner image. Tapping the banner shows an
 * interstitial and then opens ViewAdvertiseActivity with those values.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShradhanjaliActivity extends AnimationActivity {

    /**
     * Each entry is a map with the keys name, image_url and decscription. The adapter's
     * onBindViewHolder reads the same keys.
     */
    ArrayList<HashMap<String, String>> lstShradhanjali;
    /**
     * These banner values are read by the banner click handler. The banner stays hidden until
     * LoadBannerAds has filled them.
     */
    String bPhoto, bmobile, bDescription, binst_link, bfb_link;
    private ShradhanjaliAdapter shradhanjaliAdapter;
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
        setContentView(R.layout.activity_shradhanjali);

        // When checkInternet() is false, initialize never runs, so no fetch starts and no listener
        // is set.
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

            txtNoVideo.setText(R.string.nodata_shradhanjali);
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);

            initialize();
        }
    }

    private void initialize() {
        lstShradhanjali = new ArrayList<>();

        shradhanjaliAdapter = new ShradhanjaliAdapter();
        rvHomeList.setHasFixedSize(true);
        // A span count of 1 makes the staggered grid a single vertical column.
        rvHomeList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rvHomeList.setAdapter(shradhanjaliAdapter);

        fetchShradhanjali();
        BannerAds.ShowBannerAds(ShradhanjaliActivity.this, relativeLayoutAdd);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_blue_dark),
                getResources().getColor(android.R.color.holo_orange_dark));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection no request is sent, so no callback would stop the spinner;
                // it is stopped here instead.
                if (checkInternet()) {
                    fetchShradhanjali();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternet()) {
                    fetchShradhanjali();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banner's last loaded values are passed under these extra keys, with
                        // type set to "Banner".
                        PopUpAds.ShowInterstitialAds(ShradhanjaliActivity.this);
                        Intent intent = new Intent(ShradhanjaliActivity.this, ViewAdvertiseActivity.class);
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

    public void fetchShradhanjali() {
        // The no-data panel and the banner are hidden while loading. The banner comes back only if
        // the follow-up LoadBannerAds call succeeds.
        progressBar.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SHRADHANJALI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // The list is cleared before parsing, so a refresh replaces the rows
                        // instead of appending. If the error flag is true or parsing fails, the
                        // list stays empty and the no-data panel shows.
                        lstShradhanjali.clear();
                        try {
                            JSONObject obj = new JSONObject(response);

                            if (!obj.getBoolean("error")) {
                                JSONArray shradhanjali = obj.getJSONArray("shradhanjali");
                                for (int i = 0; i < shradhanjali.length(); i++) {
                                    JSONObject jsonObject = shradhanjali.getJSONObject(i);
                                    HashMap<String, String> item = new HashMap<>();
                                    item.put("name", jsonObject.getString("name"));
                                    item.put("image_url", jsonObject.getString("image_url"));
                                    // The key stored here must match the one onBindViewHolder
                                    // reads, spelling included.
                                    item.put("decscription", jsonObject.getString("decscription"));
                                    lstShradhanjali.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The adapter is notified once, after the whole list has been rebuilt.
                        shradhanjaliAdapter.notifyDataSetChanged();
                        if (lstShradhanjali.isEmpty()) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            // Banner data is requested only when at least one entry was loaded.
                            LoadBannerAds();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure, the spinners stop and the no-data panel shows, and
                        // lstShradhanjali is left as it was.
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is sent with no parameters.
                Map<String, String> params = new Hashtable<>();
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void LoadBannerAds() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The bannerAds array is read before the error flag. If the array is
                            // missing, control jumps to the catch block and the banner stays
                            // hidden.
                            JSONArray banners = obj.getJSONArray("bannerAds");

                            if (!obj.getBoolean("error") && banners.length() > 0) {
                                // Each pass overwrites the same fields, so only the last banner is
                                // kept. With three banners, the third one's values are shown and
                                // sent on tap.
                                for (int i = 0; i < banners.length(); i++) {
                                    JSONObject jsonObject = banners.getJSONObject(i);
                                    bPhoto = jsonObject.getString("image_url");
                                    bmobile = jsonObject.getString("mobile");
                                    bDescription = jsonObject.getString("decscription");
                                    binst_link = jsonObject.getString("insta_link");
                                    bfb_link = jsonObject.getString("fb_link");
                                }
                                bannerAdLayout.setVisibility(View.VISIBLE);
                                // Glide.with rejects an activity that has been destroyed, and this
                                // response can arrive after the user has left the screen.
                                if (!isFinishing()) {
                                    Glide.with(ShradhanjaliActivity.this)
                                            .load(bPhoto)
                                            .thumbnail(0.5f)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(bannerAds);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed banner request only keeps the banner hidden, and the list is
                        // unaffected.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The adapter keeps no data of its own. It reads the activity's lstShradhanjali, so its count
     * changes whenever that list does.
     */
    class ShradhanjaliAdapter extends RecyclerView.Adapter<ShradhanjaliAdapter.ShradhanjaliViewHolder> {

        @Override
        public ShradhanjaliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the view to the RecyclerView, while the parent still
            // supplies the layout parameters.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shradhanjali, parent, false);
            return new ShradhanjaliViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(ShradhanjaliViewHolder holder, int position) {
            HashMap<String, String> item = lstShradhanjali.get(position);

            // thumbnail(0.5f) shows a half-resolution version while the full image loads, and ALL
            // caches both the source and the resized image on disk.
            Glide.with(ShradhanjaliActivity.this)
                    .load(item.get("image_url"))
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.profilePhoto);
            holder.name.setText(item.get("name"));
            holder.description.setText(item.get("decscription"));
        }

        @Override
        public int getItemCount() {
            return lstShradhanjali.size();
        }

        /**
         * The holder looks up the three child views once, so rebinding does not search the row
         * layout again.
         */
        class ShradhanjaliViewHolder extends RecyclerView.ViewHolder {

            ImageView profilePhoto;
            TextView name, description;

            ShradhanjaliViewHolder(View itemView) {
                super(itemView);

                profilePhoto = itemView.findViewById(R.id.profilePhoto);
                name = itemView.findViewById(R.id.name);
                description = itemView.findViewById(R.id.description);
            }
        }
    }
}
