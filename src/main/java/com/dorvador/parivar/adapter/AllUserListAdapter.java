/*
 * Binds UserDataModel rows to cards that show a round profile photo, name, mobile, age and city,
 * each after a Gujarati label. The photo loads through Glide with a progress bar visible, and the
 * bar is hidden when the image is ready. A tap shows an interstitial and passes twelve of the
 * item's fields to the ItemclickListener given to setOnClickListener. That listener must be set
 * before the first tap, because onClick calls it without a check. Cards slide in from alternating
 * sides by position.
 */
package com.dorvador.parivar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.UserDataModel;
import com.dorvador.parivar.util.PopUpAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * One row per family head. A tap goes to the ItemclickListener set by the screen.
 */
public class AllUserListAdapter extends RecyclerView.Adapter<AllUserListAdapter.AllUserListViewHolder> {

    private List<UserDataModel> userList;
    private Context context;
    /**
     * Null until setOnClickListener is called; one listener serves every row.
     */
    private ItemclickListener itemclickListener;

    public AllUserListAdapter(Context context, List<UserDataModel> itemList) {
        this.userList = itemList;
        this.context = context;
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, because onClick reads
     * this field when the tap happens.
     */
    public void setOnClickListener(ItemclickListener itemclickListener) {
        this.itemclickListener = itemclickListener;
    }

    @Override
    public AllUserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_main_person, null, false);
        return new AllUserListViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final AllUserListViewHolder holder, int position) {

        // Final so that both the Glide listener and the click listener refer to this row's data.
        final UserDataModel userDataModel = userList.get(position);

        // Shown on every bind, because a recycled holder may still have it hidden from an earlier
        // row.
        holder.progressBar.setVisibility(View.VISIBLE);
        // thumbnail(0.5f) first shows a version at half the target size while the full image
        // loads; DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
        Glide.with(context).load(userDataModel.profile).thumbnail(0.5f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // holder is final, so this callback can reach the row's progress bar;
                        // returning false lets Glide still put the image into profilePhoto.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.profilePhoto);

        // Each text is a Gujarati label followed by the raw field, so a null field shows as the
        // word null.
        holder.name.setText("નામ : " + userDataModel.name);
        holder.mobile.setText("મોબાઈલ : " + userDataModel.mobile);
        holder.age.setText("ઉંમર : " + userDataModel.age);
        holder.city.setText("શહેર : " + userDataModel.current_city);

        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpAds.ShowInterstitialAds(context);
                        // Arguments follow the interface order, with caddress, ccity and ccountry
                        // receiving current_address, current_city and current_country; all twelve
                        // are Strings, so a swapped pair would still compile.
                        itemclickListener.onItemClick(userDataModel.id, userDataModel.surnameid, userDataModel.name,
                                userDataModel.mobile, userDataModel.business, userDataModel.profile, userDataModel.age,
                                userDataModel.blood_group, userDataModel.current_address, userDataModel.current_city,
                                userDataModel.current_country, userDataModel.count);
                    }
                });

        // Same alternation as the standards list: even positions use right_anim2, odd ones
        // left_anim2.
        if (position % 2 == 0) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_anim2);
            holder.container.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_anim2);
            holder.container.startAnimation(animation);
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Twelve String parameters passed by position; implementers must keep the same order as the
     * call in onBindViewHolder.
     */
    public interface ItemclickListener {
        void onItemClick(String id, String surnameid, String name, String mobile, String business, String profile, String age, String blood_group, String caddress, String ccity, String ccountry, String count);
    }

    public class AllUserListViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private CircleImageView profilePhoto;
        private ProgressBar progressBar;
        private TextView name, mobile, age, city;

        public AllUserListViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.card_view);
            profilePhoto = itemView.findViewById(R.id.profilePhoto);
            progressBar = itemView.findViewById(R.id.progressBar);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            age = itemView.findViewById(R.id.age);
            city = itemView.findViewById(R.id.city);
        }
    }
}
