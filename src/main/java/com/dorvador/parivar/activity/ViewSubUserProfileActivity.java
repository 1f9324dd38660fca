/*
 * Shows one family member's profile from values handed over in the launching Intent; nothing about
 * the member is fetched from the server. onCreate reads the extras, fills the text views, colours
 * the relation label, and wires the buttons for calling, messaging, editing, deleting and
 * enlarging the photo. Which button panel appears depends on whether the logged-in user's id
 * equals the passed mid. LoadBannerAds posts to a banner endpoint through Volley and stores the
 * banner fields in instance fields, which the banner click later forwards to
 * ViewAdvertiseActivity. Edit and delete are both started with request code 1, and
 * onActivityResult closes this screen with RESULT_OK when either of them reports success.
 */
package com.dorvador.parivar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.SharedPrefManager;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSubUserProfileActivity extends AnimationActivity {

    /**
     * Copies of the Intent extras, kept as fields so the click listeners created in onCreate can
     * read them later. sId and sMid are passed on to the edit and delete screens, and sGender
     * decides whether the call, message and photo actions are allowed for other viewers.
     */
    String sId,sMid,sName,sMobile,sProfile,sAge,sBlood_Group,sGender,sRelation,sMarried,sBusiness,sCCity,sCCountry;

    CircleImageView profilePhoto;

    TextView tvName,tvMobile,tvAge,tvBloodGroup,tvGender,tvMarriedStatus,tvBusiness,tvCurrentCity,tvCurrentCountry,tvRelation;

    /**
     * RelativeLayouts that act as tap targets or ad containers. bannerAdLayout stays hidden until
     * the banner request returns a usable response.
     */
    RelativeLayout relativeLayoutAdd,btnCall,btnWhatsapp,bannerAdLayout,btnUserDelete,btnUserEdit,relationLayout;

    ImageView backButton,bannerAds;

    /**
     * Exactly one of these two panels is visible, chosen by comparing the logged-in user's id with
     * sMid.
     */
    LinearLayout layoutLogin,layoutother;

    /**
     * Spinner shown while the profile photo loads. The Glide listener hides it on both success and
     * failure.
     */
    ProgressBar progressBar;


    //Banner Ads;
    String bPhoto,bmobile,bDescription,binst_link,bfb_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, because every view lookup
        // below depends on it.
        setContentView(R.layout.activity_view_sub_user_profile);

        // only set up the profile when there is an internet connection
        if (checkInternet()) {

            // Every lookup and listener below runs only inside this connectivity branch, so when
            // offline the bare layout shows with no data and no handlers. getStringExtra returns
            // null for an absent key. setText accepts null, but sRelation and sGender have equals
            // called on them directly, so the caller has to supply both.
            sId = getIntent().getStringExtra("id");
            sMid = getIntent().getStringExtra("mid");
            sName = getIntent().getStringExtra("name");
            sMobile = getIntent().getStringExtra("mobile");
            sProfile = getIntent().getStringExtra("profile");
            sAge = getIntent().getStringExtra("age");
            sBlood_Group = getIntent().getStringExtra("blood_group");
            sGender = getIntent().getStringExtra("gender");
            sRelation = getIntent().getStringExtra("relation");
            sMarried = getIntent().getStringExtra("married_status");
            sBusiness = getIntent().getStringExtra("business");
            sCCity = getIntent().getStringExtra("ccity");
            sCCountry = getIntent().getStringExtra("ccountry");

            profilePhoto = findViewById(R.id.profilePhoto);

            tvName = findViewById(R.id.tvName);
            tvMobile= findViewById(R.id.tvMobile);
            tvBusiness = findViewById(R.id.tvBusiness);
            tvAge = findViewById(R.id.tvAge);
            tvGender = findViewById(R.id.tvGender);
            tvMarriedStatus = findViewById(R.id.tvMarriedStatus);
            tvCurrentCity = findViewById(R.id.tvCurrentCity);
            tvCurrentCountry = findViewById(R.id.tvCurrentCountry);
            btnCall=findViewById(R.id.btnCall);
            tvBloodGroup =findViewById(R.id.tvBloodGroup);
            btnWhatsapp =findViewById(R.id.btnWhatsapp);
            backButton =findViewById(R.id.backButton);
            layoutLogin = findViewById(R.id.layoutLogin);
            layoutother = findViewById(R.id.layoutother);
            btnUserDelete = findViewById(R.id.btnUserDelete);
            btnUserEdit = findViewById(R.id.btnUserEdit);
            relationLayout= findViewById(R.id.relationLayout);
            tvRelation=findViewById(R.id.tvRelation);
            progressBar=findViewById(R.id.progressBar);
            bannerAdLayout =findViewById(R.id.bannerAdLayout);
            bannerAds = findViewById(R.id.bannerAds);
            relativeLayoutAdd=findViewById(R.id.relativeLayoutAdd);


            // The SpinKit ThreeBounce drawable replaces the bar's default indeterminate animation.
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar.setVisibility(View.VISIBLE);

            // The logged-in user comes from SharedPrefManager. It is final so the anonymous
            // listeners can use its id for the owner check and its name in the WhatsApp greeting.
            final UserModel user = SharedPrefManager.getInstance(ViewSubUserProfileActivity.this).getUser();
            // A match means the viewer owns this member entry, so layoutLogin replaces
            // layoutother. The relation row is shown and filled the same way in both branches.
            if (user.getId().equals(sMid)){
               layoutLogin.setVisibility(View.VISIBLE);
               layoutother.setVisibility(View.GONE);
               relationLayout.setVisibility(View.VISIBLE);
               tvRelation.setText(sRelation);

            }
            else {
               layoutLogin.setVisibility(View.GONE);
               layoutother.setVisibility(View.VISIBLE);
               relationLayout.setVisibility(View.VISIBLE);
               tvRelation.setText(sRelation);

            }

            // Exact string matches against thirteen fixed relation labels pick a colour resource.
            // A value that matches none of them leaves the TextView's existing text colour in
            // place.
            if (sRelation.equals("પુત્રી")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.doughter));
            } else if (sRelation.equals("પત્ની")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.wife));
            } else if (sRelation.equals("માતા")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.mother));
            } else if (sRelation.equals("પિતા")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.father));
            } else if (sRelation.equals("પુત્ર")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.son));
            } else if (sRelation.equals("પુત્રવધુ")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.sonswife));
            } else if (sRelation.equals("દાદા")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.dada));
            } else if (sRelation.equals("દાદી")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.dadi));
            } else if (sRelation.equals("પોત્ર")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.sonsson));
            } else if (sRelation.equals("પોત્રી")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.sonsdoughter));
            } else if (sRelation.equals("પતિ")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.husband));
            } else if (sRelation.equals("ભાઈ")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.brother));
            } else if (sRelation.equals("બહેન")) {
                tvRelation.setTextColor(ContextCompat.getColor(this, R.color.sister));
            }

            // Glide 3 API. The signature is built from the current time, so every visit creates a
            // new cache key, and skipMemoryCache bypasses the memory cache; together they force a
            // fresh fetch of a photo that may have just been edited. thumbnail(0.5f) first shows a
            // half-size version while the full image loads.
            Glide.with(this)
                    .load(sProfile)
                    .thumbnail(0.5f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide continue its default handling of the
                            // failure. The listener's only job is to stop the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .skipMemoryCache(true)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilePhoto);

            // Text fields are filled straight from the extras, with no formatting or defaults.
            tvName.setText(sName);
            tvMobile.setText(sMobile);
            tvAge.setText(sAge);
            tvBloodGroup.setText(sBlood_Group);
            tvGender.setText(sGender);
            tvMarriedStatus.setText(sMarried);
            tvBusiness.setText(sBusiness);
            tvCurrentCity.setText(sCCity);
            tvCurrentCountry.setText(sCCountry);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the screen without setting a result, so the caller sees a cancel.
                    finish();
                }
            });

            // Every tappable view gets the same push-down effect: a 12dp static shrink, 50 ms
            // press and 125 ms release.
            PushDownAnim.setPushDownAnimTo(bannerAdLayout).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The interstitial is requested before the advert screen starts, so the two
                    // launch one after the other.
                    PopUpAds.ShowInterstitialAds(ViewSubUserProfileActivity.this);

                    // here we direct user to view banner page;
                    Intent intent = new Intent(ViewSubUserProfileActivity.this, ViewAdvertiseActivity.class);
                    // These are whatever values LoadBannerAds last stored. The layout becomes
                    // tappable only after a response arrives, so normally they are set by the time
                    // this runs.
                    intent.putExtra("image_url", bPhoto);
                    intent.putExtra("mobile", bmobile);
                    intent.putExtra("dec", bDescription);
                    intent.putExtra("insta_link", binst_link);
                    intent.putExtra("fb_link", bfb_link);
                    intent.putExtra("type", "Banner");
                    startActivity(intent);

                }
            });

            PushDownAnim.setPushDownAnimTo(btnUserEdit).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopUpAds.ShowInterstitialAds(ViewSubUserProfileActivity.this);


                    // The edit screen receives only part of the profile: age, gender and relation
                    // are not passed. Request code 1 is shared with the delete screen, so
                    // onActivityResult treats a successful edit and a successful delete the same
                    // way.
                    Intent intent = new Intent(ViewSubUserProfileActivity.this,UpdateSubUserAccountActivity.class);
                    intent.putExtra("id",sId);
                    intent.putExtra("mid",sMid);
                    intent.putExtra("name",sName);
                    intent.putExtra("mobile",sMobile);
                    intent.putExtra("profile",sProfile);
                    intent.putExtra("blood_group",sBlood_Group);
                    intent.putExtra("married_status",sMarried);
                    intent.putExtra("business",sBusiness);
                    intent.putExtra("ccity",sCCity);
                    intent.putExtra("ccountry",sCCountry);
                    startActivityForResult(intent,1);
                }
            });

            PushDownAnim.setPushDownAnimTo(btnUserDelete).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Delete needs only the member id and the owner id. Unlike edit, no
                    // interstitial is shown first.
                    Intent intent = new Intent(ViewSubUserProfileActivity.this,DeleteSubUserActivity.class);
                    intent.putExtra("id",sId);
                    intent.putExtra("mid",sMid);
                    startActivityForResult(intent,1);
                }
            });

            PushDownAnim.setPushDownAnimTo(btnCall).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the gender equals the value compared here, an error toast appears
                    // instead of the dialler. The WhatsApp button and the photo view for
                    // non-owners use the same check.
                    if (sGender.equals("સ્ત્રી")){
                        Toasty.error( ViewSubUserProfileActivity.this, "તમે લેડીસને કોલ નહીં કરી શકો.", Toast.LENGTH_SHORT, true).show();
                    }
                    else {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        // The left operand is already a String, so + 91 appends text rather than
                        // adding numbers. sMobile is expected without a country code: for example,
                        // 9876543210 becomes tel:+919876543210. ACTION_DIAL only pre-fills the
                        // dialler and needs no call permission.
                        dialIntent.setData(Uri.parse("tel:" + "+" + 91 + sMobile));
                        startActivity(dialIntent);
                    }

                }
            });

            PushDownAnim.setPushDownAnimTo(btnWhatsapp).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sGender.equals("સ્ત્રી")){
                        Toasty.error( ViewSubUserProfileActivity.this, "તમે લેડીસને મેસેજ નહીં કરી શકો.", Toast.LENGTH_SHORT, true).show();
                    }else {
                        // The greeting combines the member's name with the logged-in user's name
                        // on fixed text separated by newlines.
                        String text = "કેમ છો " +sName+ "\nહું "+user.getName()+" ગામ ત્રંબકપુર. \nતમારો નંબર આપડા ગામની એપ્લિકેશન માંથી મળ્યો.";

                        String toNumber = "+91"+sMobile ;

                        String url = null;
                        try {
                            // URLEncoder applies form encoding, so spaces become + and newlines
                            // become %0A; the phone number is added without encoding. UTF-8 is a
                            // charset every Java runtime must support, so this catch is not
                            // reached in practice.
                            url = "https://api.whatsapp.com/send?phone="+ toNumber +"&text=" + URLEncoder.encode(text, "UTF-8") ;
                        } catch (UnsupportedEncodingException e) {
                           e.printStackTrace();
                        }


                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // setPackage makes the intent resolve only within the WhatsApp app instead
                        // of offering a chooser or opening a browser.
                        intent.setPackage("com.whatsapp");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }

                }
            });

            // A photo tap always opens the enlarged dialog for the owner. Other viewers first go
            // through the same gender check used by call and message.
            PushDownAnim.setPushDownAnimTo(profilePhoto).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getId().equals(sMid)) {

                        PopUpAds.ShowInterstitialAds(ViewSubUserProfileActivity.this);


                        // The search covers only the tapped view's subtree. The result serves only
                        // as the parent for layout parameters, because attachToRoot is false, so
                        // the dialog view is not added to it.
                        ViewGroup viewGroup = v.findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(ViewSubUserProfileActivity.this).inflate(R.layout.full_screen_image_show, viewGroup, false);
                        TextView name = dialogView.findViewById(R.id.name);
                        ImageView imgShow = dialogView.findViewById(R.id.imgShow);
                        ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                        AlertDialog.Builder builder = new AlertDialog.Builder(ViewSubUserProfileActivity.this);
                        builder.setView(dialogView);
                        // getWindow is available once create() returns. The transparent background
                        // lets the custom layout's own shape show, and windowAnimations is set
                        // before show() so the dialog animation style takes effect.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alertDialog.setCancelable(true);
                        alertDialog.show();

                        name.setText(sName);
                        // The application context ties this load to the app rather than the
                        // activity. The same time-based signature forces a fresh fetch here as
                        // well.
                        Glide.with(getApplicationContext())
                                .load(sProfile)
                                .thumbnail(0.5f)
                                .skipMemoryCache(true)
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgShow);

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cancel() dismisses the dialog. Because the dialog is cancelable,
                                // back presses and outside taps close it too.
                                alertDialog.cancel();
                            }
                        });
                    } else {

                        // Non-owners get the same full-screen dialog, but only after the gender
                        // check passes.
                        if (sGender.equals("સ્ત્રી")){
                            Toasty.error( ViewSubUserProfileActivity.this, "તમે લેડીસની પ્રોફાઇલ નહીં જોઈ શકો.", Toast.LENGTH_SHORT, true).show();
                        }
                        else {


                            PopUpAds.ShowInterstitialAds(ViewSubUserProfileActivity.this);


                            ViewGroup viewGroup = v.findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(ViewSubUserProfileActivity.this).inflate(R.layout.full_screen_image_show, viewGroup, false);
                            TextView name = dialogView.findViewById(R.id.name);
                            ImageView imgShow = dialogView.findViewById(R.id.imgShow);
                            ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewSubUserProfileActivity.this);
                            builder.setView(dialogView);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.setCancelable(true);
                            alertDialog.show();

                            name.setText(sName);
                            Glide.with(getApplicationContext())
                                    .load(sProfile)
                                    .thumbnail(0.5f)
                                    .skipMemoryCache(true)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgShow);

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });
                        }
                    }
                }
            });

            // The banner request starts after all listeners are attached. ShowBannerAds separately
            // fills relativeLayoutAdd and does not depend on this request.
            LoadBannerAds();


            BannerAds.ShowBannerAds(ViewSubUserProfileActivity.this,relativeLayoutAdd);
        }
    }

    /**
     * Hides the banner, posts to Utils.URL_BANNERIMAGES, and on a good response stores the banner
     * fields and loads the banner image. Error paths leave the layout hidden.
     */
    private void LoadBannerAds() {
        bannerAdLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_BANNERIMAGES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Any response makes the banner visible at first. It is hidden again if
                        // the error flag is set or if parsing throws.
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);

                            //we have the array named bannerAds inside the object
                            //so here we are getting that json array
                            JSONArray banners = obj.getJSONArray("bannerAds");

                            // The bannerAds array is read before the error flag is checked, so a
                            // response without that array throws JSONException, and the catch
                            // hides the layout whatever the flag says.
                            if (!obj.getBoolean("error")) {
                                //now looping through all the elements of the json array
                                for (int i = 0; i < banners.length(); i++) {
                                    //getting the json object of the particular index inside the array
                                    JSONObject banner = banners.getJSONObject(i);

                                    // Each iteration overwrites the same fields, so only the last
                                    // banner's values remain. An empty array keeps the earlier
                                    // values, which are null on the first load. The keys must
                                    // match the server's JSON exactly.
                                    bPhoto =banner.getString("image_url");
                                    bmobile=banner.getString("mobile");
                                    bDescription=banner.getString("decscription");
                                    binst_link=banner.getString("insta_link");
                                    bfb_link=banner.getString("fb_link");


                                }
                            } else {
                                bannerAdLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerAdLayout.setVisibility(View.GONE);
                        }


                        // Skips the image load once the activity is finishing, because the
                        // response can arrive after the user has left. The load also runs after a
                        // parse failure, using whatever bPhoto currently holds.
                        if (!isFinishing()) {

                            Glide.with(ViewSubUserProfileActivity.this)
                                    .load(bPhoto)
                                    .thumbnail(0.5f)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // This listener only observes the load. Both callbacks
                                            // return false, so Glide keeps its default behaviour.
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
                        // Network and server failures keep the banner hidden. Nothing is retried
                        // here.
                        bannerAdLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent, so the POST body is empty. Hashtable rejects null keys
                // and values, so any entry added later must be non-null.
                Hashtable<String, String> map = new Hashtable<String, String>();


                return map;
            }
        };

        // The request goes on the app-wide Volley queue. Volley delivers both callbacks on the
        // main thread, which is why they can update views directly.
        VolleySingleton.getInstance(ViewSubUserProfileActivity.this).addToRequestQueue(stringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from both the edit and the delete screen. On RESULT_OK, result=1 is
        // passed up to this screen's caller and this screen closes. Any other result code leaves
        // the screen open, still showing the data it was started with.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("result",1);
                setResult(RESULT_OK,intent);
                this.finish();
            }
        }
    }
}
