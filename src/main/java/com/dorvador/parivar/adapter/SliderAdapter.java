/*
 * Feeds an image slider from a list of SliderData items, one page per item inflated from
 * custom_layout. Binding shows a progress bar and loads the item's image URL with Glide into the
 * page's ImageView. The bar is hidden once the image is ready, and tapping the image opens
 * ViewAdvertiseActivity with the item's fields as extras. The Activity passed in is both the Glide
 * lifecycle owner and the context that starts the activity, and getCount reads the same list, so
 * the list's size sets the page count.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.dorvador.parivar.R;
import com.dorvador.parivar.activity.ViewAdvertiseActivity;
import com.dorvador.parivar.model.SliderData;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    private final List<SliderData> mSliderItems ;
    Activity mContext;

    public SliderAdapter(Activity context, ArrayList<SliderData> sliderDataArrayList) {
        this.mSliderItems = sliderDataArrayList;
        this.mContext = context;

    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout, null);
        return new SliderAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterViewHolder viewHolder, final int position) {

        final SliderData sliderItem = mSliderItems.get(position);
        // The bar is shown on every bind because a reused holder may still have it hidden from an
        // earlier load that completed.
        viewHolder.loadsliderprogressBar.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(sliderItem.getImgUrl())
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false leaves failure handling to Glide. This listener does not
                    // hide the bar, so after a failed load it stays visible.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        return false;
                    }

                    // Returning false lets Glide go on to place the image in the ImageView;
                    // returning true would leave the view unset.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        viewHolder.loadsliderprogressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .skipMemoryCache(true)
                .into(viewHolder.imageViewBackground);

        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened activity must read these same key strings, so renaming one here
                // silently breaks that link. type is always "Slider" for pages from this adapter.
                Intent intent = new Intent(mContext, ViewAdvertiseActivity.class);
                intent.putExtra("image_url", sliderItem.getImgUrl());
                intent.putExtra("mobile", sliderItem.getImgmobile());
                intent.putExtra("dec", sliderItem.getImgdec());
                intent.putExtra("insta_link", sliderItem.getImgInst_Link());
                intent.putExtra("fb_link", sliderItem.getImgFb_Link());
                intent.putExtra("type", "Slider");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    /**
     * Being static, a holder keeps no reference to the adapter instance.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ProgressBar loadsliderprogressBar;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.myimage);
            loadsliderprogressBar = itemView.findViewById(R.id.loadsliderprogressBar);
            this.itemView = itemView;
        }
    }
}
