/*
 * Binds a list of AllSurnameModel rows to cards, each showing a surname with its house count. A
 * tap on a card shows an interstitial and then opens AllUserListActivity with the surname's id,
 * name and count as extras, using a plain startActivity with no result. As each card binds, it
 * slides in from the right or left, depending on whether its position is even or odd.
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
import com.dorvador.parivar.activity.AllUserListActivity;
import com.dorvador.parivar.model.AllSurnameModel;
import com.dorvador.parivar.util.PopUpAds;

import java.util.List;

public class AllSurnameAdapter extends RecyclerView.Adapter<AllSurnameAdapter.AllSurnameViewHolder>
{
    private List<AllSurnameModel> surnameList;
    /**
     * A plain Context is enough here because this adapter only calls startActivity, never
     * startActivityForResult.
     */
    private Context context;

    public AllSurnameAdapter(Context context, List<AllSurnameModel> itemList) {
        this.surnameList = itemList;
        this.context = context;
    }

    @Override
    public AllSurnameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_surname, null, false);

        return new AllSurnameViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AllSurnameViewHolder holder, int position) {


        final AllSurnameModel allSurnameModel = surnameList.get(position);

        holder.suname.setText(allSurnameModel.getsName());
        // The count is wrapped with a fixed label inside parentheses, so a count of 12 shows the
        // label text followed by 12 between the brackets.
        holder.count.setText("( ઘર : "+allSurnameModel.getsCount()+" )");

        // The listener is set again on each bind, so it holds the model for the position now
        // shown, not an earlier one from a recycled holder.
        PushDownAnim.setPushDownAnimTo(holder.container)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        PopUpAds.ShowInterstitialAds(context);

                        Intent intent=new Intent(context, AllUserListActivity.class);
                        intent.putExtra("surnameid",allSurnameModel.getsId());
                        intent.putExtra("surname",allSurnameModel.getsName());
                        intent.putExtra("count",allSurnameModel.getsCount());
                        context.startActivity(intent);
                    }
                });

        // Uses the same parity rule as the family-member list: even positions use right_anim2 and
        // odd positions use left_anim2, on every bind.
        if (position % 2 == 0) {
            Animation animation = AnimationUtils
                    .loadAnimation(context, R.anim.right_anim2);
            holder.container.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(
                    context, R.anim.left_anim2);
            holder.container.startAnimation(animation);
        }

    }

    @Override
    public int getItemCount()
    {
        return this.surnameList.size();
    }

    /**
     * Keeps the three views found once when the holder is created, so each rebind only sets their
     * text and listener.
     */
    public class AllSurnameViewHolder extends RecyclerView.ViewHolder
    {
        private CardView container;
        private TextView suname,count;

        public AllSurnameViewHolder(View itemView) {
            super(itemView);
            suname = itemView.findViewById(R.id.surname);
            count=itemView.findViewById(R.id.count);
            container = itemView.findViewById(R.id.card_view);

        }
    }
}
