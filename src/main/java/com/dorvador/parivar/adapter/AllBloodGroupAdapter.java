/*
 * Shows one card per blood group with the group code, a member count and a spelled-out label.
 * Tapping a card calls PopUpAds.ShowInterstitialAds. It then opens AllBloodGroupMemberActivity,
 * passing the group code as the "blood_group" extra. Each bind also plays a slide-in animation on
 * the card, with the direction set by whether the position is even or odd.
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
import com.dorvador.parivar.activity.AllBloodGroupMemberActivity;
import com.dorvador.parivar.model.AllBloodGroupModel;
import com.dorvador.parivar.util.PopUpAds;

import java.util.List;

public class AllBloodGroupAdapter extends RecyclerView.Adapter<AllBloodGroupAdapter.AllBloodGroupViewHolder> {


    /**
     * List held by reference; onBindViewHolder reads it by position and getItemCount by size.
     */
    private List<AllBloodGroupModel> bloodGroupList;

    /**
     * Used to load the row animations, show the interstitial ad and start the member activity.
     */
    private Context context;

    public AllBloodGroupAdapter(Context context, List<AllBloodGroupModel> itemList) {
        this.bloodGroupList=itemList;
        this.context = context;
    }

    @Override
    public AllBloodGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_blood_group, null, false);
        return new AllBloodGroupViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder( AllBloodGroupViewHolder holder, final int position) {

        // Final so the card's click listener can read this row's group name when tapped.
        final AllBloodGroupModel allBloodGroupModel = bloodGroupList.get(position);




        holder.BloodGroupName.setText(allBloodGroupModel.getB_name());
        // The count is joined to a fixed label, so a count of 5 shows as 5 followed by that label.
        holder.count.setText(allBloodGroupModel.getB_count()+" મેમ્બર્સ");
        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ad call runs before startActivity, so it is triggered before the
                        // member screen opens.
                        PopUpAds.ShowInterstitialAds(context);

                        Intent intent = new Intent(context, AllBloodGroupMemberActivity.class);
                        // The short code such as "A+" is passed, not the spelled-out label shown
                        // in textgroup.
                        intent.putExtra("blood_group",allBloodGroupModel.getB_name());
                        context.startActivity(intent);
                    }
                });

        // Maps the short code to its spelled-out label by exact string match, so "AB+" does not
        // match the "A+" test. For "AB-" the first five tests fail and the sixth gives "AB
        // NEGATIVE".
        if(allBloodGroupModel.getB_name().equals("A+")){
            holder.textgroup.setText("A POSITIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("A-")){
            holder.textgroup.setText("A NEGATIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("B+")){
            holder.textgroup.setText("B POSITIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("B-")){
            holder.textgroup.setText("B NEGATIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("AB+")){
            holder.textgroup.setText("AB POSITIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("AB-")){
            holder.textgroup.setText("AB NEGATIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("O+")){
            holder.textgroup.setText("O POSITIVE");
        }
        else if(allBloodGroupModel.getB_name().equals("O-")){
            holder.textgroup.setText("O NEGATIVE");
        }





        // Alternate slide-in direction per row
        if (position % 2 == 0) {

            // Position 0, 2, 4 use right_anim2, and position 3 gives 3 % 2 = 1, so it uses
            // left_anim2. The animation replays whenever a row is bound again, such as when it
            // scrolls back into view.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_anim2);
            holder.container.startAnimation(animation);

        } else {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_anim2);
            holder.container.startAnimation(animation);
        }
    }


    @Override
    public int getItemCount() {
        // Returns the number of groups in the list, so an empty list shows no cards.
        return bloodGroupList.size();
    }

    /**
     * Caches the card and its three text views so each bind only sets text, listeners and
     * animation.
     */
    public class AllBloodGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView BloodGroupName,count,textgroup;

        private CardView container;
        public AllBloodGroupViewHolder(View itemView) {
            super(itemView);

                BloodGroupName = itemView.findViewById(R.id.BloodGroupName);
                count = itemView.findViewById(R.id.count);
                textgroup = itemView.findViewById(R.id.textgroup);

                // The card is both the click target and the view that gets animated.
                container = itemView.findViewById(R.id.card_view);

        }
    }
}
