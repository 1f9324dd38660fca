/*
 * Binds each AgamiKaryakramModel to a row of four text views, giving the date and place Gujarati
 * label prefixes. The list is held by reference, not copied, so whoever changes it must call a
 * notify method for rows to update.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.model.AgamiKaryakramModel;

import java.util.List;

public class AgamiKaryakramAdapter extends RecyclerView.Adapter<AgamiKaryakramAdapter.AgamiKaryakramViewHolder> {

    private List<AgamiKaryakramModel> karyakramList;

    public AgamiKaryakramAdapter(Activity context, List<AgamiKaryakramModel> itemList) {
        this.karyakramList = itemList;
    }

    @Override
    public AgamiKaryakramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's own layout_width and
        // layout_height, while leaving attachment to the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agami_karyakram, parent, false);
        return new AgamiKaryakramViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AgamiKaryakramViewHolder holder, final int position) {

        final AgamiKaryakramModel agamiKaryakramModel = karyakramList.get(position);

        holder.title.setText(agamiKaryakramModel.getTitle());
        // Labels are joined in code, so the model supplies only the bare date and place text; a
        // null getter result would show as the word null.
        holder.date.setText("તારીખ : " + agamiKaryakramModel.getDate());
        holder.place.setText("સ્થળ : " + agamiKaryakramModel.getPlace());
        holder.description.setText(agamiKaryakramModel.getDescription());
    }

    @Override
    public int getItemCount() {
        return karyakramList.size();
    }

    public class AgamiKaryakramViewHolder extends RecyclerView.ViewHolder {

        private TextView title, date, place, description;

        public AgamiKaryakramViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            place = itemView.findViewById(R.id.place);
            description = itemView.findViewById(R.id.description);
        }
    }
}
