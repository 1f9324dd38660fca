/*
 * Lets a user recover a password by mobile number. The submit button is shown only while the field
 * holds exactly 10 characters after trimming. Tapping it posts that number to
 * Utils.URL_RecovedPass through the shared Volley queue. When the reply's error flag is false, the
 * returned account is saved through LoginActivity.storeUser and this screen is replaced by
 * ShowPasswordActivity. Otherwise the server's message, or a fixed error text, is shown as a
 * toast. The text watcher and the request callbacks switch the button, error label and progress
 * bar so that normally only one of them is visible.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AnimationActivity {
    EditText editMobile;
    TextView tvErrorMessage;
    Button btnSubmit;
    ProgressBar progressBar;
    /**
     * Holds the last result of CheckAllFields. It is refreshed on each edit and on each tap of the
     * button.
     */
    boolean isAllFieldsChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // When checkInternet() is false, no view is looked up and no listener is set, so the
        // layout is shown with nothing wired to it.
        if (checkInternet()) {
            editMobile = findViewById(R.id.editMobile);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            btnSubmit = findViewById(R.id.btnSubmit);
            progressBar = findViewById(R.id.progressBar);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar.setVisibility(View.GONE);

            // The screen starts in the invalid state. The CheckAllFields call below puts the
            // message for an empty field into the label.
            btnSubmit.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
            CheckAllFields();

            editMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit runs validation again and swaps the button for the error label,
                    // or the error label for the button.
                    isAllFieldsChecked = CheckAllFields();
                    if (isAllFieldsChecked) {
                        tvErrorMessage.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                    } else {
                        btnSubmit.setVisibility(View.GONE);
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });

            PushDownAnim.setPushDownAnimTo(btnSubmit)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Validation and connectivity are checked again when the button is
                            // tapped. If either fails, nothing is sent.
                            isAllFieldsChecked = CheckAllFields();
                            if (isAllFieldsChecked) {
                                if (checkInternet()) {
                                    recoverPassword(editMobile.getText().toString().trim());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns true only when the field is non-empty and its trimmed text is exactly 10 characters
     * long. On failure it sets the label text but leaves visibility to the caller. For example,
     * three spaces pass the raw length check but trim to length 0, so the result is
     * entervalidmobile; "98765" fails the same way.
     */
    private boolean CheckAllFields() {
        if (editMobile.length() == 0) {
            tvErrorMessage.setText(R.string.entermobile);
            return false;
        }
        if (editMobile.getText().toString().trim().length() != 10) {
            tvErrorMessage.setText(R.string.entervalidmobile);
            return false;
        }
        return true;
    }

    private void recoverPassword(final String mobile) {
        // The button is hidden while the request runs, so it cannot be submitted twice.
        tvErrorMessage.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_RecovedPass,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The button comes back on every response, successful or not.
                        progressBar.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // An error flag of false means success. A missing key or a non-JSON
                            // body throws JSONException, which is only logged, and the user stays
                            // on this screen.
                            if (!obj.getBoolean("error")) {
                                // The user is stored before ShowPasswordActivity starts, so that
                                // screen can read the saved account.
                                LoginActivity.storeUser(getApplicationContext(), obj.getJSONObject("user"));

                                startActivity(new Intent(ForgetPasswordActivity.this, ShowPasswordActivity.class));
                                // This screen is finished so that Back from the next screen does
                                // not return to it.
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
                        // A network or server failure resets the spinner and button and shows a
                        // fixed error toast.
                        progressBar.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The trimmed mobile number is the only parameter sent.
                params.put("mobile", mobile);
                return params;
            }
        };
        VolleySingleton.getInstance(ForgetPasswordActivity.this).addToRequestQueue(stringRequest);
    }
}
