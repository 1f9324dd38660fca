/*
 * Shows the members of one blood group, passed in as the "blood_group" intent extra, as a
 * single-column list loaded from the server with Volley POST requests. initialize builds the list,
 * adapter and listeners, then fetchBloodGroupMembers fills the shared static list. A submitted
 * search replaces the rows through searchData, and closing the search reloads the full list. Each
 * member added by a full-list load also calls LoadBannerAds, which stores the banner's photo,
 * mobile, description and links in fields that the banner's click handler passes to
 * ViewAdvertiseActivity. Swipe-to-refresh and the retry button rerun initialize only when
 * checkInternet passes, and each request's callbacks show or hide the progress bar, no-data view,
 * search bar and banner.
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

import androidx.appcompat.widget.SearchView;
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
import com.dorvador.parivar.adapter.AllBloodGroupMemberAdapter;
import com.dorvador.parivar.model.AllBloodGroupMemberModel;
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
 * checkInternet is inherited from AnimationActivity and gates setup, refresh and retry here.
 */
public class AllBloodGroupMemberActivity extends AnimationActivity {

    SearchView searchText;
    TextView txtNoVideo, welcomeText;
    RecyclerView rvHomeList;
    /**
     * Static, so it is shared by every instance of this activity; initialize replaces it with a
     * new list on each call, and the adapter built right after wraps that new list.
     */
    public static ArrayList<AllBloodGroupMemberModel> lstHomemenu;
    /**
     * Rebuilt in every initialize call; the request callbacks notify whichever adapter is current
     * when they run.
     */
    private AllBloodGroupMemberAdapter homemenuAdapter;
    ImageView backButton,bannerAds;
    ProgressBar progressBar;
    StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout serachLayout,bannerAdLayout,relativeLayoutAdd;
    /**
     * The five banner fields are filled by LoadBannerAds and read by the banner click handler, and
     * they stay null until a banner reply parses. blood_group comes from the intent and is sent
     * with every list and search request.
     */
    String bDescription,bPhoto,bfb_link,binst_link,bmobile,blood_group;
    LinearLayout llNoData;
    Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_blood_group_member);

        // Read once here; a missing extra leaves it null, which the request parameters below
        // cannot hold, because Hashtable rejects null values.
        blood_group = getIntent().getStringExtra("blood_group");

        // Without a connection no view is bound and no request is made, so every view field stays
        // null; onStart checks for this.
        if(checkInternet()) {
            rvHomeList = findViewById(R.id.rvMainlist);
            progressBar = findViewById(R.id.progressBar);
            swipeRefreshLayout = findViewById(R.id.swipe);
           llNoData = findViewById(R.id.llNoData);
           btnRetry = findViewById(R.id.btnRetry);
           txtNoVideo = findViewById(R.id.txtNoVideo);
            backButton = findViewById(R.id.backButton);
            bannerAdLayout = findViewById(R.id.bannerAdLayout);
            welcomeText = findViewById(R.id.welcomeText);
            bannerAds = findViewById(R.id.bannerAds);
            searchText = findViewById(R.id.searchText);
            serachLayout = findViewById(R.id.serachLayout);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
            // The no-data message starts as the retry text; searchData replaces it with its own
            // message when a search fails.
            txtNoVideo.setText(R.string.retrydata);
            welcomeText.setText(blood_group + " : બ્લડ ગ્રુપ મેમ્બર્સ");
            // The ThreeBounce animated drawable replaces the default indeterminate spinner.
            ThreeBounce bounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(bounce);
            initialize();
        }

    }
    private void initialize() {

        // Empties the search box without submitting it, so running setup again never triggers
        // onQueryTextSubmit.
        searchText.setQuery("", false);
        // A new list on every call; an earlier adapter would still point at the old list, which is
        // why a new adapter is built below.
        lstHomemenu = new ArrayList<>();
        // The request is only queued here; Volley delivers its answer on the main thread after
        // this method returns, by which point homemenuAdapter below has been assigned.
        fetchBloodGroupMembers();
        BannerAds.ShowBannerAds(AllBloodGroupMemberActivity.this, relativeLayoutAdd);
        homemenuAdapter = new AllBloodGroupMemberAdapter(AllBloodGroupMemberActivity.this, lstHomemenu);
        // Declares that content changes do not alter the RecyclerView's own size, so adding rows
        // need not relayout the view itself.
        rvHomeList.setHasFixedSize(true);
        // One span in a vertical staggered grid lays the rows out as a single column.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);
        rvHomeList.setAdapter(homemenuAdapter);

        // Setting the color of the refresh indicator
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark), getResources().getColor(android.R.color.holo_red_dark), getResources().getColor(android.R.color.holo_blue_dark), getResources().getColor(android.R.color.holo_orange_dark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The list is cleared before reloading, so rows are replaced rather than appended.
                // Clearing happens even when the connection check then fails, which shows the
                // no-data view.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                if (checkInternet()){
                    // Runs the full setup again: a new list, a new adapter, a new request and
                    // newly set listeners.
                    initialize();
                } else {
                    // No request was sent, so nothing else would stop the indicator.
                    swipeRefreshLayout.setRefreshing(false);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While still offline a tap does nothing and the no-data view stays as it is.
                if (checkInternet()){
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
        // The banner shrinks by a fixed 12 dp over 50 ms when pressed and returns over 125 ms.
        PushDownAnim.setPushDownAnimTo(bannerAdLayout).setScale(PushDownAnim.MODE_STATIC_DP, 12).
                setDurationPush(50).
                setDurationRelease(125).
                setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).
                setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An interstitial is requested first, then ViewAdvertiseActivity opens
                        // with the fields the latest banner reply stored; they are null if no
                        // banner reply has parsed yet.
                        PopUpAds.ShowInterstitialAds(AllBloodGroupMemberActivity.this);
                        Intent intent = new Intent(AllBloodGroupMemberActivity.this, ViewAdvertiseActivity.class);
                        intent.putExtra("image_url", bPhoto);
                        intent.putExtra("mobile", bmobile);
                        intent.putExtra("dec", bDescription);
                        intent.putExtra("insta_link", binst_link);
                        intent.putExtra("fb_link", bfb_link);
                        intent.putExtra("type", "Banner");
                        startActivity(intent);
                    }
                });
        searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The current rows vanish at once, before the server answers.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                searchData(s);
                // Returning false also lets SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone changes nothing; results change only when a query is submitted.
                return false;
            }
        });

        searchText.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search reloads the full blood-group list from the server rather than
                // restoring the rows shown before the search.
                lstHomemenu.clear();
                homemenuAdapter.notifyDataSetChanged();
                fetchBloodGroupMembers();
                return false;
            }
        });
    }

    /**
     * Posts blood_group and the submitted text to the search endpoint and rebuilds the shared list
     * from the "searchbloodgroupMainPerson" array. Each failure path ends in the no-data view with
     * the search message. Unlike fetchBloodGroupMembers, it leaves the banner and search bar as
     * they are and queues no banner request.
     */
    public void searchData(final String searchname) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SearchBloodGroupMemberList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Hidden first, so an earlier failure message goes away as soon as any
                        // reply arrives.
                        llNoData.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The array is read before the error flag, so a reply without it goes
                            // straight to the catch block and shows the same message as an error
                            // flag of true.
                            JSONArray members = obj.getJSONArray("searchbloodgroupMainPerson");
                            // If no error in response
                            if (!obj.getBoolean("error")) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or search, may have added.
                                lstHomemenu.clear();
                                // getting the members from the response
                                for (int i = 0; i < members.length(); i++) {
                                    final JSONObject memberObject = members.getJSONObject(i);
                                    AllBloodGroupMemberModel member = new AllBloodGroupMemberModel();
                                    member.setBgName(memberObject.getString("name"));
                                    member.setBgMobile(memberObject.getString("mobile"));
                                    member.setBgCity(memberObject.getString("current_city"));
                                    member.setBgAge(memberObject.getString("age"));

                                    lstHomemenu.add(member);
                                    // The adapter is notified and the swipe indicator stopped
                                    // inside the loop, so both happen only when the array holds at
                                    // least one member.
                                    homemenuAdapter.notifyDataSetChanged();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                //displaying the error message
                                progressBar.setVisibility(View.GONE);
                                txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every network failure, timeouts included, gets the same toast and the
                        // same search message.
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        homemenuAdapter.notifyDataSetChanged();
                        txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these pairs as the POST body; Hashtable rejects null values,
                // so blood_group must be set.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("blood_group", blood_group);
                params.put("searchname", searchname);
                return params;
            }
        };
        //finally storing this stringRequest to our RequestQueue

        VolleySingleton.getInstance(AllBloodGroupMemberActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Loads every member of blood_group from the list endpoint into the shared list. While the
     * request runs the banner and search bar are hidden; a good reply shows the search bar, and
     * each member added queues a banner request. A true error flag, an unparsable reply or a
     * network error hides the search bar and banner and shows the no-data view.
     */
    public void fetchBloodGroupMembers() {
        progressBar.setVisibility(View.VISIBLE);
        bannerAdLayout.setVisibility(View.GONE);
        serachLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BloodGroupMemberList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // Stops the swipe indicator for any reply, whether or not it parses.
                        swipeRefreshLayout.setRefreshing(false);
                        // Kept hidden here; only LoadBannerAds shows the banner, once its own
                        // reply arrives.
                        bannerAdLayout.setVisibility(View.GONE);
                        serachLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // As in searchData, the array is read before the error flag, so a
                            // reply without it lands in the catch block.
                            JSONArray members = obj.getJSONArray("allbloodGroupMember");
                            // If no error in response
                            if (!obj.getBoolean("error")) {
                                // This answer replaces rows that an earlier request, still
                                // pending at a refresh or retry, may have added.
                                lstHomemenu.clear();
                                // getting the members from the response
                                for (int i = 0; i < members.length(); i++) {
                                    final JSONObject memberObject = members.getJSONObject(i);
                                    AllBloodGroupMemberModel member = new AllBloodGroupMemberModel();
                                    member.setBgName(memberObject.getString("name"));
                                    member.setBgMobile(memberObject.getString("mobile"));
                                    member.setBgCity(memberObject.getString("current_city"));
                                    member.setBgAge(memberObject.getString("age"));

                                    lstHomemenu.add(member);
                                    homemenuAdapter.notifyDataSetChanged();
                                    // Called once per member, so 3 members queue 3 banner
                                    // requests; each answer overwrites the same banner fields and
                                    // reloads the image, so the last one to arrive decides what is
                                    // shown. An empty array loads no banner.
                                    LoadBannerAds();
                                }
                            } else {
                                //displaying the error message
                                serachLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                // The message text is not set here, so the no-data view shows the
                                // retry text, or the search message if a search failed earlier.
                                llNoData.setVisibility(View.VISIBLE);
                                bannerAdLayout.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            llNoData.setVisibility(View.VISIBLE);
                            bannerAdLayout.setVisibility(View.GONE);
                            serachLayout.setVisibility(View.GONE);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        serachLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Redraws the list as it stands: already emptied by a refresh or a search
                        // close, or still holding the last successful load.
                        homemenuAdapter.notifyDataSetChanged();
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the blood group is sent; a null value would be rejected by Hashtable.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("blood_group", blood_group);
                return params;
            }
        };
        //finally storing this stringRequest to our RequestQueue

        VolleySingleton.getInstance(AllBloodGroupMemberActivity.this).addToRequestQueue(stringRequest);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // views are only bound when there was a connection in onCreate
        if (searchText != null) {
            // Removes focus from the search field each time the screen comes into view again.
            searchText.clearFocus();
        }
    }

    /**
     * Posts an empty form to the banner endpoint, stores the fields of the reply's banners and
     * loads the image into bannerAds. Runs from fetchBloodGroupMembers' reply, once for each
     * member added.
     */
    private void LoadBannerAds() {
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The banner is made visible before parsing. It is hidden again when the
                        // error flag is true, the answer does not parse or the request fails.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray banners = obj.getJSONArray("bannerAds");
                            // If no error in response
                            if (!obj.getBoolean("error")) {
                                // With several banners only the last one's values remain; for a
                                // reply holding banners A and B, the click handler gets B's photo,
                                // mobile, description and links.
                                for (int i = 0; i < banners.length(); i++) {
                                    final JSONObject banner = banners.getJSONObject(i);
                                    bPhoto = banner.getString("image_url");
                                    bmobile = banner.getString("mobile");
                                    bDescription = banner.getString("decscription");
                                    binst_link = banner.getString("insta_link");
                                    bfb_link = banner.getString("fb_link");
                                }
                            } else {
                                // hiding the banner
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // The image loads whatever the parse outcome, using whatever bPhoto holds,
                        // including a value left by an earlier reply, and is skipped once the
                        // activity is finishing. A half-size thumbnail shows first; skipping the
                        // memory cache and a signature made from the current time give every load
                        // a new cache key, so no earlier cached copy is reused.
                        if (!isFinishing())
                            Glide.with(AllBloodGroupMemberActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        // Returning false from both callbacks keeps Glide's
                                        // default handling, which puts the result on the target as
                                        // usual.
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(bannerAds);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the banner; the stored banner fields keep
                        // their previous values.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The request carries no form fields, so the banner reply does not depend on the
                // blood group.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        //finally storing this stringRequest to our RequestQueue

        VolleySingleton.getInstance(AllBloodGroupMemberActivity.this).addToRequestQueue(stringRequest);
    }
}
