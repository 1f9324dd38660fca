/*
 * Shows one student's result screen from values passed in the launching Intent and surrounds it
 * with advertising. onCreate reads the extras, binds the views, tints the header and picks a medal
 * by rank, loads the photo with Glide and fills the labels. It also wires the back button, the
 * banner tap and the photo tap, then starts the banner request and the separate banner-ad area.
 * LoadBannerAds posts to the banner endpoint through the shared Volley queue. Its response fills
 * the b-prefixed fields, which the banner click handler later copies into the Intent for
 * ViewAdvertiseActivity.
 */
package com.dorvador.parivar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewStudentActivity extends AnimationActivity {

    /**
     * The s-prefixed values come from the Intent extras in onCreate, while the b-prefixed ones
     * stay null until a banner response with at least one entry is parsed.
     */
    String sName , sProfile , sYear , sPercentage , sRank , sStd , bPhoto , bmobile , bDescription,binst_link,bfb_link;
    CircleImageView profilePhoto ;
    TextView percentage , year , tvstd , tvName;
    ImageView rankImage , backButton , bannerAds;
    RelativeLayout relativeBack , relativeLayoutAdd , bannerAdLayout;
    ProgressBar progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student);

        // When checkInternet() is false, only the layout is shown: no extras are read, no views
        // are bound and no listeners or ads are set up.
        if (checkInternet()) {
            // getStringExtra gives null for a missing key; sRank is dereferenced below, so the
            // caller must always supply the "rank" extra.
            sName = getIntent().getStringExtra("name");
            sProfile = getIntent().getStringExtra("profile");
            sYear = getIntent().getStringExtra("year");
            sPercentage = getIntent().getStringExtra("percentage");
            sRank = getIntent().getStringExtra("rank");
            sStd = getIntent().getStringExtra("std");

            profilePhoto = findViewById(R.id.profilePhoto);
            tvName = findViewById(R.id.tvName);
            relativeBack = findViewById(R.id.relativeBack);
            percentage = findViewById(R.id.percentage);
            year = findViewById(R.id.year);
            tvstd = findViewById(R.id.tvstd);
            rankImage = findViewById(R.id.rankImage);
            backButton = findViewById(R.id.img_back);
            progressBar1 = findViewById(R.id.progressBar1);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
            bannerAdLayout = findViewById(R.id.bannerAdLayout);
            bannerAds = findViewById(R.id.bannerAds);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar1.setIndeterminateDrawable(threeBounce);
            // The spinner stays up until the profile image arrives or fails. The load below keys
            // its cache on the current time, so each visit fetches the image again instead of
            // reusing a cached copy.
            progressBar1.setVisibility(View.VISIBLE);


/**********************************
 *TOP BACKGROUND COLOR SET
************************************/
            if (sRank.equals("1")) {
                // Rank is compared as text, so "1" matches but "01" or " 1" does not, and any rank
                // outside 1 to 3 keeps the layout's default tint with no medal drawable.
                relativeBack.setBackgroundTintList(this.getResources().getColorStateList(R.color.golden));
                rankImage.setBackgroundResource(R.drawable.first);
            } else if (sRank.equals("2")) {
                relativeBack.setBackgroundTintList(this.getResources().getColorStateList(R.color.silver));
                rankImage.setBackgroundResource(R.drawable.second);
            } else if (sRank.equals("3")) {
                relativeBack.setBackgroundTintList(this.getResources().getColorStateList(R.color.purpal));
                rankImage.setBackgroundResource(R.drawable.third);
            }

/*********************************
 *STUDENT IMAGE
 ************************************/
            Glide.with(this)
                    .load(sProfile)
                    .thumbnail(0.5f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Hiding the spinner here and on failure keeps it from spinning
                            // forever; returning false lets Glide set the drawable itself.
                            progressBar1.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves error handling to Glide, so the view simply
                            // keeps whatever it showed before.
                            progressBar1.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .skipMemoryCache(true)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilePhoto);
            // String concatenation prints a missing extra as "null"; a percentage of "85" is shown
            // as the label followed by "85%".
            tvName.setText("નામ : " + sName);
            year.setText("વર્ષ : " + sYear);
            percentage.setText("ટકાવારી : " + sPercentage + "%");
            // The standard is shown as received, with no label prefix.
            tvstd.setText(sStd);

/**********************************
 *ON CLICK ON BACK BUTTON
 ************************************/
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing this activity returns to whichever screen started it.
                    finish();
                }
            });

/************************************
 *CHECK WHEN USER CLICK ON BANNER AD
 *
 ***********************************/
            PushDownAnim.setPushDownAnimTo(bannerAdLayout)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras are whatever the last parsed banner response stored, and
                            // "type" is fixed to "Banner" for the receiving screen.
                            Intent i = new Intent(ViewStudentActivity.this, ViewAdvertiseActivity.class);
                            i.putExtra("image_url", bPhoto);
                            i.putExtra("mobile", bmobile);
                            i.putExtra("dec", bDescription);
                            i.putExtra("insta_link", binst_link);
                            i.putExtra("fb_link", bfb_link);
                            i.putExtra("type", "Banner");
                            startActivity(i);
                        }
                    });

            // Tapping the photo first requests an interstitial ad, then opens a dialog with the
            // full-size image and the student's name.
            PushDownAnim.setPushDownAnimTo(profilePhoto)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopUpAds.ShowInterstitialAds(ViewStudentActivity.this);
// FULL SCREEN IMAGES SHOW DIALOG

                            ViewGroup viewGroup = view.findViewById(android.R.id.content);
                            // The layout is inflated with attachToRoot false, so the dialog
                            // becomes its only parent when it is set as the dialog view.
                            View dialogView = LayoutInflater.from(ViewStudentActivity.this).inflate(R.layout.full_screen_image_show,viewGroup,false);
                            TextView name = dialogView.findViewById(R.id.name);
                            ImageView imgShow = dialogView.findViewById(R.id.imgShow);
                            ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewStudentActivity.this);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            // A transparent window background means only the inflated layout is
                            // drawn, without the default dialog frame around it.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The animation style is set before show() so the opening transition
                            // already uses it.
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.setCancelable(true);
                            alertDialog.show();

                            // Filling the name after show() still works, because the dialog
                            // displays the same view objects that were looked up above.
                            name.setText(sName);

                            // Loading through the application context keeps this request out of
                            // the activity's Glide lifecycle. The time-based signature forces a
                            // fresh fetch, as the main photo load does.
                            Glide.with(getApplicationContext())
                                    .load(sProfile)
                                    .thumbnail(0.5f)
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgShow);

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // cancel() closes the dialog; setCancelable(true) also lets
                                    // back or an outside tap close it.
                                    alertDialog.cancel();
                                }
                            });

                        }
                    });
            // Two separate ad areas are filled here: the tappable server banner in bannerAdLayout
            // and the BannerAds view placed in relativeLayoutAdd.
            LoadBannerAds();
            BannerAds.ShowBannerAds(this,relativeLayoutAdd);
            
        }
    }

/************************************
 *LOAD BANNER IMAGE API
 ************************************/
    private void LoadBannerAds() {
        // The banner is hidden until the server answers. It becomes visible on any HTTP response
        // and is hidden again if the error flag is true, the answer does not parse or the request
        // fails.
        bannerAdLayout.setVisibility(View.GONE);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley calls this listener on the main thread, so the views can be
                        // changed directly.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject   = new JSONObject(response);
                            // The array is read before the error flag is checked, so a response
                            // without "bannerAds" throws. The catch below then hides the banner
                            // even if the error flag is false.
                            JSONArray bannerads = jsonObject.getJSONArray("bannerAds");
                            if (!jsonObject.getBoolean("error")){
                                // Each entry overwrites the same fields, so the last one wins:
                                // with three entries, the third supplies every value. An empty
                                // array leaves the fields null while the banner stays visible.
                                for (int i = 0 ; i < bannerads.length() ; i++){
                                    JSONObject object = bannerads.getJSONObject(i);
                                    bPhoto  = object.getString("image_url");
                                    bmobile = object.getString("mobile");
                                    // The key "decscription" must match what the server sends, or
                                    // getString throws and the banner is hidden.
                                    bDescription  = object.getString("decscription");
                                    binst_link  = object.getString("insta_link");
                                    bfb_link  = object.getString("fb_link");
                                }
                            }else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }
                        // The response can arrive after the user has left, so the image load is
                        // skipped once the activity is finishing. It otherwise runs even after an
                        // error flag or parse failure, with bPhoto possibly null.
                        if (!ViewStudentActivity.this.isFinishing()) {
                            Glide.with(ViewStudentActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Both callbacks return false, so Glide's normal
                                            // handling applies and the listener has no effect.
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
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-success HTTP statuses end here and keep the banner
                // hidden.
                bannerAdLayout.setVisibility(View.GONE);

            }
        }

        ) {

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // The request posts no parameters, so the body is empty. Hashtable would reject a null
            // key or value if parameters were added.
            Hashtable<String, String> params = new Hashtable<String, String>();
            return params;
        }
    };

        // The request goes to the shared Volley queue and runs in the background, so onCreate does
        // not wait for the banner.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }




}
