/*
 * Logs a user in with a 10-character mobile number and a password of at least 6 trimmed
 * characters. Two text watchers keep the login button hidden until CheckAllFields passes. A tap
 * posts both values to Utils.URL_LOGIN. On success, storeUser saves the returned account in
 * SharedPrefManager and DashboardActivity starts as a fresh task. ForgetPasswordActivity also
 * calls storeUser after a successful recovery, so both screens save the same account shape.
 */
package com.dorvador.parivar.activity;

import android.content.Context;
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
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.SharedPrefManager;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AnimationActivity {
    EditText editMobile, editPass;
    TextView tvErrorMessage, tvForgetPassword;
    Button btnLogin;
    ProgressBar progressBar;
    /**
     * Holds the last result of CheckAllFields. Both watchers and the click handler write to it.
     */
    boolean isAllFieldsChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // When checkInternet() is false, no view is looked up and no listener is set, so the
        // layout is shown with nothing wired to it.
        if (checkInternet()) {
            editMobile = findViewById(R.id.editMobile);
            editPass = findViewById(R.id.editPass);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            tvForgetPassword = findViewById(R.id.tvForgetPassword);
            btnLogin = findViewById(R.id.btnLogin);
            progressBar = findViewById(R.id.progressBar);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar.setVisibility(View.GONE);

            // The screen starts in the invalid state. The CheckAllFields call below loads the
            // first failing message into the label.
            btnLogin.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
            CheckAllFields();

            // Both fields share one watcher body, so an edit in either one validates the whole
            // form.
            textchangelistenerfunction(editMobile);
            textchangelistenerfunction(editPass);

            PushDownAnim.setPushDownAnimTo(btnLogin)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The form is validated again when the button is tapped, and nothing
                            // is sent if it or the connectivity check fails.
                            isAllFieldsChecked = CheckAllFields();
                            if (isAllFieldsChecked) {
                                if (checkInternet()) {
                                    // The mobile number is trimmed, but the password is sent
                                    // exactly as typed, including any outer spaces.
                                    userLogin(editMobile.getText().toString().trim(), editPass.getText().toString());
                                }
                            }
                        }
                    });

            tvForgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ForgetPasswordActivity is pushed on top of this screen, so Back from it
                    // returns here.
                    startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                }
            });
        }
    }

    /**
     * Attaches one watcher to the given field. After each change it reruns CheckAllFields and
     * shows either the login button or the error label.
     */
    private void textchangelistenerfunction(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                isAllFieldsChecked = CheckAllFields();
                if (isAllFieldsChecked) {
                    tvErrorMessage.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                } else {
                    btnLogin.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so the label names only
     * that problem. The order is: mobile empty, mobile not 10 trimmed characters, password empty,
     * password under 6 trimmed characters. For example, "  abcde  " has a raw length of 9 but
     * trims to 5, so it gets minpassword.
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
        if (editPass.length() == 0) {
            tvErrorMessage.setText(R.string.passwordrequired);
            return false;
        }
        if (editPass.getText().toString().trim().length() < 6) {
            tvErrorMessage.setText(R.string.minpassword);
            return false;
        }
        return true;
    }

    private void userLogin(final String mobile, final String password) {
        // The button and error label are hidden while the request runs, so a second tap cannot
        // send again.
        tvErrorMessage.setVisibility(View.GONE);
        btnLogin.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The button comes back on every response, whether the login succeeded or
                        // not.
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // An error flag of false means success. A missing key or an unparsable
                            // body throws JSONException, which is only logged, and the user stays
                            // on this screen.
                            if (!obj.getBoolean("error")) {
                                storeUser(getApplicationContext(), obj.getJSONObject("user"));
                                Toasty.success(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();

                                Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                                // NEW_TASK with CLEAR_TASK drops the login and recovery screens
                                // from the back stack, so Back from the dashboard does not return
                                // to them.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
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
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        // A network or server failure resets the spinner and button and shows a
                        // fixed error toast.
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(stringRequest);
    }

    /** Stores the account the server answered with as the logged-in user. */
    static void storeUser(Context context, JSONObject userJson) throws JSONException {
        // Each of the 13 keys must be present. getString throws on a missing key before userLogin
        // runs, so a partial account is never stored. The arguments are positional, so their order
        // must match the UserModel constructor.
        SharedPrefManager.getInstance(context).userLogin(new UserModel(
                userJson.getString("id"),
                userJson.getString("surnameid"),
                userJson.getString("name"),
                userJson.getString("mobile"),
                userJson.getString("business"),
                userJson.getString("password"),
                userJson.getString("profile"),
                userJson.getString("age"),
                userJson.getString("blood_Group"),
                userJson.getString("current_address"),
                userJson.getString("current_city"),
                userJson.getString("current_country"),
                userJson.getString("status")));
    }
}
