/*
 * Binds a list of student records to card rows in a RecyclerView. Each bind slides the card in
 * from alternating sides, loads the profile image with Glide while a spinner shows, fills the
 * name, year and percentage text, and picks a medal from the rank. Tapping the card calls PopUpAds
 * and then opens ViewStudentActivity with the record's fields as extras. Tapping the photo calls
 * PopUpAds and then shows the photo in a full-screen dialog. The list and the Activity are held by
 * reference and read on every bind and count.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.activity.ViewStudentActivity;
import com.dorvador.parivar.model.AllStudentModel;
import com.dorvador.parivar.util.PopUpAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllStudentAdapter extends RecyclerView.Adapter<AllStudentAdapter.AllStudentViewHolder> {
    /**
     * Assigned, not copied, so changes made to the caller's list show up here only after the
     * caller issues a RecyclerView notify call.
     */
    private List<AllStudentModel> studentList;
    /**
     * An Activity is kept because the adapter starts activities and builds AlertDialogs from it,
     * and both need an Activity's window and task.
     */
    private Activity context;

    public AllStudentAdapter(Activity context, List<AllStudentModel> itemList) {
        this.studentList = itemList;
        this.context=context;
    }
    @Override
    public AllStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs only when RecyclerView has no spare holder to reuse, so all per-record work stays
        // in onBindViewHolder.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_student, null, false);
        return new AllStudentViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AllStudentViewHolder holder, final int position) {
        // Parity picks the slide direction, so neighbouring rows alternate. For example, position
        // 4 uses right_anim2 and position 5 uses left_anim2. The animation also replays whenever a
        // recycled row scrolls back into view.
        if(position% 2 == 0){
            Animation a = AnimationUtils.loadAnimation(context, R.anim.right_anim2);
            holder.container.startAnimation(a);
        }
        else{
            Animation a = AnimationUtils.loadAnimation(context, R.anim.left_anim2);
            holder.container.startAnimation(a);
        }

        // Final so that both click listeners capture the record bound now, not whatever the holder
        // shows later.
        final AllStudentModel allStudentModel=studentList.get(position);
        // The request below skips the memory cache and uses the current time in milliseconds as
        // its signature, so its cache key never matches an earlier bind's and each bind fetches
        // the image again.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Every bind starts a fresh load, so the row shows its spinner until the new image
        // arrives or fails. Returning false from both callbacks lets Glide set the result or its
        // error handling on the target.
        Glide.with(context).load(allStudentModel.getsProfile()).
                thumbnail(0.5f).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The failure path hides the spinner too; otherwise rows whose image never
                        // arrives would keep spinning.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).skipMemoryCache(true).
                signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(holder.profilePhoto);
        // Each value is appended to a fixed label. A null getter result shows as the text "null"
        // rather than throwing.
        holder.name.setText("નામ : "+allStudentModel.getsName());
        holder.year.setText("વર્ષ : "+allStudentModel.getsYear());
        // The getter's value is shown as is with a percent sign appended, so "85.5" displays as
        // 85.5%.
        holder.percentage.setText("ટકાવારી : "+allStudentModel.getsPercentage()+"%");

        // Rank is compared as a string, so only exactly "1", "2" or "3" sets a medal. Any other
        // value clears the medal a recycled row may still show, and a null rank throws here.
        if(allStudentModel.getsRank().equals("1")){
            holder.rankImage.setBackgroundResource(R.drawable.ic_medal1);
            holder.rankImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.golden));
        }
        else if(allStudentModel.getsRank().equals("2")){
            holder.rankImage.setBackgroundResource(R.drawable.ic_medal2);
            holder.rankImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.silver));
        }else if(allStudentModel.getsRank().equals("3")){
            holder.rankImage.setBackgroundResource(R.drawable.ic_medal3);
            holder.rankImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.purpal));
        }else{
            holder.rankImage.setBackgroundResource(0);
            holder.rankImage.setBackgroundTintList(null);
        }

        // Re-registered on every bind, which replaces the listener left by the row's previous
        // record. The press shrinks the card by 12dp over 50 ms and restores it over 125 ms.
        PushDownAnim.setPushDownAnimTo(holder.container).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PopUpAds runs before the Intent is built, so it is called on every tap
                        // that opens the detail screen.
                        PopUpAds.ShowInterstitialAds(context);
                        Intent intent=new Intent(context, ViewStudentActivity.class);
                        // These extra keys are the contract with ViewStudentActivity, which must
                        // read the same names. Each value is passed exactly as its getter returns
                        // it.
                        intent.putExtra("name",allStudentModel.getsName());
                        intent.putExtra("profile",allStudentModel.getsProfile());
                        intent.putExtra("year",allStudentModel.getsYear());
                        intent.putExtra("percentage",allStudentModel.getsPercentage());
                        intent.putExtra("rank",allStudentModel.getsRank());
                        intent.putExtra("std",allStudentModel.getsStd());
                        context.startActivity(intent);
                    }
                });
        // The photo gets its own listener, so a tap on it opens the dialog instead of the detail
        // screen. It uses the same press animation as the card.
        PushDownAnim.setPushDownAnimTo(holder.profilePhoto).setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpAds.ShowInterstitialAds(context);
                        // Show the profile photo full screen in a dialog
                        ViewGroup viewGroup = v.findViewById(android.R.id.content);
                        View view = LayoutInflater.from(context).inflate(R.layout.full_screen_image_show, viewGroup, false);
                        ImageView imgShow=view.findViewById(R.id.imgShow);
                        ImageView btnClose=view.findViewById(R.id.btnClose);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        // A transparent window leaves only the inflated layout visible, not the
                        // default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The animation style is set before show() so it is already in place when
                        // the window first appears.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        // Back presses and touches outside the dialog dismiss it, as the close
                        // button does.
                        dialog.setCancelable(true);
                        dialog.show();
                        // The full-size image loads only after the dialog is showing, using the
                        // same time-based signature, so it is fetched again rather than reused
                        // from the row's load.
                        Glide.with(context).load(allStudentModel.getsProfile()).
                                thumbnail(0.5f).
                                listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                }).skipMemoryCache(true).
                                signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(imgShow);
                        // The close button is wired here because the dialog has no built-in
                        // buttons; cancel() takes the same path as a back press.
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                });

    }
    @Override
    public int getItemCount() {
        // An empty list yields no rows. The count must match the list at every notify call, or
        // bind may read past its end.
        return studentList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binds reuse the references. Any
     * id missing from item_all_student leaves its field null, and the first bind that uses it
     * throws.
     */
    public class AllStudentViewHolder extends RecyclerView.ViewHolder {
        private ImageView rankImage;
        private ProgressBar progressBar;
        private CardView container;
        private CircleImageView profilePhoto;
        private TextView name,year,percentage;
        public AllStudentViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.card_view);
            profilePhoto=view.findViewById(R.id.profilePhoto);
            name=view.findViewById(R.id.name);
            year=view.findViewById(R.id.year);
            percentage=view.findViewById(R.id.percentage);
            progressBar=view.findViewById(R.id.progressBar);
            rankImage=view.findViewById(R.id.rankImage);
        }
    }
}
