/*
 * Collects a new family member's details and posts them to the server as a form. The inherited
 * onCreate builds the shared screen first, and this onCreate then wires the extra fields, but only
 * when checkInternet() passes. A save tap runs the inherited text checks plus age. It then checks
 * the three drop-downs and the inherited married and business choices in turn, and hands every
 * value to registerSubUser. That method hides the button while the request is pending; on a
 * success reply it returns RESULT_OK with result 1 to the caller and closes.
 */
package com.dorvador.parivar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import es.dmoral.toasty.Toasty;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding a member to the signed-in user's own family. The photo, business list,
 * married-status list, text watchers and back button come from UpdateSubUserAccountActivity;
 * this screen adds age, blood group, gender and relation and posts to Utils.URL_SUBUSER_REGISTER.
 */
public class SubUserRegisterActivity extends UpdateSubUserAccountActivity
{
    EditText editAge;
    AutoCompleteTextView selectBloodGroup,selectGender,selectRelation;
    /**
     * Entries here become the drop-down choices. The field's text, not an index, is what gets
     * sent, so changing a string changes the value the server stores.
     */
    String[] arrayblood={"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    String[] arraygender={"પુરુષ", "સ્ત્રી"};
    String[] arrayrelation={"પુત્રી", "પત્ની", "માતા", "પિતા", "પુત્ર", "પુત્રવધુ", "દાદા", "દાદી", "પોત્ર", "પોત્રી", "પતિ", "ભાઈ", "બહેન"};
    /**
     * Read from the "surnameid" extra. It ends up in a Hashtable in getParams, which rejects null
     * values, so the starting intent must carry it.
     */
    String sSurnameId;

    /**
     * UpdateSubUserAccountActivity.onCreate inflates its own layout; this screen's layout holds
     * the same ids plus the extra fields.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(R.layout.activity_sub_user_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below find the extra fields only because the parent's onCreate
        // has already inflated this screen's layout by this point.
        super.onCreate(savedInstanceState);

        // Without a connection nothing below runs, so the extra fields stay null and this class
        // attaches no save handler.
        if (checkInternet())
        {
            sSurnameId = getIntent().getStringExtra("surnameid");

            editAge = findViewById(R.id.editAge);
            selectBloodGroup = findViewById(R.id.selectBloodGroup);
            selectGender = findViewById(R.id.selectGender);
            selectRelation = findViewById(R.id.selectRelation);

            // There is no stored photo to load for a new member.
            progressBar1.setVisibility(View.GONE);
            // Sets the message the error line shows before any check has replaced it.
            tvErrorMessage.setText(R.string.enterfirstname);

            selectBloodGroup.setAdapter(new ArrayAdapter<String>(this, R.layout.drop_down_item, arrayblood));
            selectGender.setAdapter(new ArrayAdapter<String>(this, R.layout.drop_down_item, arraygender));
            selectRelation.setAdapter(new ArrayAdapter<String>(this, R.layout.drop_down_item, arrayrelation));

            // Age is not among the fields the inherited watchers check, so it has its own: after
            // a refusal for a missing age, entering one brings the save button back.
            editAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs the full check, not just age, so the button comes back only when every
                    // text field passes.
                    isAllFieldsChecked = CheckRegisterFields();
                    btnSignup.setVisibility(isAllFieldsChecked ? View.VISIBLE : View.GONE);
                    tvErrorMessage.setVisibility(isAllFieldsChecked ? View.GONE : View.VISIBLE);
                }
            });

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
                            // Text fields are checked first. If they pass, the choices are checked
                            // in the order below and only the first empty one is reported; with no
                            // blood group and no gender, only the blood-group message appears.
                            isAllFieldsChecked = CheckRegisterFields();
                            if(isAllFieldsChecked)
                            {
                                // length() counts the field's text, so any non-empty text passes;
                                // nothing here compares it against the array entries.
                                if (selectBloodGroup.length() == 0) {
                                    Toasty.error(SubUserRegisterActivity.this, R.string.selectbloodgroup, Toast.LENGTH_SHORT, true).show();
                                }
                                else if (selectGender.length() == 0) {
                                    Toasty.error(SubUserRegisterActivity.this, R.string.selectgender, Toast.LENGTH_SHORT, true).show();
                                }
                                else if (selectRelation.length() == 0) {
                                    Toasty.error(SubUserRegisterActivity.this, R.string.selectrelation, Toast.LENGTH_SHORT, true).show();
                                }
                                else if(sMarried == null)
                                {
                                    // Reached when sMarried, which is set by the parent's
                                    // selection handling, is still null. Both it and sBusiness
                                    // must be non-null before they reach the Hashtable.
                                    Toasty.error(SubUserRegisterActivity.this, R.string.selectmarriedstatus, Toast.LENGTH_SHORT, true).show();
                                }
                                else if (sBusiness == null) {
                                    Toasty.error(SubUserRegisterActivity.this, R.string.selectbusiness, Toast.LENGTH_SHORT, true).show();
                                }
                                else {

                                    // With no photo picked, the literal text "null" is sent as the
                                    // profile, never a Java null, which the Hashtable would
                                    // reject.
                                    if (bitmap == null)
                                    {
                                        sProfile="null";
                                    }else {
                                        sProfile=getStringImage(bitmap);
                                    }
                                    registerSubUser(sSurnameId, sMid, editName.getText().toString(), editMobile.getText().toString().trim(), sProfile,
                                            editAge.getText().toString(), selectBloodGroup.getText().toString(), selectGender.getText().toString(),
                                            selectRelation.getText().toString(), sMarried, sBusiness,
                                            editCCity.getText().toString(), editCCountry.getText().toString());
                                }
                            }
                            else {
                                // CheckRegisterFields has already set the message text, so showing
                                // the error line here displays the reason for the refusal.
                                btnSignup.setVisibility(View.GONE);
                                tvErrorMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    //Validation for the text fields of the new member
    private boolean CheckRegisterFields() {
        // Age is checked only when the inherited checks pass, so the enterage message appears only
        // when age is the first failing field.
        if (!CheckAllFields())
        {
            return false;
        }
        if (editAge.length() == 0)
        {
            tvErrorMessage.setText(R.string.enterage);
            return false;
        }
        return true;
    }

    /**
     * Hides the save button and error line and shows progress before queuing, so no second request
     * can start from this screen until a reply or an error restores the button.
     */
    private void registerSubUser(final String surnameid, final String mid, final String name, final String mobile, final String profile,
                                 final String age, final String bloodGroup, final String gender, final String relation,
                                 final String married, final String business, final String ccity, final String ccountry)
    {
        tvErrorMessage.setVisibility(View.GONE);
        btnSignup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_SUBUSER_REGISTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The button comes back on every reply, including an error reply, so the
                        // user can correct the form and resend.
                        progressBar.setVisibility(View.GONE);
                        btnSignup.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The reply must be JSON with a boolean "error" and a "message". A
                            // missing key or a non-JSON body lands in the catch, which only logs;
                            // the button stays visible and no message is shown.
                            if (!obj.getBoolean("error"))
                            {
                                Toasty.success(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();

                                // The caller reads this in onActivityResult. Failures never set a
                                // result, so backing out leaves the default RESULT_CANCELED.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result",1);
                                setResult(Activity.RESULT_OK, returnIntent);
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
                        // Network failures and error status codes arrive here. The reply body is
                        // not read, so every such failure shows the same fixed message.
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                        progressBar.setVisibility(View.GONE);
                        btnSignup.setVisibility(View.VISIBLE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls getParams when building the body and form-encodes this map.
                // Hashtable throws NullPointerException on any null value, so every argument must
                // be non-null, and the key names must match what the server reads.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("surnameid", surnameid);
                params.put("mid", mid);
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("profile", profile);
                params.put("age", age);
                params.put("blood_group", bloodGroup);
                params.put("gender", gender);
                params.put("relation", relation);
                params.put("merried_status", married);
                params.put("business", business);
                params.put("current_city", ccity);
                params.put("current_country", ccountry);

                return params;
            }
        };
        // The queue from VolleySingleton runs the request; this method returns before any reply
        // arrives.
        VolleySingleton.getInstance(SubUserRegisterActivity.this).addToRequestQueue(stringRequest);
    }
}
