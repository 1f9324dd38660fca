/*
 * Runs a feedback screen where a signed-in user types a name, an email and a report, then sends
 * them to the server as a form POST through the shared Volley queue. onCreate binds the views only
 * when checkInternet() passes, and then initialize wires up the back button, the submit button and
 * a contact button. Submit checks the fields in a fixed order and calls uploadReport only once all
 * of them pass. uploadReport shows a blocking progress dialog and queues the request. The fields
 * Name, Email and Report keep the text taken at click time, which getParams and the error listener
 * read later; the contact button opens a dialog with dial, WhatsApp and close actions.
 */
package com.dorvador.parivar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.BannerAds;
import com.dorvador.parivar.util.Constant;
import com.dorvador.parivar.util.SharedPrefManager;
import com.dorvador.parivar.util.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * checkInternet() is not declared here and there are no static imports, so it comes from
 * AnimationActivity, and it decides whether onCreate does any setup.
 */
public class ReportUsActivity extends AnimationActivity {

    Animation frombottom;
    ImageView btnBack,btnContact;
    Button submit;
    TextView textView;
    RelativeLayout rl_name,rl_email,rl_report;
    RelativeLayout relativeLayoutAdd,thoughtText,relmain,mAdViewLayout;
    TextInputEditText name,email,report;
    /**
     * These hold a copy of the three inputs, taken on each submit click. getParams sends these
     * copies instead of reading the views again, and the error listener writes them back into the
     * views.
     */
    String Name,Email,Report;
    /**
     * Holds the most recent contact dialog so the close button inside it can cancel it.
     * uploadReport uses a dialog of its own and leaves this field untouched.
     */
    AlertDialog alertDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_us);
        // When checkInternet() returns false, no view is bound and initialize is never called, so
        // the layout shows with no listeners and no banner.
        if(checkInternet())
        {
            name = findViewById(R.id.et_name);
            email = findViewById(R.id.et_email);
            report = findViewById(R.id.et_report);
            relmain = findViewById(R.id.relmain);

            submit = findViewById(R.id.UploadBtn);
            btnBack = findViewById(R.id.img_back);
            thoughtText = findViewById(R.id.thoughtdayText);
            mAdViewLayout = findViewById(R.id.relativeLayoutAdd);
            textView = findViewById(R.id.tv_report);

            rl_name = findViewById(R.id.rl_name);
            rl_email = findViewById(R.id.rl_email);
            rl_report = findViewById(R.id.rl_report);
            btnContact = findViewById(R.id.btnContact);

            // This uses the same id as mAdViewLayout, so both fields point at one view; the banner
            // below is placed into it.
            relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);

            relmain.setVisibility(View.VISIBLE);

            if (alertDialog != null) {
                alertDialog.cancel();
            }
            initialize();
            BannerAds.ShowBannerAds(ReportUsActivity.this,relativeLayoutAdd);
        }
    }

    private void initialize() {
        relmain.setVisibility(View.VISIBLE);

        if (alertDialog != null) {
            alertDialog.cancel();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The button shrinks by 12 dp over 50 ms on press and returns over 125 ms on release.
        // Every button on this screen and in the contact dialog uses these same settings.
        PushDownAnim.setPushDownAnimTo(submit)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is copied before validation, so the values sent are the ones
                        // that passed the checks, even if the user edits the fields while the
                        // request is pending.
                        Name = name.getText().toString();
                        Email = email.getText().toString();
                        Report = report.getText().toString();

                        // Only the first failing check is reported: with an empty name and a
                        // malformed email, only the name error shows. The format check comes last,
                        // so an empty email gets the empty-field message and not the format one.
                        if (isEmpty(name)){
                            // setError marks the field itself, while the Snackbar repeats the same
                            // message at the bottom of the screen.
                            name.setError("નામ દાખલ કરો");
                            Snackbar snackbar1 = Snackbar.make(v,
                                    "નામ દાખલ કરો", Snackbar.LENGTH_SHORT);
                            snackbar1.show();
                            // The Snackbar's own view is restyled after show(): 17 sp centred
                            // white text on a black background. Each validation branch repeats
                            // this styling.
                            View view = snackbar1.getView();
                            TextView txtv = view.findViewById(R.id.snackbar_text);
                            txtv.setTextSize(17);
                            txtv.setTextColor(getResources().getColor(R.color.colorWhite));
                            txtv.setGravity(Gravity.CENTER);
                            view.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        else if (isEmpty(email)){
                            email.setError("ઈમેલ દાખલ કરો");
                            Snackbar snackbar1 = Snackbar.make(v,
                                    "ઈમેલ દાખલ કરો", Snackbar.LENGTH_SHORT);
                            snackbar1.show();
                            View view = snackbar1.getView();
                            TextView txtv = view.findViewById(R.id.snackbar_text);
                            txtv.setTextSize(17);
                            txtv.setTextColor(getResources().getColor(R.color.colorWhite));
                            txtv.setGravity(Gravity.CENTER);
                            view.setBackgroundColor(getResources().getColor(R.color.black));

                        }
                       else if (isEmpty(report)){
                            report.setError("પૂરી માહિતી ભરો");
                            Snackbar snackbar1 = Snackbar.make(v,
                                    "પૂરી માહિતી ભરો", Snackbar.LENGTH_SHORT);
                            snackbar1.show();
                            View view = snackbar1.getView();
                            TextView txtv = view.findViewById(R.id.snackbar_text);
                            txtv.setTextSize(17);
                            txtv.setTextColor(getResources().getColor(R.color.colorWhite));
                            txtv.setGravity(Gravity.CENTER);
                            view.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        else if (!isEmail(email)){
                            email.setError("સાચું ઈમેલ દાખલ કરો");
                            Snackbar snackbar1 = Snackbar.make(v,
                                    "સાચું ઈમેલ દાખલ કરો", Snackbar.LENGTH_SHORT);
                            snackbar1.show();
                            View view = snackbar1.getView();
                            TextView txtv = view.findViewById(R.id.snackbar_text);
                            txtv.setTextSize(17);
                            txtv.setTextColor(getResources().getColor(R.color.colorWhite));
                            txtv.setGravity(Gravity.CENTER);
                            view.setBackgroundColor(getResources().getColor(R.color.black));
                        }else {
                            uploadReport();
                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(btnContact)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogBox(); }
                });
    }

    /**
     * Builds a new contact dialog on each click and keeps it in the alertDialog field, because the
     * close button's listener cancels it through that field.
     */
    private void showDialogBox() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating with the content view as parent but attachToRoot false lets the root layout
        // parameters resolve without adding the view to the screen. The dialog takes the view
        // through setView instead.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_contact_us, viewGroup, false);
        AppCompatButton button = dialogView.findViewById(R.id.btnChnage);
        RelativeLayout btnCall = dialogView.findViewById(R.id.btnCall);
        RelativeLayout btnWhatsapp = dialogView.findViewById(R.id.btnWhatsapp);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // A transparent window background hides the default dialog frame, leaving only the
        // layout's own drawn shape visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        // The animation style is written into the window attributes before show(), so it applies
        // when the dialog opens.
        wmlp.windowAnimations = R.style.DialogAnimation;
        // Tapping outside the dialog or pressing back also closes it, in addition to the close
        // button.
        alertDialog.setCancelable(true);
        alertDialog.show();
        PushDownAnim.setPushDownAnimTo(button)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel(); }
                });
        PushDownAnim.setPushDownAnimTo(btnCall)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still has to place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + "+915550100000"));
                            startActivity(intent);
                    }
                });
        PushDownAnim.setPushDownAnimTo(btnWhatsapp)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = null;
                        try {
                            // URLEncoder encodes the message as form data, so spaces become '+'
                            // and the newline becomes %0A in the text query parameter.
                            url = "https://api.whatsapp.com/send?phone="+ "+915550100000" +"&text=" + URLEncoder.encode("હેલ્લો,\nમારે ત્રંબકપુર ગામની એપ્લિકેશન માં પ્રોબ્લેમ આવે છે.", "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        // setPackage limits the intent to that one app, so the system does not
                        // offer other handlers such as a browser.
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse(url));
                        startActivity(whatsappIntent);
                    }
                });

    }

    /**
     * TextUtils.isEmpty checks only the length, so a field that holds nothing but spaces counts as
     * filled.
     */
    boolean isEmpty(TextInputEditText etText) {
        return TextUtils.isEmpty(etText.getText().toString());
    }

    /**
     * Returns false for empty text before running Patterns.EMAIL_ADDRESS, which needs a local
     * part, an '@' and a domain with at least one dot.
     */
    boolean isEmail(TextInputEditText text) {
        CharSequence email = text.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Shows a progress dialog, then queues a form POST to Constant.UPLOAD_REPORT. Both listeners
     * dismiss the dialog; success clears the form and an error puts the sent values back.
     */
    private void uploadReport(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_report_dialog, viewGroup, false);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        Sprite threeBounce = new ThreeBounce();
        // ThreeBounce replaces the bar's default indeterminate drawable with three bouncing dots.
        progressBar.setIndeterminateDrawable(threeBounce);
        progressBar.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // This local dialog shadows the alertDialog field, so the listeners below close this
        // progress dialog and the contact dialog's reference stays as it was.
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        // The dialog cannot be cancelled, so the user cannot dismiss the spinner or submit again
        // while the request is in flight; only the two listeners close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Arguments are Volley's default timeout of 2500 ms, 1 retry and backoff multiplier 1.0.
        // The retry's timeout is 2500 + 2500 × 1.0 = 5000 ms; a server that never answers ends
        // in the TimeoutError branch below.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.UPLOAD_REPORT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so the views can be
                        // changed here directly. The response body is not read, so any successful
                        // reply counts as accepted.
                        alertDialog.dismiss();
                        Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                                "ધન્યવાદ! તમારો સૂજવ અમને મળી ગયો છે.", Snackbar.LENGTH_SHORT);
                        snackbar1.show();
                        View view = snackbar1.getView();
                        TextView txtv = view.findViewById(R.id.snackbar_text);
                        txtv.setTextSize(15);
                        txtv.setTextColor(getResources().getColor(R.color.colorWhite));
                        txtv.setGravity(Gravity.CENTER);
                        view.setBackgroundColor(getResources().getColor(R.color.black));
                        // Clearing all three fields after success means another tap on submit
                        // fails the empty-name check instead of sending the same report again.
                        name.setText("");
                        email.setText("");
                        report.setText("");
                    }
                }, //Create an error listener to handle errors appropriately.
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alertDialog.dismiss();
                        // On every error the inputs are set back to what was sent, before the
                        // error type is checked, so the user can send the report again.
                        name.setText(Name);
                        email.setText(Email);
                        report.setText(Report);
                        // The order matters: in Volley, NoConnectionError is a subclass of
                        // NetworkError, so it must be tested before the NetworkError branch. Any
                        // error type not listed here only dismisses the progress dialog.
                        if (error instanceof TimeoutError || error instanceof
                                NoConnectionError) {
                            // Each branch themes its message dialog through a ContextThemeWrapper
                            // with DialogAnimation. The empty OK listener is enough, because a
                            // positive button closes its dialog after the click.
                            ContextThemeWrapper ctw = new ContextThemeWrapper( ReportUsActivity.this, R.style.DialogAnimation );
                            AlertDialog.Builder builder = new AlertDialog.Builder( ctw );
                            builder.setTitle("No connection");
                            builder.setMessage(" Connection time out error please try again ");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( ReportUsActivity.this, R.style.DialogAnimation );
                            AlertDialog.Builder builder = new AlertDialog.Builder( ctw );
                            builder.setTitle("Connection Error");
                            builder.setMessage(" Authentication failure connection error please try again ");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else if (error instanceof ServerError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( ReportUsActivity.this, R.style.DialogAnimation );
                            AlertDialog.Builder builder = new AlertDialog.Builder( ctw );
                            builder.setTitle("Connection Error");
                            builder.setMessage("Connection error please try again");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else if (error instanceof NetworkError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( ReportUsActivity.this, R.style.DialogAnimation );
                            AlertDialog.Builder builder = new AlertDialog.Builder( ctw );
                            builder.setTitle("Connection Error");
                            builder.setMessage("Network connection error please try again");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else if (error instanceof ParseError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( ReportUsActivity.this, R.style.DialogAnimation );
                            AlertDialog.Builder builder = new AlertDialog.Builder( ctw );
                            builder.setTitle("Error");
                            builder.setMessage("Parse error");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    }
                }) {
            // Volley calls this when it builds the request body, which happens after add() on a
            // network thread, so it reads the Name, Email and Report copies and not the views. The
            // returned map is form-encoded into the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();
                // The stored user supplies the account name and mobile number, so the server
                // receives the typed name next to the account's own name.
                UserModel userModel = SharedPrefManager.getInstance(ReportUsActivity.this).getUser();

                // Hashtable rejects null keys and values, so every value put here must be a
                // non-null string.
                params.put("name", Name);
                params.put("orignal_name", userModel.getName());
                params.put("mobile", userModel.getMobile());
                params.put("email", Email);
                params.put("report", Report);

                //returning parameters
                return params;
            }
        };

        //Getting the app's Request Queue
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        //Adding request to the queue
        stringRequest.setRetryPolicy(policy);
        // Each submission adds this single request to the queue that every screen shares.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen; finish() runs after the default back handling.
        super.onBackPressed();
        finish();
    }
}
