/*
 * Shows one advertisement whose image URL, phone number, description, social links and type all
 * arrive as intent extras, read once in onCreate. The type picks the banner or slider title, and
 * Glide loads the image. Three push-animated buttons hand the number or the links to other apps
 * through implicit intents, and the back icon just finishes.
 */
package com.dorvador.parivar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.util.AnimationActivity;

public class ViewAdvertiseActivity extends AnimationActivity {

    /**
     * All six come from intent extras and stay null when the starting intent omits one.
     */
    String sImageUrl, sMobile, sDec, sInstaLink, sFbLink, sType;
    ImageView backButton, advertiseImage;
    TextView txtTitle, txtDescription;
    Button btnCall, btnInstagram, btnFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_advertise);

        sImageUrl = getIntent().getStringExtra("image_url");
        sMobile = getIntent().getStringExtra("mobile");
        sDec = getIntent().getStringExtra("dec");
        sInstaLink = getIntent().getStringExtra("insta_link");
        sFbLink = getIntent().getStringExtra("fb_link");
        sType = getIntent().getStringExtra("type");

        backButton = findViewById(R.id.backButton);
        advertiseImage = findViewById(R.id.advertiseImage);
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        btnCall = findViewById(R.id.btnCall);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnFacebook = findViewById(R.id.btnFacebook);

        // Calling equals on the literal means a null type does not throw. A null type, and
        // anything other than exactly "Banner" with matching case, gets the slider title.
        if ("Banner".equals(sType)) {
            txtTitle.setText(R.string.title_banner_advertise);
        } else {
            txtTitle.setText(R.string.title_slider_advertise);
        }
        txtDescription.setText(sDec);

        // thumbnail(0.5f) shows a half-size version of the image first. DiskCacheStrategy.ALL
        // caches both the download and the resized result, so reopening the same advert avoids a
        // refetch.
        Glide.with(ViewAdvertiseActivity.this)
                .load(sImageUrl)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(advertiseImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        PushDownAnim.setPushDownAnimTo(btnCall)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + "+91" + sMobile));
                        startActivity(intent);
                    }
                });

        PushDownAnim.setPushDownAnimTo(btnInstagram)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is opened by whichever installed app handles its scheme and
                        // host, such as a browser; the same applies to the Facebook button below.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(sInstaLink));
                        startActivity(intent);
                    }
                });

        PushDownAnim.setPushDownAnimTo(btnFacebook)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(sFbLink));
                        startActivity(intent);
                    }
                });
    }
}
