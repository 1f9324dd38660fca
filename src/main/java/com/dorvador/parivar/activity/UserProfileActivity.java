/*
 * Shows the signed-in user's saved profile and lets them log out. onCreate runs the inherited
 * internet check first, then asks SharedPrefManager whether a session exists. With a session it
 * binds the views, reads one UserModel from SharedPrefManager, loads its photo with Glide and
 * copies each field into its TextView. The logout button clears the session and restarts at
 * WelcomeActivity; without a session the screen redirects there at once.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.AnimationActivity;
import com.dorvador.parivar.util.SharedPrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity extends AnimationActivity {
/**
 * These views are assigned only inside the logged-in branch of onCreate, so they stay null
 * whenever that branch is skipped.
 */
TextView tvid,tvsurnameid,tvName,tvMobile,tvBusiness,tvPass,tvAge,tvCurrentAddress,tvCurrentCity,tvCurrentCountry,
        tvStatus;
Button btnLogout;

    CircleImageView profilePhoto;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends this activity after the default back handling runs.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // checkInternet is inherited from AnimationActivity; when it returns false, the layout is
        // shown with nothing bound and no redirect takes place.
        if(checkInternet()) {
            if (SharedPrefManager.getInstance(this).isLoggedIn()) {
                tvid = findViewById(R.id.tvid);
                tvsurnameid = findViewById(R.id.tvsurnameid);
                tvName = findViewById(R.id.tvName);
                tvMobile = findViewById(R.id.tvMobile);
                tvBusiness = findViewById(R.id.tvBusiness);
                tvPass = findViewById(R.id.tvPass);
                btnLogout = findViewById(R.id.buttonLogout);
                profilePhoto = findViewById(R.id.profilePhoto);
                tvAge = findViewById(R.id.tvAge);
                tvCurrentAddress = findViewById(R.id.tvCurrentAddress);
                tvCurrentCity = findViewById(R.id.tvCurrentCity);
                tvCurrentCountry = findViewById(R.id.tvCurrentCountry);
                tvStatus = findViewById(R.id.tvStatus);


                //Getting the user from shared preferences
                UserModel user = SharedPrefManager.getInstance(this).getUser();

                // Glide loads the image asynchronously into the circular view and ties the request
                // to this activity's lifecycle.
                Glide.with(this).load(user.getProfile()).into(profilePhoto);


                //Setting the user details to textviews
                tvid.setText(user.getId());
                tvsurnameid.setText(user.getSurnameid());
                tvName.setText(user.getName());
                tvMobile.setText(user.getMobile());
                tvBusiness.setText(user.getBusiness());
                tvPass.setText(user.getPassword());
                // The password is shown masked, not in clear text.
                tvPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                tvAge.setText(user.getAge());
                tvCurrentAddress.setText(user.getCurrent_address());
                tvCurrentCity.setText(user.getCurrent_city());
                tvCurrentCountry.setText(user.getCurrent_country());
                tvStatus.setText(user.getStatus());


                //When the user presses logout button calling the logout method
                btnLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The session is cleared through the application context before
                        // navigating, so the next screen no longer sees a logged-in user.
                        SharedPrefManager.getInstance(getApplicationContext()).logout();
                        Intent intent = new Intent(UserProfileActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and those below it in the task, so
                        // pressing back on WelcomeActivity cannot return to the profile.
                        finishAffinity();
                    }
                });

            } else {
                startActivity(new Intent(this, WelcomeActivity.class));
                // Finishing after the redirect keeps this empty profile screen off the back stack.
                finish();
            }

        }
    }

}
