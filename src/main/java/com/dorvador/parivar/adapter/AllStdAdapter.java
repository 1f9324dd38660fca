/*
 * Binds a list of AllStdModel items to cards in a RecyclerView and shows each item's name and
 * category. onBindViewHolder fills the card and gives it a press animation. A click on the card
 * shows an interstitial through PopUpAds, then opens AllStudentActivity with the item's id, name
 * and category as extras. Each card slides in from a side chosen by its position. The constructor
 * keeps the caller's list object itself, so the caller must notify the adapter after changing that
 * list.
 */
package com.dorvador.parivar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.activity.AllStudentActivity;
import com.dorvador.parivar.model.AllStdModel;
import com.dorvador.parivar.util.PopUpAds;

import java.util.List;

/**
 * Shows one card per standard with its category. Tapping a card opens the students of that
 * standard.
 */
public class AllStdAdapter extends RecyclerView.Adapter<AllStdAdapter.AllStdViewHolder> {

    private List<AllStdModel> stdList;

    /**
     * Used to load the slide animations, show the ad and start AllStudentActivity.
     */
    private Context context;

    public AllStdAdapter(Context context, List<AllStdModel> itemList) {
        this.stdList=itemList;
        this.context = context;
    }

    @Override
    public AllStdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_std, null, false);
        return new AllStdViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AllStdViewHolder holder, final int position) {

        // Final so that the click listener created below reads the item bound at this moment; a
        // recycled holder gets a new listener on its next bind.
        final AllStdModel allStdModel = stdList.get(position);

        holder.stdName.setText(allStdModel.getStd_name());
        holder.category.setText(allStdModel.getStd_category());

        // Pressing shrinks the card by 12 dp over 50 ms and restores it over 125 ms; the click
        // listener is registered through PushDownAnim rather than directly on the card.
        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopUpAds.ShowInterstitialAds(context);

                        Intent intent = new Intent(context, AllStudentActivity.class);
                        // AllStudentActivity must read these three extras under the keys std_id,
                        // std_name and std_category; renaming a key here breaks that link.
                        intent.putExtra("std_id",allStdModel.getStd_id());
                        intent.putExtra("std_name",allStdModel.getStd_name());
                        intent.putExtra("std_category",allStdModel.getStd_category());
                        context.startActivity(intent);
                    }
                });

        // Even positions use right_anim2 and odd ones left_anim2, so rows 0, 1 and 2 come in
        // right, left, right; it runs on every bind, including when a row that scrolled off is
        // bound again.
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
        return stdList.size();
    }

    public class AllStdViewHolder extends RecyclerView.ViewHolder {

        private TextView stdName,category;

        private CardView container;
        public AllStdViewHolder(View itemView) {
            super(itemView);

            stdName = itemView.findViewById(R.id.stdName);
            category = itemView.findViewById(R.id.category);

            container = itemView.findViewById(R.id.card_view);
        }
    }
}
