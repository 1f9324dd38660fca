/*
 * Adapts a list of SalahkarModel entries to RecyclerView rows inflated from item_all_commitee.
 * onCreateViewHolder builds a SalahkarViewHolder that looks up the row's views once.
 * onBindViewHolder fills those views from the entry at the position, shows or hides the call
 * controls by the entry's type, and wires the call button to open the dialer. The list is read by
 * both getItemCount and onBindViewHolder, so a change to it must be followed by a notify call on
 * the adapter.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.model.SalahkarModel;

import java.util.List;

public class SalahkarAdapter extends RecyclerView.Adapter<SalahkarAdapter.SalahkarViewHolder> {


    /**
     * Used only by the click handler, to start the dial intent.
     */
    private Activity context;
    /**
     * Held by reference rather than copied, so the caller's later changes to the list show up here
     * once the adapter is notified.
     */
    private List<SalahkarModel> salahkarList;

    public SalahkarAdapter( Activity context, List<SalahkarModel> itemList){
        super();

        this.salahkarList = itemList;
        this.context = context;
    }

    @Override
    public SalahkarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_commitee, null,
                false);
        return new SalahkarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalahkarViewHolder holder, final int position) {
        final SalahkarModel salahkarModel = salahkarList.get(position);


        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // set. Type "Salahkar" hides the call controls and any other type shows them. The
        // comparison is case-sensitive and needs a non-null type.
        if(salahkarModel.getType().equals("Salahkar")){
            holder.hideLayout.setVisibility(View.GONE);
            holder.btnCall.setVisibility(View.GONE);
        }else{
            holder.hideLayout.setVisibility(View.VISIBLE);
            holder.btnCall.setVisibility(View.VISIBLE);
        }
        holder.name.setText("નામ : "+salahkarModel.getName());
       holder.mobile.setText("મોબાઇલ : "+salahkarModel.getMobile());
       holder.designation.setText(salahkarModel.getDesignation());
        // The listener is replaced on every bind, so a recycled button always dials the entry now
        // shown. The button shrinks by 12 dp while pressed, with push and release durations of 50
        // and 125.
        PushDownAnim.setPushDownAnimTo(holder.btnCall)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12f)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // is placed without the user. The country prefix is added here: a stored
                        // mobile of "12345" becomes "tel:+9112345".
                        callIntent.setData(Uri.parse("tel:" + "+91"+salahkarModel.getMobile()));
                        context.startActivity(callIntent);
                    }
                });

    }
    @Override
    public int getItemCount() {
        return salahkarList.size();
    }

    public class SalahkarViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView mobile;
        private TextView designation;
        private ImageView btnCall;
        private CardView container;
        private RelativeLayout hideLayout;



        /**
         * Each view is looked up once per holder, so binding a recycled row needs no further
         * findViewById calls.
         */
        public SalahkarViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.card_view);
         name = view.findViewById(R.id.name);
          mobile = view.findViewById(R.id.mobile);
         designation = view.findViewById(R.id.designation);
          btnCall = view.findViewById(R.id.btnCall);
            hideLayout = view.findViewById(R.id.hideLayout);

        }
    }
}
