/*
 * Binds a list of AgevanModel entries to RecyclerView rows from item_all_commitee, showing each
 * entry's name, mobile and designation. A call button is shown only for two designation values.
 * Tapping it opens the phone dialer with a +91 number built from the entry's mobile field. The
 * Activity passed to the constructor is used to start that dial intent, and the list is read by
 * position on every bind.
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
import com.dorvador.parivar.model.AgevanModel;

import java.util.List;

public class AgevanAdapter extends RecyclerView.Adapter<AgevanAdapter.AgevanViewHolder> {

    /**
     * Activity kept so the click listener of any row can start the dialer intent.
     */
    private Activity context;
    /**
     * Backing list held by reference; its size and order decide which model each row shows.
     */
    private List<AgevanModel> agevanList;

    public AgevanAdapter(Activity context, List<AgevanModel> itemList) {
        this.agevanList=itemList;
        this.context = context;
    }

    @Override
    public AgevanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_commitee, null, false);
        return new AgevanViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder( AgevanViewHolder holder, final int position) {

        // Declared final so the anonymous click listener below can read the model bound at this
        // position.
        final AgevanModel agevanModel=agevanList.get(position);


        // Only the sarpanch and the deputy sarpanch can be called
        if(agevanModel.getDesignation().equals("સરપંચ")){
            holder.btnCall.setVisibility(View.VISIBLE);
        }else if(agevanModel.getDesignation().equals("ઉપસરપંચ")){
            holder.btnCall.setVisibility(View.VISIBLE);
        }else{
            // Visibility is set in every branch because holders are reused; without this GONE, a
            // recycled holder that last showed a sarpanch row would keep its call button.
            holder.btnCall.setVisibility(View.GONE);
        }
        // Name and mobile get a fixed label prefix, while the designation text is shown exactly as
        // stored.
        holder.name.setText("નામ : "+agevanModel.getName());
        holder.mobile.setText("મોબાઇલ : "+agevanModel.getMobile());
        holder.designation.setText(agevanModel.getDesignation());

        // The listener is attached on every bind, so a click uses the model captured at this bind
        // and not one from an earlier use of the holder.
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
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call; a mobile of 9876543210 becomes tel:+919876543210.
                        intent.setData(Uri.parse("tel:+91"+agevanModel.getMobile()+""));
                        context.startActivity(intent);
                    }
                });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return agevanList.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets text, visibility and listeners.
     */
    public class AgevanViewHolder extends RecyclerView.ViewHolder {

        private TextView name,mobile,designation;
        private CardView container;
        private ImageView btnCall;
        private RelativeLayout hideLayout;
        public AgevanViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.card_view);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            designation = itemView.findViewById(R.id.designation);
            btnCall = itemView.findViewById(R.id.btnCall);
            hideLayout = itemView.findViewById(R.id.hideLayout);

        }
    }
}
