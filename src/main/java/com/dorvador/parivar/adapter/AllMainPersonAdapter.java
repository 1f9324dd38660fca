/*
 * Binds each AllMainPersonModel to a card with a round profile photo, loaded by Glide with a
 * spinner until it arrives, and labelled name, mobile, age and city lines. Each bind also plays an
 * entrance animation chosen by row parity. A tap calls PopUpAds.ShowInterstitialAds and then
 * starts the details screen with the model's fields copied into extras.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.dorvador.parivar.activity.FamilyDetailsActivity;
import com.dorvador.parivar.model.AllMainPersonModel;
import com.dorvador.parivar.util.PopUpAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * One row per family head. A tap opens FamilyDetailsActivity for a result (request code 1).
 */
public class AllMainPersonAdapter extends RecyclerView.Adapter<AllMainPersonAdapter.AllMainPersonViewHolder> {

    private List<AllMainPersonModel> mainPersonList;
    /**
     * Kept as an Activity rather than a Context because startActivityForResult needs one; it also
     * serves as the Glide and animation context.
     */
    private Activity context;

    public AllMainPersonAdapter(Activity context, List<AllMainPersonModel> itemList) {
        this.mainPersonList = itemList;
        this.context = context;
    }

    @Override
    public AllMainPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's own layout_width and layout_height are ignored, and the
        // RecyclerView's layout manager supplies default params instead.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_main_person, null, false);
        return new AllMainPersonViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final AllMainPersonViewHolder holder, int position) {

        final AllMainPersonModel allMainPersonModel = mainPersonList.get(position);

        // Holders are reused, so the spinner is shown again on every bind. Only onResourceReady
        // hides it, so after a failed load it stays visible.
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(allMainPersonModel.getmProfile()).thumbnail(0.5f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.profilePhoto);

        // Prefixes are added in code and the model supplies only bare values, so a null becomes
        // the text null.
        holder.name.setText("નામ : " + allMainPersonModel.getmName());
        holder.mobile.setText("મોબાઈલ : " + allMainPersonModel.getmMobile());
        holder.age.setText("ઉંમર : " + allMainPersonModel.getmAge());
        holder.city.setText("શહેર : " + allMainPersonModel.getmCCity());

        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This call comes before the intent is built and started, so it runs on
                        // every row tap.
                        PopUpAds.ShowInterstitialAds(context);
                        Intent intent = new Intent(context, FamilyDetailsActivity.class);
                        intent.putExtra("id", allMainPersonModel.getmId());
                        intent.putExtra("surnameid", allMainPersonModel.getmSurnameId());
                        intent.putExtra("name", allMainPersonModel.getmName());
                        intent.putExtra("mobile", allMainPersonModel.getmMobile());
                        intent.putExtra("business", allMainPersonModel.getmBusiness());
                        intent.putExtra("profile", allMainPersonModel.getmProfile());
                        intent.putExtra("age", allMainPersonModel.getmAge());
                        intent.putExtra("blood_group", allMainPersonModel.getmBlood_Group());
                        intent.putExtra("caddress", allMainPersonModel.getmCAddress());
                        intent.putExtra("ccity", allMainPersonModel.getmCCity());
                        intent.putExtra("ccountry", allMainPersonModel.getmCCountry());
                        intent.putExtra("count", allMainPersonModel.getmCount());
                        // The result returns to this adapter's Activity through its
                        // onActivityResult with request code 1; the adapter itself never sees it.
                        context.startActivityForResult(intent, 1);
                    }
                });

        // Even positions use right_anim2 and odd ones left_anim2, so rows 0 and 2 get right_anim2
        // and rows 1 and 3 get left_anim2. This reruns whenever a row is rebound while scrolling.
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
        return mainPersonList.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class AllMainPersonViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private CircleImageView profilePhoto;
        private ProgressBar progressBar;
        private TextView name, mobile, age, city;

        public AllMainPersonViewHolder(View itemView) {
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
