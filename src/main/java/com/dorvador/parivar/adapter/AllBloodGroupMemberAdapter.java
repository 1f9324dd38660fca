/*
 * Lists the members of a blood group with name, age and city, and lets the user dial a member. On
 * each bind it reads the logged-in user from SharedPrefManager and compares that user's name with
 * the row's name. On a match, the call button is disabled and a card tap shows an error toast. The
 * call button opens the dialer with a +91 prefix, and rows slide in from alternating sides
 * depending on their position.
 */
package com.dorvador.parivar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.AllBloodGroupMemberModel;
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.SharedPrefManager;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AllBloodGroupMemberAdapter extends RecyclerView.Adapter<AllBloodGroupMemberAdapter.AllBloodGroupMemberViewHolder> {


    /**
     * Held by reference; each bind reads one member by position.
     */
    private List<AllBloodGroupMemberModel> memberList;

    /**
     * Used to read the stored user, start the dialer, show toasts and load animations.
     */
    private Context context;

    public AllBloodGroupMemberAdapter(Context context, List<AllBloodGroupMemberModel> itemList) {
        this.memberList=itemList;
        this.context = context;
    }

    @Override
    public AllBloodGroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_blood_group_member, null, false);
        return new AllBloodGroupMemberViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder( AllBloodGroupMemberViewHolder holder, final int position) {

        final AllBloodGroupMemberModel allBloodGroupMemberModel = memberList.get(position);


        // Fetched again on every bind. Final so both click listeners below can compare against it
        // when tapped.
        final UserModel user = SharedPrefManager.getInstance(context).getUser();

        // The logged-in user cannot call themselves
        if (user.getName().equals(allBloodGroupMemberModel.getBgName())){
            holder.btnCall.setEnabled(false);
        }else{
            // Enabled state is set in both branches because holders are reused. The comparison is
            // an exact, case-sensitive match on name text only.
            holder.btnCall.setEnabled(true);
        }


        // Each field gets a fixed label prefix before the member's value.
        holder.name.setText("નામ: "+allBloodGroupMemberModel.getBgName());
        holder.age.setText("ઉંમર: "+allBloodGroupMemberModel.getBgAge());
        holder.city.setText("શહેર: "+allBloodGroupMemberModel.getBgCity());
        // The dial listener is attached on every bind, whatever the enabled state set above.
        PushDownAnim.setPushDownAnimTo(holder.btnCall)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // A member mobile of 9876543210 becomes tel:+919876543210. ACTION_DIAL
                        // opens the dialer without placing the call.
                        intent.setData(Uri.parse("tel:+91"+allBloodGroupMemberModel.getBgMobile()+""));
                        context.startActivity(intent);
                    }
                });


        // A card tap only has an effect on the user's own row. For every other row the listener
        // does nothing.
        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12.0f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same name comparison as at bind time, checked again at tap time against
                        // the user captured at bind.
                        if (user.getName().equals(allBloodGroupMemberModel.getBgName())) {
                            Toasty.error(context, "તમારું જ નામ છે...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });



        // Alternate slide-in direction per row
        if (position % 2 == 0) {

            // Even positions use right_anim2 and odd ones left_anim2. For example, position 5
            // gives 5 % 2 = 1, so it uses left_anim2.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_anim2);
            holder.container.startAnimation(animation);

        } else {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_anim2);
            holder.container.startAnimation(animation);
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return memberList.size();
    }

    /**
     * Caches the row's text views, call button and card so binding does no view lookups.
     */
    public class AllBloodGroupMemberViewHolder extends RecyclerView.ViewHolder {

        private TextView name,age,city;

        private ImageView btnCall;

        private CardView container;
        public AllBloodGroupMemberViewHolder(View itemView) {
            super(itemView);

                name = itemView.findViewById(R.id.name);
                age = itemView.findViewById(R.id.age);
                city = itemView.findViewById(R.id.city);
                btnCall = itemView.findViewById(R.id.btnCall);

                container = itemView.findViewById(R.id.card_view);

        }
    }
}
