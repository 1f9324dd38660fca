/*
 * Shows the signed-in user's stored name, mobile and password, and lets them either log out to the
 * login screen or set a new password on the server. onCreate reads the user from SharedPrefManager
 * and wires a checkbox that switches the single button between a logout action and an update
 * action. It also attaches a text watcher that validates the new-password field on every edit. The
 * validation result lives in isAllFieldsChecked and the mode in ischeckbutton, and the button's
 * click handler reads both. A valid password that differs from the stored one goes to
 * updatePassword, which posts it with Volley; every outcome except a JSON parse failure logs out
 * and opens either the login or the forget-password screen.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class ShowPasswordActivity extends AnimationActivity {
    TextView tvName, tvMobile,tvPass,tvErrorMessage;
    Button btnLogin;
    CheckBox checkboxChange;
    RelativeLayout changePasswordLayout;
    EditText editPass;
    ProgressBar progressBar;
    /**
     * Latest result of CheckAllFields. Each text-watcher callback rewrites it, and the click
     * handler recomputes it before use, so a stale value is never acted on.
     */
    boolean isAllFieldsChecked = false;
    /**
     * True while the change-password checkbox is ticked; the button click reads it to choose
     * between updating the password and logging out.
     */
    boolean ischeckbutton = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_password);

        // All view binding and listener setup sits behind this check, so when it returns false the
        // layout is shown but nothing on it is wired.
        if (checkInternet()) {
            tvName = findViewById(R.id.tvName);
            tvMobile = findViewById(R.id.tvMobile);
            tvPass = findViewById(R.id.tvPass);
            btnLogin = findViewById(R.id.btnLogin);
            checkboxChange = findViewById(R.id.checkboxChange);
            changePasswordLayout = findViewById(R.id.changePasswordLayout);
            editPass = findViewById(R.id.editPass);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            progressBar = findViewById(R.id.progressBar);


            // The three-dot spinner replaces the progress bar's default indeterminate drawable and
            // stays invisible until a request starts.
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            progressBar.setVisibility(View.INVISIBLE);

            textchangelistenerfunction(editPass);


            // Read once and kept final so the anonymous click listener can use its id and
            // password. The labels therefore show the values stored when the screen was created.
            final UserModel user = SharedPrefManager.getInstance(this).getUser();
            tvName.setText(getString(R.string.name) + " : " + user.getName());
            tvMobile.setText(getString(R.string.mobile) + " : " + user.getMobile());
            tvPass.setText(getString(R.string.password) + " : " + user.getPassword());

            checkboxChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                    // Ticking hides the button and shows the error line; the button reappears only
                    // when the text watcher next finds the field valid.
                    if (ischecked) {
                        changePasswordLayout.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.GONE);
                        btnLogin.setText(R.string.update);
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        ischeckbutton = true;
                    } else {
                        // Unticking restores logout mode, with the button visible under the login
                        // label and the error line hidden, whatever the field contains.
                        changePasswordLayout.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        tvErrorMessage.setVisibility(View.GONE);
                        btnLogin.setText(R.string.login);
                        ischeckbutton = false;
                    }
                }
            });

            // Press scales the button by 12dp over 50 ms and release takes 125 ms; the click
            // listener is registered through the animation helper.
            PushDownAnim.setPushDownAnimTo(btnLogin)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (ischeckbutton) {
                             // Validation is repeated at click time so the decision uses the
                             // field's current text.
                             isAllFieldsChecked = CheckAllFields();

                                    if (isAllFieldsChecked){
                                        final String pass=editPass.getText().toString();
                                        // The comparison is exact and uses the untrimmed text, so
                                        // "abc123 " counts as different from a stored "abc123". An
                                        // equal password only shows a toast, and no request is
                                        // sent.
                                        if(pass.equals(user.getPassword())){
                                            Toasty.error(getApplicationContext(),"જૂનો અને નવો પાસવર્ડ સરખો દાખલ કર્યો છે.\n બીજો પાસવર્ડ દાખલ કરો",Toast.LENGTH_SHORT,true).show();
                                        }else {
                                            // The connectivity check runs again at click time; if
                                            // it fails, the click does nothing further here.
                                            if (checkInternet()){
                                                updatePassword(user.getId(),pass);
                                            }
                                        }
                                    }
                            } else {
                                // Logout mode clears the stored session, opens LoginActivity and
                                // finishes this screen so it leaves the back stack.
                                SharedPrefManager.getInstance(getApplicationContext()).logout();
                                Intent loginIntent = new Intent(ShowPasswordActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                                finish();
                            }

                        }
                    });
        }
    }
    private void textchangelistenerfunction(EditText editPass2) {
        editPass2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // afterTextChanged sees the final text, so its result decides what stays visible
                // after each edit.
                isAllFieldsChecked = CheckAllFields();

                if (isAllFieldsChecked) {

                    tvErrorMessage.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                } else {
                    btnLogin.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                isAllFieldsChecked = CheckAllFields();

                if (isAllFieldsChecked) {
                    tvErrorMessage.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                } else {
                    btnLogin.setVisibility(View.GONE);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

                // beforeTextChanged runs before the edit is applied, so it validates the old text.
                // The later callbacks for the same edit overwrite whatever it shows.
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
     * Sets the matching error text and returns false on the first failing rule, with the empty
     * check first. For example, "  abc  " has length 7 but trims to 3, so it gets the
     * minimum-length message.
     */
    private boolean CheckAllFields() {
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
    private void updatePassword(final String userid,final String newpassword){
        // Hiding the button while the spinner shows prevents a second submit during the request;
        // every response path makes the button visible again.
        tvErrorMessage.setVisibility(View.GONE);
        btnLogin.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_UPDATEPASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        try {
                            // getBoolean accepts a JSON boolean or the strings "true" and "false".
                            // A missing or non-boolean "error" field throws JSONException, which
                            // is handled below.
                            JSONObject obj = new JSONObject(response);

                            if (!obj.getBoolean("error")) {
                                if ((obj.getString("error").equals("true"))) {
                                    Toasty.error(getApplicationContext(),obj.getString("message"),Toast.LENGTH_SHORT,true).show();
                                }
                                else{
                                    // On success the server's own message is shown, then the
                                    // session is cleared and the user must log in with the new
                                    // password.
                                    Toasty.success(getApplicationContext(),obj.getString("message"),Toast.LENGTH_SHORT,true).show();

                                    SharedPrefManager.getInstance(getApplicationContext()).logout();
                                    Intent loginIntent = new Intent(ShowPasswordActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                    finish();
                                }
                            } else {
                                // When the server reports an error, a fixed error toast is shown,
                                // the session is cleared and the forget-password screen opens
                                // instead of the login screen.
                                btnLogin.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...",Toast.LENGTH_SHORT,true).show();
                                SharedPrefManager.getInstance(getApplicationContext()).logout();
                                Intent forgetPasswordIntent = new Intent(ShowPasswordActivity.this, ForgetPasswordActivity.class);
                                startActivity(forgetPasswordIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            // For a malformed response only a toast is shown. The button was
                            // already restored at the top of onResponse, so the user can retry,
                            // and the session is kept.
                            e.printStackTrace();
                            Toasty.error(getApplicationContext(), R.string.servererror, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures take the same path as a server-reported error:
                        // clear the session and open the forget-password screen.
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...",Toast.LENGTH_SHORT,true).show();
                        SharedPrefManager.getInstance(getApplicationContext()).logout();
                        Intent forgetPasswordIntent = new Intent(ShowPasswordActivity.this, ForgetPasswordActivity.class);
                        startActivity(forgetPasswordIntent);
                        finish();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // StringRequest sends these entries as form-encoded POST body fields under the
                // keys userid and newpassword.
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("newpassword", newpassword);
                return params;
            }
        };
        // The request is added to the app-wide queue held by VolleySingleton and runs
        // asynchronously, so this method returns before any response arrives.
        VolleySingleton.getInstance(ShowPasswordActivity.this).addToRequestQueue(stringRequest);
    }
    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }
}
