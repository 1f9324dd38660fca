/*
 * Sends one POST to Utils.URL_DELETESUBUSER with the member's id and mid and reports the outcome.
 * The two extras are read in onCreate and passed to deleteSubUser when Delete is pressed. The
 * response decides whether the screen closes with a result or stays open for another try. Views
 * are bound and buttons wired only when checkInternet returns true.
 */
package com.dorvador.parivar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to confirm deleting the family member given by the "id" and "mid" extras. A deletion
 * finishes with RESULT_OK; cancel finishes with no result.
 */
public class DeleteSubUserActivity extends AnimationActivity
{
    Button btnDelete,btnCancel;
    ProgressBar progressBar;
    /**
     * Read from the intent once; they stay null when the caller supplies no such extra.
     */
    String sId,sMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_sub_user);

        if (checkInternet())
        {
            sId = getIntent().getStringExtra("id");
            sMid = getIntent().getStringExtra("mid");

            btnDelete = findViewById(R.id.btnDelete);
            btnCancel = findViewById(R.id.btnCancel);
            progressBar = findViewById(R.id.progressBar);

            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
            // Hidden until a delete request starts.
            progressBar.setVisibility(View.GONE);

            PushDownAnim.setPushDownAnimTo(btnDelete)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the values read in onCreate; each tap sends a new request.
                            deleteSubUser(sId, sMid);
                        }
                    });

            PushDownAnim.setPushDownAnimTo(btnCancel)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finishing without setResult gives the caller RESULT_CANCELED.
                            finish();
                        }
                    });
        }
    }

    private void deleteSubUser(final String id, final String mid)
    {
        // The Delete button is hidden while the request runs, so it cannot be tapped again until a
        // callback shows it.
        btnDelete.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.URL_DELETESUBUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The server's message is shown as a success or an error toast
                            // depending on the error flag.
                            if (!obj.getBoolean("error"))
                            {
                                Toasty.success(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();

                                Intent returnIntent = new Intent();
                                // The caller receives RESULT_OK with an int extra "result" of 1;
                                // in the error branch the screen stays open.
                                returnIntent.putExtra("result",1);
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            } else {
                                Toasty.error(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON shows no message; only the Delete
                            // button comes back.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows a fixed message and restores the button so the
                        // user can retry.
                        Toasty.error(getApplicationContext(), "કઈક ખોટું થયું...", Toast.LENGTH_SHORT, true).show();
                        progressBar.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new Hashtable<String, String>();
                // Hashtable rejects null values, so a missing "id" or "mid" extra makes put throw
                // NullPointerException.
                params.put("id", id);
                params.put("mid", mid);
                return params;
            }
        };
        VolleySingleton.getInstance(DeleteSubUserActivity.this).addToRequestQueue(stringRequest);
    }
}
