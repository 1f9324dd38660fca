/*
 * Shows the members listed under one surname in a single-column list loaded over HTTP with Volley,
 * plus a search box and a tappable banner advertisement. onCreate reads the surname id, surname
 * and member count from the launching intent, binds views when internet is available, and hands
 * off to initialize(). For a count of "0", initialize() shows an empty-state panel; otherwise it
 * queues fetchMainPersons(). Each parsed member reply appends models to the static list behind the
 * adapter and queues LoadBannerAds(), whose reply fills the banner fields that a banner tap passes
 * to ViewAdvertiseActivity. Searching and closing the search box swap the list contents by
 * clearing the list and sending a new request.
 */
package com.dorvador.parivar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dorvador.parivar.adapter.AllMainPersonAdapter;
import com.dorvador.parivar.model.AllMainPersonModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMainPersonActivity extends AnimationActivity {
    ImageView backButton;
    Button btnRetry;
    RelativeLayout noAddMainperson;
    StaggeredGridLayoutManager    layoutManager;
    LinearLayout llNoData;
    TextView txtNoVideo;
    TextView txtTitle;
    /**
     * Banner values are written only by the LoadBannerAds reply and read when the banner is
     * tapped, so they stay null until a banner reply parses.
     */
    String bPhoto,bmobile,bDescription,bfb_link,binst_link;
    RelativeLayout bannerAdLayout,serachLayout;
    ImageView bannerAds;
    SearchView searchText;

    /**
     * All three are filled from intent extras in onCreate. surnameId is sent with every member and
     * search request, and count decides whether initialize() fetches anything at all.
     */
    private String surnameId,surname,count;
    RecyclerView rvHomeList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so the list is shared by every instance of this screen. initialize() replaces it
     * with a new list on each fetch, and the adapter is built around whichever list is current at
     * that moment.
     */
    public static ArrayList<AllMainPersonModel> lstHomemenu;
    private AllMainPersonAdapter homemenuAdapter;
    ProgressBar progressBar;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_main_person);

        // The extras are read as strings, and initialize() calls count.equals, so the "count"
        // extra has to be present.
        surnameId = getIntent().getStringExtra("surnameid");
        surname = getIntent().getStringExtra("surname");
        count = getIntent().getStringExtra("count");

        // Views are bound and the first load runs only when checkInternet() passes; initialize()
        // relies on those views being bound.
        if (checkInternet()){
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
            searchText = findViewById(R.id.searchText);
            serachLayout = findViewById(R.id.serachLayout);
            // The title is the surname followed by a fixed suffix.
            txtTitle.setText(surname+" પરિવાર");

            // Swaps the default spinner for the spin-kit three-dot animation, which is used by
            // every load this screen makes.
            ThreeBounce bounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(bounce);

            initialize();
        }
    }
    private void initialize() {
        // Passing false resets the box on each reload without firing onQueryTextSubmit.
        searchText.setQuery("",false);
        txtNoVideo.setText(R.string.retrydata);
        // The comparison is on the string, so only exactly "0" counts as empty. For example, "00"
        // or "3" both go on to fetch.
        if (count.equals("0")){
            // No request is queued on this path, so the list, the adapter and the refresh and
            // retry listeners are not set up here.
            noAddMainperson.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
            bannerAdLayout.setVisibility(View.GONE);
            serachLayout.setVisibility(View.GONE);
        }else {
            // A fresh list on every call means a refresh or retry starts from an empty model list
            // before the new adapter is built around it.
            lstHomemenu = new ArrayList<>();
            fetchMainPersons();
            // fetchMainPersons() only queues the request and its response arrives through the request
            // queue after this method returns, so homemenuAdapter is assigned before onResponse
            // uses it.
            homemenuAdapter = new AllMainPersonAdapter(this, lstHomemenu);
            rvHomeList.setHasFixedSize(true);
            // One span gives a single-column vertical list.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            rvHomeList.setLayoutManager(layoutManager);
            rvHomeList.setAdapter(homemenuAdapter);


            //Refresh color Swipe listner
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                    getResources().getColor(android.R.color.holo_red_dark),
                    getResources().getColor(android.R.color.holo_blue_dark),
                    getResources().getColor(android.R.color.holo_orange_dark));
            // A pull clears the visible rows first and then reruns initialize(), which builds a
            // new list and adapter. Without internet, it stops the spinner and shows the retry
            // panel instead.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    llNoData.setVisibility(View.GONE);
                    lstHomemenu.clear(); //clear list
                    homemenuAdapter.notifyDataSetChanged();
                    if (checkInternet()) {
                        initialize();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Does the same as a pull-to-refresh. If there is still no internet, the panel stays
            // hidden and no request is queued.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llNoData.setVisibility(View.GONE);
                    lstHomemenu.clear(); //clear list
                    homemenuAdapter.notifyDataSetChanged();
                    if (checkInternet()) {
                        initialize();
                    }
                }
            });
        }

        // initialize() runs again on each refresh, retry and result. Each setter replaces the
        // earlier listener, so handlers do not stack up.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //Animation to View
        PushDownAnim.setPushDownAnimTo(bannerAdLayout).setScale(PushDownAnim.MODE_STATIC_DP, 12).setDurationPush(50)
                .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes whatever the last banner reply left in the fields. If the banner is
                // tapped before any reply has parsed, these extras are null.
                Intent i = new Intent(AllMainPersonActivity.this,ViewAdvertiseActivity.class);
                i.putExtra("image_url",bPhoto);
                i.putExtra("mobile",bmobile);
                i.putExtra("dec",bDescription);
                i.putExtra("insta_link",binst_link);
                i.putExtra("fb_link",bfb_link);
                i.putExtra("type","Banner");
                startActivity(i);
            }
        });

        //Search Query text submit listener
        searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // The list is cleared first, so search results replace the members rather than
            // appending to them. Returning false lets the SearchView carry out its default submit
            // handling.
            @Override public boolean onQueryTextSubmit(String query) {
                lstHomemenu.clear(); //clear list
                homemenuAdapter.notifyDataSetChanged();
                searchData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends nothing; a search request goes out only on submit.
                return false;
            }
        });

        //Search Query text close listener
        searchText.setOnCloseListener(new SearchView.OnCloseListener() {
            // Closing the box reloads the full member list in place of the search results.
            // Returning false keeps the SearchView's default clearing and collapsing.
            @Override public boolean onClose() {
                lstHomemenu.clear(); //clear list
                homemenuAdapter.notifyDataSetChanged();
                fetchMainPersons();

                return false;
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the keyboard from opening whenever the screen starts or returns; views are only
        // bound when internet was available in onCreate.
        if (searchText != null) {
            searchText.clearFocus();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload. It reruns initialize(), which
        // rebuilds the list and the adapter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initialize();
        }
    }

    /**
     * Posts the surname id and the typed name, then appends every returned match to the shared
     * list. On an error flag, a parse failure or a network error, it shows a fixed not-found
     * message in the no-data panel instead.
     */
    public void searchData(final String searchname) {
        //creating a string request to send request to the url
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SEARCHMAINPERSON,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The array is read before the error flag. A reply that lacks
                            // "mainperson" therefore lands in the catch block, even if its error
                            // flag is true.
                            JSONArray persons = obj.getJSONArray("mainperson");

                            boolean error = obj.getBoolean("error");
                            if (!error) {
                                // The adapter is notified, and the refresh indicator stopped, once
                                // per item. For example, three matches give three notifications;
                                // zero matches with error false leave the list empty and no panel
                                // shown.
                                for (int i = 0; i < persons.length(); i++) {
                                    JSONObject personObject = persons.getJSONObject(i);

                                    AllMainPersonModel person = new AllMainPersonModel();
                                    person.setmId(personObject.getString("id"));
                                    person.setmSurnameId(personObject.getString("surnameid"));
                                    person.setmName(personObject.getString("name"));
                                    person.setmMobile(personObject.getString("mobile"));
                                    person.setmBusiness(personObject.getString("business"));
                                    person.setmProfile(personObject.getString("profile"));
                                    person.setmAge(personObject.getString("age"));
                                    person.setmBlood_Group(personObject.getString("blood_group"));
                                    person.setmCAddress(personObject.getString("current_address"));
                                    person.setmCCity(personObject.getString("current_city"));
                                    person.setmCCountry(personObject.getString("current_country"));
                                    person.setmCount(personObject.getString("count"));

                                    //adding the person to list
                                    lstHomemenu.add(person);
                                    homemenuAdapter.notifyDataSetChanged();
                                    swipeRefreshLayout.setRefreshing(false);

                                }


                            } else {
                                progressBar.setVisibility(View.GONE);
                                txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (final JSONException e) {
                            // Malformed JSON or a missing key in any item ends the loop early.
                            // Items added before the failure stay in the list.
                            e.printStackTrace();
                            txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a timeout or an HTTP error status, is
                        // reported with the same short toast, and the not-found panel is shown.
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
                // Hashtable throws NullPointerException on null values, so surnameId and
                // searchname must be non-null when Volley builds the request body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("surnameid", surnameId);
                params.put("searchname", searchname);
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Posts the surname id and fills the shared list with every member returned. It is called from
     * initialize() and from the search-close listener, and always appends to whatever the list
     * currently holds.
     */
    public void fetchMainPersons() {
        //creating a string request to send request to the url
        progressBar.setVisibility(View.VISIBLE);
        // The banner and search box stay hidden while the request is in flight, so the user cannot
        // search against a half-loaded list.
        bannerAdLayout.setVisibility(View.GONE);
        serachLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_MAINPERSON,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        llNoData.setVisibility(View.GONE);
                        bannerAdLayout.setVisibility(View.GONE);
                        // The search box is shown as soon as any reply arrives. The error-flag and
                        // parse-failure branches below hide it again.
                        serachLayout.setVisibility(View.VISIBLE);

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray persons = obj.getJSONArray("mainperson");

                            boolean error = obj.getBoolean("error");
                            if (!error) {
                                for (int i = 0; i < persons.length(); i++) {
                                    JSONObject personObject = persons.getJSONObject(i);

                                    AllMainPersonModel person = new AllMainPersonModel();
                                    person.setmId(personObject.getString("id"));
                                    person.setmSurnameId(personObject.getString("surnameid"));
                                    person.setmName(personObject.getString("name"));
                                    person.setmMobile(personObject.getString("mobile"));
                                    person.setmBusiness(personObject.getString("business"));
                                    person.setmProfile(personObject.getString("profile"));
                                    person.setmAge(personObject.getString("age"));
                                    person.setmBlood_Group(personObject.getString("blood_group"));
                                    person.setmCAddress(personObject.getString("current_address"));
                                    person.setmCCity(personObject.getString("current_city"));
                                    person.setmCCountry(personObject.getString("current_country"));
                                    person.setmCount(personObject.getString("count"));
                                    //adding the person to list
                                    lstHomemenu.add(person);
                                    // The adapter is notified once per appended person rather than
                                    // once after the loop.
                                    homemenuAdapter.notifyDataSetChanged();

                                    // A banner request is queued once per person. For example,
                                    // four members send four banner requests, and each reply
                                    // overwrites the banner fields and reloads the image. An empty
                                    // array sends none, and the banner stays hidden.
                                    LoadBannerAds();
                                }
                            } else {
                                serachLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (final JSONException e) {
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
                        homemenuAdapter.notifyDataSetChanged();
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("surnameid", surnameId);
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }



    //Banner Ad Section
    private void LoadBannerAds() {
        // Kept hidden until a banner reply arrives, so no stale image shows while the request is
        // pending.
        bannerAdLayout.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response) {
                        // The layout is shown before parsing; an error flag of true, a parse
                        // failure or a network error hides it again.
                        bannerAdLayout.setVisibility(View.VISIBLE);

                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray banners = obj.getJSONArray("bannerAds");

                            boolean error = obj.getBoolean("error");
                            if (!error) {
                                // Each entry overwrites the same fields, so only the last entry is
                                // kept. For example, two banners leave the second banner's values.
                                // An empty array leaves the earlier values untouched.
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
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // Skips the image load once the activity is finishing, since the reply can
                        // arrive after the user has left. The load still runs after an error flag
                        // or parse failure, using whatever bPhoto already holds.
                        if (!isFinishing()){
                            Glide.with(AllMainPersonActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        // Both callbacks return false, so Glide keeps its default
                                        // handling of placing the result or error into bannerAds.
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
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The banner request is a POST with no form fields, so the same banners come back
                // whichever surname is shown.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
