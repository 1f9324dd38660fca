/*
 * Lets the user edit one sub-user record: fields are filled from intent extras, a business list is
 * loaded from the server into a dropdown, a new photo can be picked through ImagePicker once
 * storage and camera permissions are granted, and the edited values are posted with Volley. The
 * submit button is shown or hidden as text watchers and dropdown listeners run CheckAllFields,
 * which also writes the reason for a failure into tvErrorMessage. State passes between callbacks
 * through fields: sMarried and sBusiness follow the dropdowns, bitmap holds a picked photo, and
 * sProfile starts as the photo URL and is later replaced by the value to send. fetchBusiness
 * relies on showProgressDialog having set alertDialog first, because both of its callbacks cancel
 * it.
 */
package com.dorvador.parivar.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing one sub-user record. It is prefilled from intent extras and posts the edited
 * values to Utils.URL_SUBUSER_UPDATE. A saved update finishes with RESULT_OK and "result" = 1; an
 * update the server refuses finishes with RESULT_CANCELED.
 */
public class UpdateSubUserAccountActivity extends AnimationActivity
{
    /**
     * Blocking progress dialog shown while the business list loads. showProgressDialog assigns it
     * and the fetchBusiness callbacks cancel it, so it is null until the first fetch starts.
     */
    AlertDialog alertDialog;
    RelativeLayout relativeLayoutAdd;

    ImageView backButton;
    TextView tvErrorMessage;

    Button  btnSignup;
    EditText  editMobile,editName,editCCity,editCCountry;
    AutoCompleteTextView selectMarriedStatus,SelectBusiness;
    /**
     * The fixed options given to the marital-status dropdown. The chosen text is sent as it is, so
     * the server receives one of these strings or the prefilled value from the intent.
     */
    String[] arraymarried={"પરણિત", "અપરણિત", "વિધુર", "વિધવા", "છૂટાછેડા"};
    /**
     * Last result of CheckAllFields. Both the text watchers and the submit click overwrite it, so
     * it reflects the most recent check and not a stored state.
     */
    boolean isAllFieldsChecked = false;
    ProgressBar progressBar,progressBar1;
    CircleImageView  uploadButton,profilePhoto;
    /**
     * Values from the launching intent. sMarried and sBusiness are replaced when a dropdown item
     * is picked. sProfile starts as the photo URL used by Glide and is overwritten on submit with
     * the value to upload.
     */
    String sId,sMid,sName,sMobile,sBlood_Group,sProfile,sMarried,sBusiness,sCCity,sCCountry;
    /**
     * Request code shared by requestPermission and the rationale dialogs, so
     * onRequestPermissionsResult can recognise its own result.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Stays null until onActivityResult decodes a picked image. On submit it decides whether a new
     * photo is sent or the literal text "null".
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sub_user_account);

        // When checkInternet returns false, the layout is shown but no field is filled and no
        // listener is attached, so the screen does nothing.
        if (checkInternet())
        {
            sId = getIntent().getStringExtra("id");
            sMid = getIntent().getStringExtra("mid");
            sName = getIntent().getStringExtra("name");
            sMobile = getIntent().getStringExtra("mobile");
            sProfile = getIntent().getStringExtra("profile");
            sMarried = getIntent().getStringExtra("married_status");
            sBusiness = getIntent().getStringExtra("business");
            sBlood_Group = getIntent().getStringExtra("blood_group");
            sCCity = getIntent().getStringExtra("ccity");
            sCCountry = getIntent().getStringExtra("ccountry");


            selectMarriedStatus = findViewById(R.id.selectMarriedStatus);
            SelectBusiness = findViewById(R.id.selectBusiness);

            profilePhoto=findViewById(R.id.profilePhoto);

            editName= findViewById(R.id.editName);
            editMobile = findViewById(R.id.editMobile);
            editCCity = findViewById(R.id.editCCity);
            editCCountry = findViewById(R.id.editCCountry);

            btnSignup =  findViewById(R.id.btnSignup);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            progressBar =  findViewById(R.id.progressBar);
            progressBar1 =  findViewById(R.id.progressBar1);
            backButton = findViewById(R.id.backButton);
            uploadButton =  findViewById(R.id.uploadButton);

            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            ThreeBounce threeBounce = new ThreeBounce();
            ThreeBounce threeBounce1 = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar1.setIndeterminateDrawable(threeBounce1);
            // progressBar1 covers the photo while it loads. progressBar is the spinner shown
            // during requests and is hidden a few steps below.
            progressBar1.setVisibility(View.VISIBLE);



            // Each load gets a new time-based signature and skips the memory cache. This makes a
            // fresh copy get fetched instead of an earlier cached image. progressBar1 is hidden
            // once the load succeeds or fails. Returning false in both callbacks lets Glide set the
            // result or error on the view itself.
            Glide.with(this).load(sProfile).thumbnail(0.5f).listener(new RequestListener<String, GlideDrawable>()
            {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progressBar1.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar1.setVisibility(View.GONE);
                    return false;
                }
            })
                    .skipMemoryCache(true)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilePhoto);


            // The screen opens with the submit button hidden and a prompt to change something. The
            // fields are filled further down, before the text watchers are attached, so the
            // prefill itself does not reveal the button.
            btnSignup.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText("કઈક અપડેટ કરો");
            progressBar.setVisibility(View.GONE);

            editName.setText(sName);
            editMobile.setText(sMobile);

            selectMarriedStatus.setAdapter(new ArrayAdapter<String>(this, R.layout.drop_down_item, arraymarried));
            // Passing false to setText puts the stored status into the field without filtering the
            // list or opening the dropdown.
            selectMarriedStatus.setText(sMarried,false);

            editCCity.setText(sCCity);
            editCCountry.setText(sCCountry);

            // Attached only after every field has been filled, so the watchers react to user edits
            // and not to the values set from the intent.
            textchangelistenerfunction(editName);
            textchangelistenerfunction(editMobile);
            textchangelistenerfunction(editCCity);
            textchangelistenerfunction(editCCountry);

            // Tapping either dropdown shows the button without running CheckAllFields. This does
            // not skip validation, because the submit click runs the checks again.
            SelectBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSignup.setVisibility(View.VISIBLE);
                    tvErrorMessage.setVisibility(View.GONE);
                }
            });

            // Picking a business stores the chosen text in sBusiness, which is the value
            // submitted. Text typed without picking an item does not change sBusiness.
            SelectBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (SelectBusiness != null && SelectBusiness.getText().toString() != null)
                    {
                        sBusiness = SelectBusiness.getText().toString();
                        btnSignup.setVisibility(View.VISIBLE);
                        tvErrorMessage.setVisibility(View.GONE);
                    }
                    else {
                        sBusiness= null;
                        btnSignup.setVisibility(View.GONE);
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });


            selectMarriedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSignup.setVisibility(View.VISIBLE);
                    tvErrorMessage.setVisibility(View.GONE);
                }
            });

            // Same handling as the business dropdown: a picked item replaces the marital status
            // loaded from the intent.
            selectMarriedStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (selectMarriedStatus != null && selectMarriedStatus.getText().toString() != null) {
                        sMarried = selectMarriedStatus.getText().toString();
                        btnSignup.setVisibility(View.VISIBLE);
                        tvErrorMessage.setVisibility(View.GONE);
                    }
                    else {
                        sMarried= null;
                        btnSignup.setVisibility(View.GONE);
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });


            //SignUp button click event
            PushDownAnim.setPushDownAnimTo(btnSignup)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v)
                        {
                            // When a field is invalid the click does nothing visible beyond
                            // CheckAllFields updating the error text.
                            isAllFieldsChecked = CheckAllFields();
                            if(isAllFieldsChecked)
                            {
                                String name = editName.getText().toString();
                                String mobile = editMobile.getText().toString();

                                String ccity = editCCity.getText().toString();
                                String ccountry = editCCountry.getText().toString();


                                // sMarried and sBusiness start from intent extras, so they are
                                // null here only when an extra was absent and no item has been
                                // picked since.
                                if(sMarried == null)
                                {
                                    Toasty.error(UpdateSubUserAccountActivity.this, R.string.selectmarriedstatus, Toast.LENGTH_SHORT, true).show();
                                }
                                else if (sBusiness == null) {
                                    Toasty.error(UpdateSubUserAccountActivity.this, R.string.selectbusiness, Toast.LENGTH_SHORT, true).show();
                                }

                                else {

                                    // Without a newly picked photo the literal text "null" is sent
                                    // as the profile. Otherwise the bitmap goes as Base64 JPEG
                                    // text from getStringImage.
                                    if (bitmap ==null)
                                    {
                                        sProfile="null";
                                    }else {
                                        sProfile=getStringImage(bitmap);
                                    }
                                    // The trimmed mobile length was checked in CheckAllFields, but
                                    // the untrimmed text is what gets sent.
                                    updateSubUsers(sId,sMid,name,mobile,sProfile,sMarried,sBusiness,ccity,ccountry);

                                }
                            }}

                    });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });

            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // With any of the three permissions missing, all three are requested. The
                    // picker is then started from onRequestPermissionsResult instead of here.
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        ImagePicker.with(UpdateSubUserAccountActivity.this)
                                .crop()	    			//Crop image(Optional), Check Customization for more option
                                .compress(1024)			//Final image size will be less than 1 MB(Optional)
                                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                                .start();
                    }
                }
            });


            // A second online check guards the network calls, so the business list and banner load
            // only while checkInternet returns true.
            if (checkInternet())
            {
                //fetch business list from server
                fetchBusiness();
                //banner ads
                BannerAds.ShowBannerAds(UpdateSubUserAccountActivity.this, relativeLayoutAdd);
            }

        }

    }

    /**
     * Posts the edited record. Every argument is put into a Hashtable, which rejects null values,
     * so each one must be non-null by the time Volley calls getParams.
     */
    private void updateSubUsers(final String id, final String mid, final String name, final String mobile,final String profile,
                            final String married, final String business,
                          final String ccity, final String ccountry )
    {
        // The button is hidden while the request runs, which prevents a second submit until a
        // response or error arrives.
        tvErrorMessage.setVisibility(View.GONE);
        btnSignup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SUBUSER_UPDATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden and the button restored before parsing, so a parse
                        // failure still leaves the screen usable.
                        progressBar.setVisibility(View.GONE);
                        btnSignup.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // When "error" is true, the screen closes with RESULT_CANCELED, so the
                            // caller does not take the update as saved.
                            if (!obj.getBoolean("error"))
                            {
                                if (obj.getString("error").equals("true")) {

                                    Toasty.error(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();

                                } else
                                {
                                    Toasty.success(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();

                                    Intent returnIntent = new Intent();
                                    // The caller gets RESULT_OK with "result" = 1 only on this
                                    // path. The refused branch below also puts "result" = 1, so
                                    // callers have to check the result code.
                                    returnIntent.putExtra("result",1);
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                            } else {
                                btnSignup.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result",1);
                                setResult(Activity.RESULT_CANCELED, returnIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            // Unparseable response: the screen stays open with the button visible
                            // again, and says that something went wrong.
                            e.printStackTrace();
                            Toasty.error(getApplicationContext(), R.string.servererror, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toasty.error(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        btnSignup.setVisibility(View.VISIBLE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Keys are form fields of the POST body. Volley calls this method when it builds
                // the request, and the values come from the final parameters captured above.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id", id);
                params.put("mid", mid);
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("profile", profile);
                params.put("merried_status", married);
                params.put("business", business);
                params.put("current_city", ccity);
                params.put("current_country", ccountry);

                return params;
            }
        };
        // The request is queued on the shared Volley queue, and its callbacks run later on the
        // main thread.
        VolleySingleton.getInstance(UpdateSubUserAccountActivity.this).addToRequestQueue(stringRequest);
    }



    /**
     * Handles the ImagePicker result. The request code is not checked, so any result that reaches
     * this activity goes through this logic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            // getData is read only on RESULT_OK, so the Intent has to carry the picked image URI
            // in that case.
            Uri uri = data.getData();

            // On an IOException the old photo stays on screen and bitmap keeps its earlier value.
            try {
                // Getting the Bitmap from the picked image
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Setting the Bitmap to ImageView

                profilePhoto.setImageBitmap(bitmap);
                // A new photo counts as a change, so the button is shown even when no text field
                // has been edited.
                btnSignup.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR)
        {
            // RESULT_ERROR is ImagePicker's own code for a failed pick, and getError extracts its
            // message from the same Intent.
            Toasty.error(UpdateSubUserAccountActivity.this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result, such as the user backing out of the picker, leaves bitmap as it
            // was and asks for a photo.
            Toasty.error(UpdateSubUserAccountActivity.this, R.string.slectprofileimage, Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * The array order here sets the index order of grantResults in onRequestPermissionsResult.
     */
    private void requestPermission()
    {
        ActivityCompat.requestPermissions(UpdateSubUserAccountActivity.this, new String[]{READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Converts a bitmap to upload text: JPEG at quality 70, then Base64. With Base64.DEFAULT, line
     * breaks are inserted into the output, so the string has several lines.
     */
    public static String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 trades image detail for size. The picker has already capped the image at 1080
        // by 1080 and about 1 MB.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * When all three permissions are granted, the picker opens right away so the user does not tap
     * again. When a permission is denied, at most one rationale dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_REQUEST_CODE:
                // Indexes 0, 1 and 2 follow the order of the array in requestPermission: read
                // storage, write storage, camera. Index 0 is stored as permissionToRead. Both
                // arrays must keep the same order, and all three results must be present.
                if (grantResults.length > 0)
                {
                    boolean permissionToRead = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToCamera = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // All three must be granted. A single denial leads to the rationale handling
                    // below instead of opening the picker.
                    if (permissionToRead && permissionToStore && permissionToCamera)
                    {
                        ImagePicker.with(UpdateSubUserAccountActivity.this)
                                .crop()	    			//Crop image(Optional), Check Customization for more option
                                .compress(1024)			//Final image size will be less than 1 MB(Optional)
                                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                                .start();
                    } else
                    {
                        // Runtime permission rationale exists from Android M. On older versions a
                        // denial ends here with no message.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            // The checks run in the order read, write, camera, and the first
                            // permission that calls for a rationale opens the dialog. Each OK
                            // button requests all three again. When none calls for a rationale, as
                            // after the user chose not to be asked again, nothing more happens.
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE))
                            {
                                showMessageOKCancel(getString(R.string.permissionmsg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE,
                                                                    WRITE_EXTERNAL_STORAGE,CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });

                            } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel(getString(R.string.permissionmsg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE,
                                                                    WRITE_EXTERNAL_STORAGE,CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                            } else if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel(getString(R.string.permissionmsg),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE,
                                                                    WRITE_EXTERNAL_STORAGE, CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it just closes the dialog and leaves the permissions denied.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(UpdateSubUserAccountActivity.this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Grants are checked against the application context. The result is true only when all three
     * permissions are granted, which matches what the picker path requires.
     */
    private boolean checkPermission()
    {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    //TextWatcher for all edit text
    private void textchangelistenerfunction(EditText editText)
    {
        // All three callbacks run the same check. beforeTextChanged sees the old text and the
        // later callbacks see the new text, so the visibility left after afterTextChanged is what
        // the user sees.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable)
            {
                isAllFieldsChecked = CheckAllFields();
                if (isAllFieldsChecked) {
                    tvErrorMessage.setVisibility(View.GONE);
                    btnSignup.setVisibility(View.VISIBLE);
                }else {
                    btnSignup.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isAllFieldsChecked = CheckAllFields();
                if (isAllFieldsChecked) {
                    tvErrorMessage.setVisibility(View.GONE);
                    btnSignup.setVisibility(View.VISIBLE);
                }else {
                    btnSignup.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                isAllFieldsChecked = CheckAllFields();
                if (isAllFieldsChecked)
                {
                    tvErrorMessage.setVisibility(View.GONE);
                    btnSignup.setVisibility(View.VISIBLE);

                } else {
                    btnSignup.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    //Validation for all field
    boolean CheckAllFields() {

        // Checks run in a fixed order and the first failure returns, so tvErrorMessage shows one
        // reason at a time. Marital status and business are not checked here; the submit click
        // checks them.
        if (editName.length() == 0)
        {
            tvErrorMessage.setText(R.string.enterfirstname);
            return false;

        }

        if (editMobile.length() == 0)
        {
            tvErrorMessage.setText(R.string.entermobile);
            return false;

        }
        // Trimming before counting means "   " passes the empty check above and fails here with
        // the valid-mobile message, and " 9876543210 " trims to 10 characters and passes.
        if (editMobile.getText().toString().trim().length() != 10)
        {
            tvErrorMessage.setText(R.string.entervalidmobile);
            return false;
        }


        if (editCCity.length() == 0)
        {
            tvErrorMessage.setText(R.string.cityrequired);
            return false;

        }

        if (editCCountry.length() == 0)
        {
            tvErrorMessage.setText(R.string.countryrequired);
            return false;

        }


        return true;
    }

    /**
     * Loads the business names for the dropdown. A blocking dialog is shown first and both
     * callbacks cancel it, so the user cannot interact until the server responds.
     */
    private void fetchBusiness()
    {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_AllBusiness,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Runs on every successful HTTP response, before parsing, so the dialog
                        // closes even when the JSON turns out to be invalid.
                        alertDialog.cancel();
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // An interstitial ad is requested every time the business list arrives.
                        PopUpAds.ShowInterstitialAds(UpdateSubUserAccountActivity.this);
                        try {
                            ArrayList<String> businessList = new ArrayList<>();
                            JSONObject obj = new JSONObject(response);
                            // The array is read before the error flag. If "allBusiness" is
                            // missing, a JSONException is caught, the dropdown keeps no entries
                            // and the user is told that something went wrong.
                            JSONArray jsonArray=obj.getJSONArray("allBusiness");
                            if (!obj.getBoolean("error")) {

                                // The adapter is rebuilt and the stored business restored on each
                                // pass, so the dropdown ends up holding all names in server order.
                                // With an empty array no adapter is set and the dropdown offers
                                // nothing.
                                for (int i=0; i<jsonArray.length();i++)
                                {
                                    JSONObject businessObject=jsonArray.getJSONObject(i);
                                    String business=businessObject.getString("business");

                                    businessList.add(business);
                                    SelectBusiness.setAdapter(new ArrayAdapter<String>(UpdateSubUserAccountActivity.this,
                                            R.layout.drop_down_item, businessList));

                                    SelectBusiness.setText(sBusiness,false);
                                }
                            } else {

                                // The dialog was already cancelled above. The button is shown here
                                // so the user can still submit with the business loaded from the
                                // intent.
                                alertDialog.cancel();

                                btnSignup.setVisibility(View.VISIBLE);
                                tvErrorMessage.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toasty.error(getApplicationContext(), R.string.servererror, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure both the button and the error text are hidden, so
                        // the screen shows no submit until a later edit runs CheckAllFields again.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        alertDialog.cancel();
                        btnSignup.setVisibility(View.GONE);
                        tvErrorMessage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The business list needs no parameters, so the POST body is empty.
                Map<String, String> params = new Hashtable<String, String>();

                return params;
            }
        };
        VolleySingleton.getInstance(UpdateSubUserAccountActivity.this).addToRequestQueue(stringRequest);
    }



    /**
     * Builds the blocking load dialog and stores it in alertDialog for fetchBusiness to cancel.
     */
    private void showProgressDialog()
    {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.progressdialog, viewGroup, false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();

        // A transparent window background leaves only the inflated progress layout visible instead
        // of the default dialog frame.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.getWindow().setBackgroundDrawable(colorDrawable);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so back presses and outside touches cannot dismiss it. Only the
        // fetchBusiness callbacks close it.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


}
