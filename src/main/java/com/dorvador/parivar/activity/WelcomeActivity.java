/*
 * Entry screen that sends a signed-in user straight to the dashboard and otherwise offers a single
 * button leading to login.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.SharedPrefManager;

public class WelcomeActivity extends AnimationActivity {
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so a signed-in user never sees this layout. finish
        // removes this screen so back from the dashboard does not return here, and return skips
        // the button setup.
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(WelcomeActivity.this, DashboardActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_welcome);

        btnLogin = findViewById(R.id.btnLogin);

        PushDownAnim.setPushDownAnimTo(btnLogin)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This screen is not finished here, so back from login returns to it.
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    }
                });
    }
}
