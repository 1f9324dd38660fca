/*
 * Shows one surname's main persons as a scrolling single-column list loaded page by page from the
 * server, with search, pull-to-refresh, a retry button and a tappable banner advert. The surname
 * id, name and count arrive as intent extras, and a count of "0" shows only an empty placeholder.
 * List loads go through fetchMainPersonPage and searchData, which post JSON through DataRequest
 * and fill the static lstHomemenu that the adapter displays. Paging state lives in the static
 * Utils.PAGE_NUMBER, PAGE_SIZE and LOADING_MORE fields together with the isPaginating flag.
 * Refresh, retry, closing the search and an OK result from the details screen all reset the page
 * counter to 1, clear the list and fetch again.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.adapter.AllUserListAdapter;
import com.dorvador.parivar.model.UserDataModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.Constant;
import com.dorvador.parivar.util.DataRequest;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list load clears or appends to lstHomemenu and then notifies homemenuAdapter, so the
 * adapter and the loaders must keep working on the same list instance.
 */
public class AllUserListActivity extends AnimationActivity {

    /**
     * Set by LoadBannerAds from the banner response and read by the banner click handler; they
     * stay null until a response with at least one banner has been parsed.
     */
    String bPhoto, bDescription, binst_link, bfb_link, bmobile;
    /**
     * Read from the intent once in onCreate; surnameId is sent with every list and search request,
     * and count decides whether any loading is set up at all.
     */
    private String surnameId, surname, count;
    GridLayoutManager manager;
    RecyclerView rvHomeList;
    ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it with a new
     * list before building the adapter, which receives this reference.
     */
    public static ArrayList<UserDataModel> lstHomemenu;
    AllUserListAdapter homemenuAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llNoData;
    Button btnRetry;
    TextView txtNoVideo, txtTitle;
    ImageView backButton, bannerAds;
    RelativeLayout bannerAdLayout, noAddMainperson, fab, relativeLayoutAdd, serachLayout;
    SearchView searchText;
    Animation fabOpen;
    /**
     * Gates scroll paging: it starts false, every fetchMainPersonPage response sets it true, and
     * the scroll listener clears it before asking for a page, so at most one scroll-triggered page
     * request is pending at a time; search responses leave it unchanged.
     */
    boolean isPaginating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_main_person);

        surnameId = getIntent().getStringExtra("surnameid");
        surname = getIntent().getStringExtra("surname");
        count = getIntent().getStringExtra("count");

        // When checkInternet is false nothing is bound and no listener is set, so every view field
        // stays null; onStart checks for this.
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
            searchText = findViewById(R.id.searchText);
            serachLayout = findViewById(R.id.serachLayout);
            fab = findViewById(R.id.fab);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            // The title is the surname followed by a fixed Gujarati word.
            txtTitle.setText(surname + " પરિવાર");

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);

            searchText.setQuery("", false);
            txtNoVideo.setText(R.string.retrydata);

            // With a count of "0" no adapter, listener or request is created; only the placeholder
            // is shown and the list, advert and search areas are hidden.
            if (count.equals("0")) {
                noAddMainperson.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                bannerAdLayout.setVisibility(View.GONE);
                serachLayout.setVisibility(View.GONE);
            } else {

                BannerAds.ShowBannerAds(AllUserListActivity.this, relativeLayoutAdd);

                // The list is created before the adapter because the adapter is given this exact
                // reference and is notified after each change to it.
                lstHomemenu = new ArrayList<>();
                // A grid with one span works as a plain vertical list; the decoration added below
                // gets 1 span and 2 px spacing with edges, so each row gets 2 px left and right, 2
                // px below, and the first row 2 px above.
                manager = new GridLayoutManager(this, 1);
                rvHomeList.setLayoutManager(manager);
                homemenuAdapter = new AllUserListAdapter(this, lstHomemenu);
                rvHomeList.setAdapter(homemenuAdapter);
                rvHomeList.addItemDecoration(new GridSpacingItemDecoration(1, 2, true));
                // Refresh color
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                        getResources().getColor(android.R.color.holo_red_dark),
                        getResources().getColor(android.R.color.holo_blue_dark),
                        getResources().getColor(android.R.color.holo_orange_dark));

                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once; the progress bar shown by
                        // fetchMainPersonPage marks the load instead.
                        swipeRefreshLayout.setRefreshing(false);
                        llNoData.setVisibility(View.GONE);
                        // Clearing the list and resetting the page before the request makes page 1
                        // replace the rows rather than append to them; a page still in flight is
                        // cancelled, so that it is not appended to the new list.
                        VolleySingleton.getInstance(AllUserListActivity.this).getRequestQueue().cancelAll(AllUserListActivity.this);
                        lstHomemenu.clear();
                        Utils.PAGE_NUMBER = 1;
                        // Passing false clears the search text without submitting it, so
                        // onQueryTextSubmit is not called.
                        searchText.setQuery("", false);
                        fetchMainPersonPage();
                    }
                });
                // Push down animation scale for retry button
                PushDownAnim.setPushDownAnimTo(btnRetry)
                        .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                        .setDurationPush(50L)
                        .setDurationRelease(125L)
                        .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                llNoData.setVisibility(View.GONE);
                                // Same reset as pull-to-refresh: drop pending requests tagged with
                                // this activity, empty the list and reload from page 1.
                                VolleySingleton.getInstance(AllUserListActivity.this).getRequestQueue().cancelAll(AllUserListActivity.this);
                                lstHomemenu.clear();
                                Utils.PAGE_NUMBER = 1;
                                searchText.setQuery("", false);
                                fetchMainPersonPage();
                            }
                        });
                // Push down animation scale for banner ads button
                PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                        .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                        .setDurationPush(50L)
                        .setDurationRelease(125L)
                        .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The interstitial is requested first, then the advert screen
                                // opens with whatever banner fields LoadBannerAds last stored.
                                PopUpAds.ShowInterstitialAds(AllUserListActivity.this);
                                Intent in = new Intent(AllUserListActivity.this, ViewAdvertiseActivity.class);
                                in.putExtra("image_url", bPhoto);
                                in.putExtra("mobile", bmobile);
                                in.putExtra("dec", bDescription);
                                in.putExtra("insta_link", binst_link);
                                in.putExtra("fb_link", bfb_link);
                                in.putExtra("type", "Banner");
                                startActivity(in);
                            }
                        });

                // search main person list
                searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Moves the shared page counter far from 1 so fetchMainPersonPage's first-page
                        // rules (recording the page size, showing the no-data panel) do not apply
                        // while search results are shown. Closing the search or refreshing puts it
                        // back to 1.
                        Utils.PAGE_NUMBER = 100000000;
                        // The retry panel is hidden because search results, or a search-specific
                        // message, take its place.
                        llNoData.setVisibility(View.GONE);
                        lstHomemenu.clear();
                        searchData(query);
                        // Returning false leaves SearchView's own submit handling in place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Typing alone does not filter; only a submitted query starts a search.
                        return false;
                    }
                });

                searchText.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Closing the search drops the search results and reloads the full list
                        // from page 1.
                        Utils.PAGE_NUMBER = 1;
                        llNoData.setVisibility(View.GONE);
                        lstHomemenu.clear();
                        searchText.setQuery("", false);
                        fetchMainPersonPage();
                        // Returning false lets SearchView carry out its default close behaviour.
                        return false;
                    }
                });

                // move to top and scroll list
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh RecyclerView.State is passed because the call only needs a
                        // target position, here the top row.
                        rvHomeList.getLayoutManager().smoothScrollToPosition(rvHomeList, new RecyclerView.State(), 0);
                    }
                });

                // Initialize the Animations
                fabOpen = AnimationUtils.loadAnimation(this, R.anim.fab_open);

                // Each tapped row's fields are passed on as string extras; request code 1 is the
                // one onActivityResult checks for.
                homemenuAdapter.setOnClickListener(new AllUserListAdapter.ItemclickListener() {
                    @Override
                    public void onItemClick(String id, String surnameid, String name, String mobile, String business, String profile, String age, String blood_group, String caddress, String ccity, String ccountry, String count) {

                        Intent intent = new Intent(AllUserListActivity.this, FamilyDetailsActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("surnameid", surnameid);
                        intent.putExtra("name", name);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("business", business);
                        intent.putExtra("profile", profile);
                        intent.putExtra("age", age);
                        intent.putExtra("blood_group", blood_group);
                        intent.putExtra("caddress", caddress);
                        intent.putExtra("ccity", ccity);
                        intent.putExtra("ccountry", ccountry);
                        intent.putExtra("count", count);
                        startActivityForResult(intent, 1);
                    }
                });

                rvHomeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The jump-to-top button appears once the first visible row index passes
                        // 5, that is, when row 6 or a later one is at the top; scrolling back to
                        // row 5 or above hides it again.
                        if (manager.findFirstVisibleItemPosition() > 5) {
                            // The open animation runs once, when the button appears.
                            if (fab.getVisibility() != View.VISIBLE) {
                                fab.setVisibility(View.VISIBLE);
                                fab.startAnimation(fabOpen);
                            }
                        } else {
                            // clearAnimation stops a running open animation so that the button is
                            // hidden at once.
                            fab.setVisibility(View.INVISIBLE);
                            fab.clearAnimation();
                        }

                        // Fires when the last row is fully on screen and a page response has been
                        // received since the last request. Example: with 20 rows, row 19 fully
                        // visible asks for page 2 if LOADING_MORE is true. Clearing isPaginating
                        // first stops further scroll events from repeating the request before the
                        // answer arrives; when LOADING_MORE is false, scrolling stays inert until
                        // a later load sets isPaginating again.
                        if (manager.findLastCompletelyVisibleItemPosition() == homemenuAdapter.getItemCount() - 1 && isPaginating) {
                            isPaginating = false;
                            if (Utils.LOADING_MORE) {
                                Utils.PAGE_NUMBER++;
                                fetchMainPersonPage();
                            }

                        }
                    }
                });

                // The counter is a static shared field and may still hold a value from an earlier
                // screen, so it is reset before the first page is requested.
                Utils.PAGE_NUMBER = 1;

                // The banner request and the first list page are queued together, and either may
                // answer first.
                LoadBannerAds();
                fetchMainPersonPage();
            }

            // The back button is wired outside the count check, so it also works on the empty
            // placeholder screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // views are only bound when internet was available in onCreate
        if (searchText != null) {
            // Clearing focus keeps the search box from taking the keyboard when the screen becomes
            // visible again.
            searchText.clearFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the details screen started with code 1 triggers a reload; any
        // other result keeps the list as it is.
        if (requestCode == (1)) {
            if (resultCode == (RESULT_OK)) {
                Utils.PAGE_NUMBER = 1;
                // Without a connection the counter is still reset to 1, but the list keeps its
                // current rows.
                if (checkInternet()) {
                    lstHomemenu.clear();
                    searchText.setQuery("", false);
                    fetchMainPersonPage();
                }
            }
        }
    }

    /**
     * Posts the surname id and the entered name to the search endpoint and shows the response as
     * the whole list; it leaves the page counter and the paging flags unchanged.
     */
    public void searchData(final String searchname) {
        try {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject sendobj = new JSONObject();
            sendobj.put("surnameid", surnameId);
            sendobj.put("searchname", searchname);

            DataRequest request = new DataRequest(this);
            request.execute(Constant.ALL_MAIN_PERSON_SEARCH_LIST, sendobj.toString(), new DataRequest.CallBack() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(String result) {
                    // Clearing again in the response makes the search rows the list's entire
                    // content even if a page response added rows after the query was submitted.
                    lstHomemenu.clear();
                    boolean isSuccess = false;
                    try {
                        // Rows are parsed with Gson from the all_main_user_search_data array only
                        // when DataRequest finds no error and reports success.
                        if (!DataRequest.hasError(AllUserListActivity.this, result, false)) {
                            JSONObject webresult = DataRequest.getJObjWebdata(result);
                            isSuccess = DataRequest.checkSuccess(result);
                            if (isSuccess) {
                                Gson gson = new Gson();
                                Type listUserType = new TypeToken<ArrayList<UserDataModel>>() {
                                }.getType();
                                List<UserDataModel> userDataModelArrayList = gson.fromJson(webresult.getJSONArray("all_main_user_search_data").toString(), listUserType);
                                lstHomemenu.addAll(userDataModelArrayList);
                                homemenuAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or a bad array is only logged; if checkSuccess had already
                        // returned true, isSuccess stays true and the no-data message is not
                        // shown.
                        e.printStackTrace();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // A failed or missing answer shows the no-data panel with a search-specific
                    // message, while a successful empty array just leaves the list empty.
                    if (result == null || !isSuccess) {
                        lstHomemenu.clear();
                        llNoData.setVisibility(View.VISIBLE);
                        txtNoVideo.setText("સર્ચ કરેલું નામ મળ્યું નહીં.");
                    }

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //get main person list
    public void fetchMainPersonPage() {

        try {
            // The progress bar stays visible until the response arrives, whether or not the
            // request succeeded.
            progressBar.setVisibility(View.VISIBLE);

            JSONObject sendobj = new JSONObject();
            sendobj.put("surnameid", surnameId);
            sendobj.put("page_number", Utils.PAGE_NUMBER);

            DataRequest request = new DataRequest(this);
            request.execute(Constant.ALL_MAIN_PERSON_LIST, sendobj.toString(), new DataRequest.CallBack() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(String result) {
                    boolean isSuccess = false;
                    try {
                        if (!DataRequest.hasError(AllUserListActivity.this, result, false)) {
                            JSONObject webresult = DataRequest.getJObjWebdata(result);
                            isSuccess = DataRequest.checkSuccess(result);
                            if (isSuccess) {
                                Gson gson = new Gson();
                                Type listUserType = new TypeToken<ArrayList<UserDataModel>>() {
                                }.getType();
                                // Rows come from the all_main_user_data array; any parse failure
                                // drops to the catch below with isSuccess already true.
                                List<UserDataModel> userDataModelArrayList = gson.fromJson(webresult.getJSONArray("all_main_user_data").toString(), listUserType);

                                // The first page's row count becomes the expected page size, and
                                // any later page of a different size turns paging off. Example:
                                // page 1 returns 20 rows and page 4 returns 7, so LOADING_MORE
                                // becomes false and scrolling requests nothing more. A last page
                                // of exactly 20 rows leaves paging on, so one more request follows
                                // when the end is reached.
                                if (Utils.PAGE_NUMBER == 1) {
                                    Utils.PAGE_SIZE = userDataModelArrayList.size();
                                }

                                if (Utils.PAGE_SIZE != userDataModelArrayList.size()) {
                                    Utils.LOADING_MORE = false;
                                } else {
                                    Utils.LOADING_MORE = true;
                                }

                                if (userDataModelArrayList != null) {
                                    lstHomemenu.addAll(userDataModelArrayList);
                                    homemenuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // Scroll paging is re-armed after every response, failed ones included.
                    isPaginating = true;
                    // The no-data panel appears only when the first page fails; a failed later
                    // page leaves the rows already shown, and the counter goes back so that the
                    // next scroll to the end asks for that page again.
                    if ((result == null && Utils.PAGE_NUMBER == 1) || (!isSuccess && Utils.PAGE_NUMBER == 1)) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else if (!isSuccess) {
                        // Example: page 3 fails, so the counter goes back to 2; the next scroll to
                        // the end increments it to 3 and asks for that page again, while
                        // LOADING_MORE keeps its last value.
                        Utils.PAGE_NUMBER--;
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // For set display Advertise banner image
    private void LoadBannerAds() {

        // The advert area stays hidden until a response arrives, so it never shows when the
        // request fails.
        bannerAdLayout.setVisibility(View.GONE);
        // Posted on the shared Volley queue with no tag, and without the DataRequest helpers used
        // for the list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The layout is shown before parsing and hidden again when the server
                        // reports an error, the answer cannot be parsed or the request fails.
                        bannerAdLayout.setVisibility(View.VISIBLE);

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray banners = obj.getJSONArray("bannerAds");
                            // The banner array is read before the error flag, so an answer without
                            // bannerAds throws and hides the layout even when error is true.
                            boolean error = obj.getBoolean("error");

                            if (!error) {
                                // Each pass overwrites the same fields, so only the last banner's
                                // values remain; an empty array keeps the earlier values, which
                                // are null at first.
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
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // Glide is skipped when the activity is finishing; otherwise it runs even
                        // after the error branch, loading bPhoto into the hidden view.
                        if (!isFinishing()) {
                            // Load the banner image with Glide
                            Glide.with(AllUserListActivity.this).load(bPhoto).thumbnail(0.5f).listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            }).skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerAds);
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
                // An empty map means the POST carries no form fields.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    // Code for adapter item spacing
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This is the item's adapter position, so spacing follows its place in the data rather
            // than its current place on screen.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Integer arithmetic: with spanCount 3 and spacing 10, column 1 gets left 10 -
                // 10/3 = 7 and right 20/3 = 6.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges, only the first row gets top spacing while every row gets bottom
                // spacing, so the gap between rows equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get no inset: with spanCount 2 and spacing 10,
                // column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets top spacing and none gets bottom spacing, so the
                // gaps fall only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
