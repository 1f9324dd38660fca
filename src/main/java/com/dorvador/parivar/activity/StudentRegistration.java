/*
 * On start, fetchStd fills the two standard lists and the dropdown, and photos picked with
 * ImagePicker arrive through onActivityResult into the bitmap field. Submit runs CheckAllFields,
 * then maps the chosen label back to its id through the parallel lists. It turns the bitmap into a
 * string, or the literal "null" when no photo was picked, and calls registerStudent.
 * registerStudent finishes the screen when the server reports success. No submit can pass
 * validation until the dropdown has loaded, because a standard is accepted only if its label is in
 * stdNameList.
 */
package com.dorvador.parivar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for registering one student's result: name, standard (from Utils.URL_AllSTD), year,
 * percentage and an optional photo, posted to Utils.URL_STUDENT_RESULT_REGISTRATION.
 */
public class StudentRegistration extends AnimationActivity
{
    RelativeLayout relativeLayoutAdd;
    ImageView backButton;
    TextView tvErrorMessage;
    Button btnSubmit;
    EditText editName,editYear,editPercentage;
    AutoCompleteTextView selectStd;
    ProgressBar progressBar;
    CircleImageView uploadButton,profilePhoto;
    /**
     * Parallel lists: the dropdown shows stdNameList ("name category", as AllStudentActivity
     * labels a standard) and the id at the same index is sent.
     */
    ArrayList<String> stdIdList = new ArrayList<>();
    ArrayList<String> stdNameList = new ArrayList<>();
    /**
     * Stays null until a photo is picked. Each later pick replaces it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_registration);

        // When checkInternet() is false, no view is looked up, no listener is set and no standards
        // are fetched.
        if (checkInternet())
        {
            editName = findViewById(R.id.editName);
            selectStd = findViewById(R.id.selectStd);
            editYear = findViewById(R.id.editYear);
            editPercentage = findViewById(R.id.editPercentage);
            profilePhoto = findViewById(R.id.profilePhoto);
            uploadButton = findViewById(R.id.uploadButton);
            btnSubmit = findViewById(R.id.btnSubmit);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            progressBar = findViewById(R.id.progressBar);
            backButton = findViewById(R.id.backButton);
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.GONE);

            // A tap opens the full dropdown right away, instead of waiting for typed text as an
            // AutoCompleteTextView otherwise does.
            selectStd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectStd.showDropDown();
                }
            });

            PushDownAnim.setPushDownAnimTo(btnSubmit)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if (CheckAllFields())
                            {
                                String profile;
                                if (bitmap == null)
                                {
                                    // The literal string "null" is sent when no photo was picked,
                                    // not an absent parameter.
                                    profile = "null";
                                } else {
                                    profile = UpdateSubUserAccountActivity.getStringImage(bitmap);
                                }
                                // indexOf cannot return -1 here, because CheckAllFields has
                                // already confirmed the label is in stdNameList. If two standards
                                // share a label, the first one's id is sent.
                                String stdId = stdIdList.get(stdNameList.indexOf(selectStd.getText().toString()));
                                registerStudent(editName.getText().toString(), stdId, editYear.getText().toString(),
                                        editPercentage.getText().toString(), profile);
                            }
                        }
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
                    // Starts the picker with cropping and the size caps given here. The chosen
                    // image comes back through onActivityResult.
                    ImagePicker.with(StudentRegistration.this)
                            .crop()
                            .compress(1024)
                            .maxResultSize(1080, 1080)
                            .start();
                }
            });

            // Standards are requested after the listeners are set. Until the response arrives, any
            // submit fails the standard check.
            fetchStd();
            BannerAds.ShowBannerAds(StudentRegistration.this, relativeLayoutAdd);
        }
    }

    //Validation for all field
    private boolean CheckAllFields()
    {
        // The label is shown first and hidden only when every check passes. Unlike the login form,
        // nothing is trimmed, so a name of two spaces has length 2 and passes. An empty year stops
        // at enteryear before the percentage is checked.
        tvErrorMessage.setVisibility(View.VISIBLE);
        if (editName.length() == 0)
        {
            tvErrorMessage.setText(R.string.enterfirstname);
            return false;
        }
        // The typed or chosen text must equal a loaded label exactly. A text differing only in
        // case or spacing fails with selectstd.
        if (!stdNameList.contains(selectStd.getText().toString()))
        {
            tvErrorMessage.setText(R.string.selectstd);
            return false;
        }
        if (editYear.length() == 0)
        {
            tvErrorMessage.setText(R.string.enteryear);
            return false;
        }
        if (editPercentage.length() == 0)
        {
            tvErrorMessage.setText(R.string.enterpercentage);
            return false;
        }
        tvErrorMessage.setVisibility(View.GONE);
        return true;
    }

    /**
     * Loads the standards for the dropdown. It is a POST with no parameters, the same call that
     * AllStdActivity makes.
     */
    private void fetchStd()
    {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_AllSTD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The stdlist array is read before the error flag. If the array is
                            // missing, control jumps to the catch block and the dropdown stays
                            // empty.
                            JSONArray jsonArray = obj.getJSONArray("stdlist");
                            if (!obj.getBoolean("error")) {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject stdObj = jsonArray.getJSONObject(i);
                                    // Each item adds to both lists in the same step, which keeps
                                    // an id and its label at the same index.
                                    stdIdList.add(stdObj.getString("std_id"));
                                    stdNameList.add(stdObj.getString("std_name") + " " + stdObj.getString("category"));
                                }
                                // The adapter is set only on success. Until then the dropdown has
                                // no items.
                                selectStd.setAdapter(new ArrayAdapter<String>(StudentRegistration.this,
                                        R.layout.drop_down_item, stdNameList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the lists stay empty, so validation rejects every standard
                        // until the screen is opened again.
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                        progressBar.setVisibility(View.GONE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(StudentRegistration.this).addToRequestQueue(stringRequest);
    }

    private void registerStudent(final String name, final String stdId, final String year, final String percentage, final String profile)
    {
        // The submit button is hidden during the request, which blocks a duplicate registration.
        btnSubmit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_STUDENT_RESULT_REGISTRATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // An error flag of false means success. A missing key or an unparsable
                            // body throws JSONException, which is only logged, and the form stays
                            // open with the button shown.
                            if (!obj.getBoolean("error"))
                            {
                                Toasty.success(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();
                                // Finishing returns to the previous screen after the success
                                // toast.
                                finish();
                            } else {
                                Toasty.error(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                        progressBar.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Hashtable throws on a null value. Every argument here is a non-null string, with
                // "null" standing in for a missing photo.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("name", name);
                params.put("std_id", stdId);
                params.put("year", year);
                params.put("percentage", percentage);
                params.put("profile", profile);
                return params;
            }
        };
        VolleySingleton.getInstance(StudentRegistration.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK result is handled as a picked image and loaded from the returned URI. An
        // IOException is only logged, and the earlier bitmap, if any, is kept.
        if (resultCode == Activity.RESULT_OK)
        {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                profilePhoto.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR)
        {
            // ImagePicker reports its own failures with RESULT_ERROR, and getError reads the
            // message from the same Intent.
            Toasty.error(StudentRegistration.this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        }
    }
}
