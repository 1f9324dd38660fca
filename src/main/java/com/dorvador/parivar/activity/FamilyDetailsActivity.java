/*
 * Shows one family's main member, taken from the launching intent's extras, and below it a list of
 * that member's sub-members fetched from the server with a form-encoded Volley POST keyed by the
 * member id. initialize binds the views, fills the header and picks the owner or visitor layout by
 * comparing the logged-in user's id with that member id. It then starts fechSubUser, whose reply
 * fills the shared list the adapter reads. The same method is run again by pull-to-refresh, the
 * retry button and a successful add-member result. Header buttons copy, dial or message the
 * member's number, open the photo in a dialog, or open the add-member and edit-profile screens.
 */
package com.dorvador.parivar.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.adapter.AllSubUserAdapter;
import com.dorvador.parivar.model.AllSubUserModel;
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.SharedPrefManager;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AnimationActivity, whose checkInternet() gates every load; this class only acts on its
 * boolean result.
 */
public class FamilyDetailsActivity extends AnimationActivity{
    /**
     * Filled once in onCreate from intent extras and never re-read, so a reload redraws the same
     * header. sid is both the id compared with the logged-in user and the "mid" sent to the
     * server. memberCount holds the count from the last element parsed.
     */
    String sid, sname, smobile, sbusiness, sprofilephoto, memberCount, ssurname;
    String sage, sblood_group, scaddress, sccity, sccountry, scount;
    TextView tvName, tvMobile, tvBusiness, tvAge, tvCount, tvBloodGroup, tvCurrentAddress, tvCurrentCity, tvCurrentCountry, txtNoVideo, txtTitle;
    ImageView profilePhoto;
    ProgressBar progressBar, progressBar1;
    ImageView btnCall, btnCopy, btnWhatsapp;
    ImageView backButton;
    LinearLayout buttonLayout, editLayout, llNoData;
    RelativeLayout addmemberlayout, noAddMainperson, editaccount, relativeLayoutAdd;
    SwipeRefreshLayout swipeRefreshLayout;
    StaggeredGridLayoutManager layoutManager;
    private AllSubUserAdapter homemenuAdapter;
    /**
     * Replaced with a new list on every initialize run; the adapter built right after wraps that
     * same list, so fechSubUser's add calls followed by notifyDataSetChanged become visible rows.
     */
    public static ArrayList<AllSubUserModel> lstHomemenu;
    RecyclerView rvMainlist;
    Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_details);
        // getStringExtra returns null for a missing key; those nulls reach setText, which shows
        // empty text, and Glide's load.
        sid = getIntent().getStringExtra("id");
        sname = getIntent().getStringExtra("name");
        ssurname = getIntent().getStringExtra("surnameid");
        smobile = getIntent().getStringExtra("mobile");
        sbusiness = getIntent().getStringExtra("business");
        sprofilephoto = getIntent().getStringExtra("profile");
        sage = getIntent().getStringExtra("age");
        sblood_group = getIntent().getStringExtra("blood_group");
        scaddress = getIntent().getStringExtra("caddress");
        sccity = getIntent().getStringExtra("ccity");
        sccountry = getIntent().getStringExtra("ccountry");
        scount = getIntent().getStringExtra("count");
        // Offline at creation, no view is bound and no listener is set, so the screen stays as the
        // inflated layout until the activity is recreated.
        if (checkInternet()) {
            initialize();
        }

    }

    /**
     * Can run many times on the same activity. Each run rebinds views, redraws the header, creates
     * a new list and adapter, starts a new request, and sets the click and refresh listeners
     * again. setOnClickListener and setOnRefreshListener replace earlier listeners instead of
     * adding more. The internet check is repeated here because the refresh, retry and result paths
     * call this method directly.
     */
    private void initialize() {
        if (checkInternet()) {
            buttonLayout = findViewById(R.id.buttonLayout);
            editLayout = findViewById(R.id.editLayout);
            addmemberlayout = findViewById(R.id.addmemberlayout);
            editaccount = findViewById(R.id.editaccount);
            txtTitle = findViewById(R.id.txtTitle);
            tvBloodGroup = findViewById(R.id.tvBloodGroup);
            profilePhoto = findViewById(R.id.profilePhoto);
            tvName = findViewById(R.id.tvName);
            tvMobile = findViewById(R.id.tvMobile);
            tvBusiness = findViewById(R.id.tvBusiness);
            tvAge = findViewById(R.id.tvAge);
            tvCount = findViewById(R.id.tvSabhyo);
            tvCurrentAddress = findViewById(R.id.tvCurrentAddress);
            tvCurrentCity = findViewById(R.id.tvCurrentCity);
            tvCurrentCountry = findViewById(R.id.tvCurrentCountry);
            txtNoVideo = findViewById(R.id.txtNoVideo);
            noAddMainperson = findViewById(R.id.noAddMainperson);

            backButton = findViewById(R.id.backButton);

            btnCopy = findViewById(R.id.btnCopy);
            btnCall = findViewById(R.id.btnCall);
            btnWhatsapp = findViewById(R.id.btnWhatsapp);

            swipeRefreshLayout = findViewById(R.id.swipe);
            rvMainlist = findViewById(R.id.rvMainlist);
            llNoData = findViewById(R.id.llNoData);
            btnRetry = findViewById(R.id.btnRetry);
            progressBar = findViewById(R.id.progressBar);
            progressBar1 = findViewById(R.id.progressBar1);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            // Each bar gets its own ThreeBounce because an Android drawable holds a single
            // callback, so sharing one would let only one bar animate.
            ThreeBounce threeBounce = new ThreeBounce();
            ThreeBounce threeBounce1 = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar1.setIndeterminateDrawable(threeBounce1);
            progressBar.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);

            // Loads the header photo from the URL extra. skipMemoryCache forces the image to come
            // from disk or network, so an updated photo at the same URL can show after a reload.
            // progressBar1 is the photo's spinner and is hidden only by the listener below.
            Glide.with(this) // Context
                    .load(sprofilephoto) // Image Path
                    .thumbnail(0.5f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling; progressBar1 stays visible because only onResourceReady
                            // hides it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false after hiding the spinner still lets Glide put the
                            // drawable into profilePhoto.
                            progressBar1.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilePhoto); //My Image View

            tvName.setText(sname);
            tvMobile.setText(smobile);
            tvBusiness.setText(sbusiness);
            tvAge.setText(sage);
            tvBloodGroup.setText(sblood_group);
            tvCount.setText(scount);
            tvCurrentAddress.setText(scaddress);
            tvCurrentCity.setText(sccity);
            tvCurrentCountry.setText(sccountry);

            // Owner check: when the logged-in user is this main member, the edit and add-member
            // controls show and the call, copy and message buttons are hidden; visitors get the
            // reverse.
            if (SharedPrefManager.getInstance(getApplicationContext()).getUser().getId().equals(sid)) {
                txtTitle.setText("તમારું કુટુંબ");
                editLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                addmemberlayout.setVisibility(View.VISIBLE);
            } else {
                txtTitle.setText("મુખ્ય સભ્ય");
                editLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                addmemberlayout.setVisibility(View.GONE);
            }

            // Clears any "no members" view left by an earlier run before the new request decides
            // again.
            noAddMainperson.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            lstHomemenu = new ArrayList<>();
            // Starting the request before the adapter exists is fine: Volley posts its reply to
            // the main thread, so the callback runs only after this method returns and
            // homemenuAdapter is set.
            fechSubUser();
            BannerAds.ShowBannerAds(FamilyDetailsActivity.this, relativeLayoutAdd);
            homemenuAdapter = new AllSubUserAdapter(FamilyDetailsActivity.this, lstHomemenu);
            rvMainlist.setHasFixedSize(true);
            // One span in vertical orientation gives a single-column list.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            rvMainlist.setLayoutManager(layoutManager);
            rvMainlist.setAdapter(homemenuAdapter);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                    getResources().getColor(android.R.color.holo_red_dark),
                    getResources().getColor(android.R.color.holo_blue_dark),
                    getResources().getColor(android.R.color.holo_orange_dark));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The rows are cleared before reloading so that old members do not stay on
                    // screen while initialize rebinds everything and fetches again; offline, the
                    // retry view shows instead.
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
            // Unlike refresh, an offline retry does nothing further, so llNoData stays visible and
            // the list stays empty until a retry runs while online.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lstHomemenu.clear();
                    homemenuAdapter.notifyDataSetChanged();

                    if(checkInternet()){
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

            PushDownAnim.setPushDownAnimTo(btnCopy)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the number with the fixed +91 prefix; a mobile extra of
                            // "12345" becomes "+9112345".
                            clipboard.setText("+91" + smobile);
                            Toasty.success(getApplicationContext(), "નંબર કોપી કર્યો", Toast.LENGTH_SHORT).show();

                        }
                    });

            PushDownAnim.setPushDownAnimTo(btnCall)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in; no call
                            // is placed, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + "+91" + smobile));
                            startActivity(intent);
                        }
                    });
            PushDownAnim.setPushDownAnimTo(profilePhoto)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The interstitial request comes before the dialog is built, so both
                            // are triggered by the same tap.
                            PopUpAds.ShowInterstitialAds(FamilyDetailsActivity.this);
                            ViewGroup viewGroup = v.findViewById(android.R.id.content);
                            // Inflated with attachToRoot false, so the dialog's setView, not the
                            // parent, attaches the view.
                            View dialogView = LayoutInflater.from(FamilyDetailsActivity.this).inflate(R.layout.full_screen_image_show, viewGroup, false);
                            TextView txtName = dialogView.findViewById(R.id.name);
                            ImageView imgShow = dialogView.findViewById(R.id.imgShow);
                            ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                            AlertDialog.Builder builder = new AlertDialog.Builder(FamilyDetailsActivity.this);
                            builder.setView(dialogView);

                            final AlertDialog alertDialog = builder.create();
                            // A transparent window background leaves only the inflated layout
                            // visible. The animation style is set before show() so it applies to
                            // the opening transition.
                            alertDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                            txtName.setText(sname);
                            // A timestamp signature gives each open a new cache key, so no earlier
                            // cached copy matches and the image is fetched again even though
                            // DiskCacheStrategy.ALL writes to disk. The application context ties
                            // the load to the app's lifecycle, not this activity's.
                            Glide.with(getApplicationContext())
                                    .load(sprofilephoto)
                                    .thumbnail(0.5f)
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgShow);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // cancel() closes the dialog the same way back or an outside
                                    // tap does, which setCancelable(true) allows.
                                    alertDialog.cancel();
                                }
                            });
                        }
                    });

            PushDownAnim.setPushDownAnimTo(btnWhatsapp)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = null;
                            UserModel user = SharedPrefManager.getInstance(getApplicationContext()).getUser();
                            // The greeting uses the logged-in user's name from shared preferences
                            // and this member's name.
                            String text = "કેમ છો " + sname + "\n" + "હું " + user.getName() + " ગામ ત્રંબકપુર. \n" + "તમારો નંબર આપડા ગામની એપ્લિકેશન માંથી મળ્યો."; // Your message to send.
                            try {
                                // URLEncoder applies form encoding, so spaces become "+" and the
                                // newline becomes "%0A" in the text parameter. The phone parameter
                                // carries the same +91 prefix used for calls and copies.
                                url = "https://api.whatsapp.com/send?phone=" + "+91" + smobile + "&text=" + URLEncoder.encode(text, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Intent ii = new Intent(Intent.ACTION_VIEW);
                            // setPackage limits the view intent to that one app instead of letting
                            // the system offer a browser chooser.
                            ii.setPackage("com.whatsapp");
                            ii.setData(Uri.parse(url));
                            startActivity(ii);
                        }
                    });

            PushDownAnim.setPushDownAnimTo(addmemberlayout)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopUpAds.ShowInterstitialAds(FamilyDetailsActivity.this);
                            // Passes the surname id, the main member id as "mid" and the mobile
                            // number to the registration screen. Request code 1 makes
                            // onActivityResult reload this screen when it returns RESULT_OK.
                            Intent intent = new Intent(getApplicationContext(), SubUserRegisterActivity.class);
                            intent.putExtra("surnameid", ssurname);
                            intent.putExtra("mid", sid);
                            intent.putExtra("mobile", smobile);
                            startActivityForResult(intent, 1);
                        }
                    });

            PushDownAnim.setPushDownAnimTo(editaccount)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopUpAds.ShowInterstitialAds(FamilyDetailsActivity.this);
                            // The "check" extra tells the profile screen where it was opened from.
                            // Request code 2 makes a successful edit close this screen too.
                            Intent intent = new Intent(FamilyDetailsActivity.this, UserProfileActivity.class);
                            intent.putExtra("check", "FamilyScreen");
                            intent.putExtra("age", sage);
                            startActivityForResult(intent, 2);
                        }
                    });
        }
    }
    /**
     * Code 1 (add member) with RESULT_OK re-runs initialize so the new sub-member is fetched. Code
     * 2 (profile edit) with RESULT_OK passes result=1 back to whoever opened this screen and
     * finishes, so the caller can refresh the changed profile. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                initialize();
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("result", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Posts the main member id and turns each element of the "subuser" array into a row in
     * lstHomemenu. The count label is updated from the reply, and the list, the "no members" view
     * and the retry view are switched depending on the branch taken. Callers must have run
     * initialize first, since this uses the views, list and adapter it sets up.
     */
    public void fechSubUser() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_ALLSUBUSERLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // llNoData is hidden first so that a successful reply after a failed
                        // attempt removes the retry view; every reply ends a pull-to-refresh.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        llNoData.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The array is read before the error flag, so a reply without
                            // "subuser" throws and goes to the catch branch, even when error is
                            // true.
                            JSONArray usersArray = obj.getJSONArray("subuser");
                            if (!obj.getBoolean("error")) {
                                for (int i = 0; i < usersArray.length(); i++) {
                                    // Every key below is read with getString, which throws if the
                                    // key is absent; one bad element stops the loop, and rows
                                    // already added stay in the list.
                                    JSONObject subUserObject = usersArray.getJSONObject(i);
                                    AllSubUserModel allsubusermodel = new AllSubUserModel();
                                    allsubusermodel.setSbId(subUserObject.getString("id"));
                                    allsubusermodel.setSbmId(subUserObject.getString("mid"));
                                    allsubusermodel.setSbName(subUserObject.getString("name"));
                                    allsubusermodel.setSbMobile(subUserObject.getString("mobile"));
                                    allsubusermodel.setSbProfile(subUserObject.getString("profile"));
                                    allsubusermodel.setSbAge(subUserObject.getString("age"));
                                    allsubusermodel.setSbBlood_Group(subUserObject.getString("blood_group"));
                                    allsubusermodel.setSbGender(subUserObject.getString("gender"));
                                    allsubusermodel.setSbRelation(subUserObject.getString("relation"));
                                    allsubusermodel.setSbMerried_Status(subUserObject.getString("merried_status"));
                                    allsubusermodel.setSbBusiness(subUserObject.getString("business"));
                                    allsubusermodel.setSbCCity(subUserObject.getString("current_city"));
                                    allsubusermodel.setSbCCountry(subUserObject.getString("current_country"));
                                    allsubusermodel.setsStatus(subUserObject.getString("status"));
                                    // Each element carries the count, so the label ends up showing
                                    // the value from the last element processed.
                                    memberCount = subUserObject.getString("count");
                                    tvCount.setText(memberCount);
                                    UserModel user = SharedPrefManager.getInstance(getApplicationContext()).getUser();
                                    // A plain string compare: only the exact text "0" takes this
                                    // branch.
                                    if (memberCount.equals("0")) {
                                        // When the owner views their own family with a zero count,
                                        // rows are still added and the label shows countA.
                                        if (user.getId().equals(subUserObject.getString("mid"))) {
                                            noAddMainperson.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            tvCount.setText(subUserObject.getString("countA"));
                                            lstHomemenu.add(allsubusermodel);
                                            homemenuAdapter.notifyDataSetChanged();
                                            swipeRefreshLayout.setRefreshing(false);
                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                            llNoData.setVisibility(View.GONE);
                                        } else {
                                            // When a visitor sees a zero count, the list area is
                                            // hidden and the "no members" view is shown. The
                                            // element is not added, but the loop goes on over the
                                            // rest.
                                            noAddMainperson.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            swipeRefreshLayout.setRefreshing(false);
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                            llNoData.setVisibility(View.GONE);
                                        }

                                    } else {
                                        if (user.getId().equals(subUserObject.getString("mid"))) {
                                            // The owner sees countA whenever it differs from
                                            // count: count "3" and countA "5" shows 5. Every row
                                            // is added whatever its status.
                                            if (subUserObject.getString("count").equals(subUserObject.getString("countA"))) {
                                                tvCount.setText(memberCount);
                                            } else {
                                                tvCount.setText(subUserObject.getString("countA"));
                                            }
                                            lstHomemenu.add(allsubusermodel);
                                            homemenuAdapter.notifyDataSetChanged();
                                            swipeRefreshLayout.setRefreshing(false);
                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // Visitors only get rows whose status is exactly "1";
                                            // other rows are skipped and the label shows count.
                                            if (subUserObject.getString("status").equals("1")) {
                                                tvCount.setText(memberCount);
                                                lstHomemenu.add(allsubusermodel);
                                                homemenuAdapter.notifyDataSetChanged();
                                                swipeRefreshLayout.setRefreshing(false);
                                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // error true: no rows are added and the empty-family view replaces
                                // the list.
                                noAddMainperson.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                llNoData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            noAddMainperson.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout, no connection or a non-2xx
                        // status, shows the retry view and stops the refresh spinner. The list
                        // keeps whatever rows it already had.
                        Toast.makeText(getApplicationContext(), "Network Slow", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        homemenuAdapter.notifyDataSetChanged();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so sid must be non-null here or put throws
                // NullPointerException during request building.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("mid", sid);
                return params;
            }
        };
        // The singleton queue outlives this activity, so a reply can arrive after a newer request
        // started; each reply adds to whichever list is current.
        VolleySingleton.getInstance(FamilyDetailsActivity.this).addToRequestQueue(stringRequest);
    }
}
