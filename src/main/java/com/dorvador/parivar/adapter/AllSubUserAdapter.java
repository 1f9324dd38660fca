/*
 * Binds a list of AllSubUserModel rows to cards in a RecyclerView, one family member per card.
 * Each bind slides the card in, loads the profile photo with Glide behind a progress bar, fills
 * the labelled text fields and turns the relation string into a matching background and label. The
 * logged-in user from SharedPrefManager is compared with the row's sbmId: a match shows the edit
 * and delete buttons and the pending marker, otherwise a different layout. Taps on the card, edit
 * and delete start activities for a result on the host Activity, and a tap on the photo opens a
 * full-screen dialog.
 */
package com.dorvador.parivar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.dorvador.parivar.R;
import com.dorvador.parivar.activity.DeleteSubUserActivity;
import com.dorvador.parivar.activity.UpdateSubUserAccountActivity;
import com.dorvador.parivar.activity.ViewSubUserProfileActivity;
import com.dorvador.parivar.model.AllSubUserModel;
import com.dorvador.parivar.model.UserModel;
import com.dorvador.parivar.util.PopUpAds;
import com.dorvador.parivar.util.SharedPrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class AllSubUserAdapter extends RecyclerView.Adapter<AllSubUserAdapter.AllSubUserViewHolder>
{
    private List<AllSubUserModel> subUserList;
    /**
     * Kept as an Activity rather than a Context because every card, edit and delete tap calls
     * startActivityForResult on it, so results come back to this activity with request code 1.
     */
    private Activity context;

    public AllSubUserAdapter(Activity context, List<AllSubUserModel> itemList) {
        this.subUserList = itemList;
        this.context = context;
    }

    @Override
    public AllSubUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Called only when RecyclerView needs a new holder; the holder then keeps its looked-up
        // views and is rebound to many positions through onBindViewHolder.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_sub_user, null, false);

        return new AllSubUserViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AllSubUserViewHolder holder, final int position)
    {


        // Alternates the entry animation by position parity: position 4 gives 4 % 2 == 0 and
        // slides with right_anim2, and position 3 gives 1 and uses left_anim2. It runs on every
        // bind, so it also plays when scrolling back to a card.
        if (position % 2 == 0)
        {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.right_anim2);
            holder.container.startAnimation(animation);
        }
        else
        {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.left_anim2);
            holder.container.startAnimation(animation);
        }


        final AllSubUserModel allSubUserModel = subUserList.get(position);

        // Shown on every bind because holders are recycled. The load's end, success or failure,
        // hides it again.
        holder.progressBar.setVisibility(View.VISIBLE);

        // Read on every bind and captured by the click listeners below, so the owner check in the
        // photo tap uses the same user as the layout choice made further down.
        final UserModel user = SharedPrefManager.getInstance(context).getUser();

        // thumbnail(0.5f) shows a half-size version while the full image loads, and
        // skipMemoryCache(true) sends every bind to the disk cache or network instead of memory;
        // DiskCacheStrategy.ALL stores both the source and the resized result on disk.
        Glide.with(context).load(allSubUserModel.getSbProfile()).thumbnail(0.5f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves error handling to Glide.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false here lets Glide set the loaded drawable into
                        // profilePhoto itself.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.profilePhoto);

        // Each field is shown as a fixed Gujarati label followed by the model value, joined by
        // string concatenation.
        holder.name.setText("નામ : "+allSubUserModel.getSbName());
        holder.age.setText("ઉંમર : "+allSubUserModel.getSbAge());
        holder.business.setText("ધંધો : "+allSubUserModel.getSbBusiness());
        holder.current_city.setText("વર્તમાન શહેર : "+allSubUserModel.getSbCCity());
        holder.married_status.setText("પરણિત સ્ટેટસ : "+allSubUserModel.getSbMerried_Status());

        // The relation string is matched exactly against thirteen fixed values, and each match
        // sets its own drawable and the same text as the label. If no value matches, this bind
        // leaves showRelation and textrelation unchanged.
        if (allSubUserModel.getSbRelation().equals("પુત્રી"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_doughter);
            holder.textrelation.setText("પુત્રી");
        }
        else if (allSubUserModel.getSbRelation().equals("પત્ની"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_wife);
            holder.textrelation.setText("પત્ની");
        }
        else if (allSubUserModel.getSbRelation().equals("માતા"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_mother);
            holder.textrelation.setText("માતા");
        }
        else if (allSubUserModel.getSbRelation().equals("પિતા"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_father);
            holder.textrelation.setText("પિતા");
        }
        else if (allSubUserModel.getSbRelation().equals("પુત્ર"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_son);
            holder.textrelation.setText("પુત્ર");
        }
        else if (allSubUserModel.getSbRelation().equals("પુત્રવધુ"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_sonswife);
            holder.textrelation.setText("પુત્રવધુ");
        }
        else if (allSubUserModel.getSbRelation().equals("દાદા"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_dada);
            holder.textrelation.setText("દાદા");
        }
        else if (allSubUserModel.getSbRelation().equals("દાદી"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_dadi);
            holder.textrelation.setText("દાદી");
        }
        else if (allSubUserModel.getSbRelation().equals("પોત્ર"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_sonsson);
            holder.textrelation.setText("પોત્ર");
        }
        else if (allSubUserModel.getSbRelation().equals("પોત્રી"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_sonsdoaughter);
            holder.textrelation.setText("પોત્રી");
        }
        else if (allSubUserModel.getSbRelation().equals("પતિ"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_husband);
            holder.textrelation.setText("પતિ");
        }
        else if (allSubUserModel.getSbRelation().equals("ભાઈ"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_brother);
            holder.textrelation.setText("ભાઈ");
        }
        else if (allSubUserModel.getSbRelation().equals("બહેન"))
        {
            holder.showRelation.setBackgroundResource(R.drawable.item_sister);
            holder.textrelation.setText("બહેન");
        }

        // The owner check compares the logged-in user's id with the row's sbmId. On a match the
        // edit and delete buttons in buttonLayout are shown and paranitLayout is hidden; otherwise
        // the reverse.
        if (user.getId().equals(allSubUserModel.getSbmId()))
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.paranitLayout.setVisibility(View.GONE);

            // A status of exactly "0" shows pendingView; any other status hides it.
            if (allSubUserModel.getsStatus().equals("0"))
            {
                holder.pendingView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.pendingView.setVisibility(View.GONE);
            }

        }
        else
        {
            holder.buttonLayout.setVisibility(View.GONE);
            holder.paranitLayout.setVisibility(View.VISIBLE);
        }


        // The same push settings are used for all four targets: a 12 dp static shrink, 50 ms press
        // and 125 ms release. The listener is set again on each bind, so it always holds this
        // position's model rather than the one the holder showed before.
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

                        // The interstitial is requested before the new screen starts.
                        PopUpAds.ShowInterstitialAds(context);

                        // Thirteen model fields are copied into extras under fixed string keys,
                        // including age, gender and relation, which the edit screen below does not
                        // receive.
                        Intent  intent=new Intent(context, ViewSubUserProfileActivity.class);
                        intent.putExtra("id",allSubUserModel.getSbId());
                        intent.putExtra("mid",allSubUserModel.getSbmId());
                        intent.putExtra("name",allSubUserModel.getSbName());
                        intent.putExtra("mobile",allSubUserModel.getSbMobile());
                        intent.putExtra("profile",allSubUserModel.getSbProfile());
                        intent.putExtra("age",allSubUserModel.getSbAge());
                        intent.putExtra("blood_group",allSubUserModel.getSbBlood_Group());
                        intent.putExtra("gender",allSubUserModel.getSbGender());
                        intent.putExtra("relation",allSubUserModel.getSbRelation());
                        intent.putExtra("married_status",allSubUserModel.getSbMerried_Status());
                        intent.putExtra("business",allSubUserModel.getSbBusiness());
                        intent.putExtra("ccity",allSubUserModel.getSbCCity());
                        intent.putExtra("ccountry",allSubUserModel.getSbCCountry());

                        // Request code 1 is shared by the view, edit and delete launches, so the
                        // host cannot tell them apart by code alone.
                        context.startActivityForResult(intent,1);
                    }
                });

        PushDownAnim.setPushDownAnimTo(holder.profilePhoto)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        // The row's owner can always open the photo; for other users the gender
                        // check below decides first.
                        if (user.getId().equals(allSubUserModel.getSbmId()))
                        {
                            PopUpAds.ShowInterstitialAds(context);

                                // Used only as the parent for inflate, with attachToRoot false, so
                                // the dialog view takes its layout params from it but is not added
                                // to it.
                                ViewGroup viewGroup = v.findViewById(android.R.id.content);

                                View dialogView = LayoutInflater.from(context).inflate(R.layout.full_screen_image_show, viewGroup, false);

                                TextView name=dialogView.findViewById(R.id.name);

                                ImageView photo = dialogView.findViewById(R.id.imgShow);
                                ImageView close = dialogView.findViewById(R.id.btnClose);


                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setView(dialogView);
                                // The dialog is created before its window is changed, because
                                // getWindow is used to set a transparent background and the enter
                                // and exit animation style before show.
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                alertDialog.setCancelable(true);
                                alertDialog.show();

                                // The name and photo are filled after show; the views belong to
                                // dialogView, which is already attached to the dialog, so the
                                // order does not matter for display.
                                name.setText(allSubUserModel.getSbName());

                                // The StringSignature from the current time gives each open a new
                                // cache key. Together with skipMemoryCache, this means a copy
                                // stored by an earlier open is not reused and the image is fetched
                                // again.
                                Glide.with(context).load(allSubUserModel.getSbProfile()).thumbnail(0.5f)
                                        .skipMemoryCache(true)
                                        .signature( new StringSignature(String.valueOf(System.currentTimeMillis())))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(photo);

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closes the dialog from the close icon.
                                        // setCancelable(true) also lets the back key or an outside
                                        // tap dismiss it.
                                        alertDialog.cancel();
                                    }
                                });
                        }
                        else
                        {
                            // When the gender equals this fixed value, only an error toast is
                            // shown: no interstitial and no dialog.
                            if (allSubUserModel.getSbGender().equals("સ્ત્રી"))
                            {
                                Toasty.error(context, "તમે લેડીસની પ્રોફાઇલ નહીં જોઈ શકો.", Toast.LENGTH_SHORT, true).show();
                            }
                            else
                                {

                                // Otherwise the same full-screen dialog as in the owner branch is
                                // built, with the same steps.
                                PopUpAds.ShowInterstitialAds(context);

                                ViewGroup viewGroup = v.findViewById(android.R.id.content);

                                View dialogView = LayoutInflater.from(context).inflate(R.layout.full_screen_image_show, viewGroup, false);

                                TextView name=dialogView.findViewById(R.id.name);

                                ImageView photo = dialogView.findViewById(R.id.imgShow);
                                ImageView close = dialogView.findViewById(R.id.btnClose);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setView(dialogView);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                alertDialog.setCancelable(true);
                                alertDialog.show();

                                name.setText(allSubUserModel.getSbName());

                                // Uses the same time-based signature, so each open refetches
                                // rather than reusing a cached copy.
                                Glide.with(context).load(allSubUserModel.getSbProfile()).thumbnail(0.5f)
                                       .skipMemoryCache(true)
                                       .signature( new StringSignature(String.valueOf(System.currentTimeMillis())))
                                       .diskCacheStrategy(DiskCacheStrategy.ALL)
                                       .into(photo);

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            alertDialog.cancel();
                                    }
                                });

                            }
                        }

                    }
                });

        // Reachable only through buttonLayout, which is visible only when the row belongs to the
        // logged-in user.
        PushDownAnim.setPushDownAnimTo(holder.btnUserEdit)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopUpAds.ShowInterstitialAds(context);

                        // Sends ten extras. Age, gender and relation are not passed to the edit
                        // screen, unlike the view screen.
                        Intent intent = new Intent(context, UpdateSubUserAccountActivity.class);
                        intent.putExtra("id",allSubUserModel.getSbId());
                        intent.putExtra("mid",allSubUserModel.getSbmId());
                        intent.putExtra("name",allSubUserModel.getSbName());
                        intent.putExtra("mobile",allSubUserModel.getSbMobile());
                        intent.putExtra("profile",allSubUserModel.getSbProfile());
                        intent.putExtra("blood_group",allSubUserModel.getSbBlood_Group());
                        intent.putExtra("married_status",allSubUserModel.getSbMerried_Status());
                        intent.putExtra("business",allSubUserModel.getSbBusiness());
                        intent.putExtra("ccity",allSubUserModel.getSbCCity());
                        intent.putExtra("ccountry",allSubUserModel.getSbCCountry());
                        context.startActivityForResult(intent,1);
                    }
                });

        PushDownAnim.setPushDownAnimTo(holder.btnUserDelete)
                .setScale(PushDownAnim.MODE_STATIC_DP, 12)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike the other taps, no interstitial is shown, and only the row id and
                        // the owner id are passed.
                        Intent intent = new Intent(context, DeleteSubUserActivity.class);
                        intent.putExtra("id",allSubUserModel.getSbId());
                        intent.putExtra("mid",allSubUserModel.getSbmId());
                        context.startActivityForResult(intent,1);
                    }
                });

    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the list held by reference, so it follows any change made
        // to that list.
        return this.subUserList.size();
    }

    /**
     * An inner, non-static class. Its views are looked up once in the constructor, and
     * onBindViewHolder reuses those references on every rebind.
     */
    public class AllSubUserViewHolder extends RecyclerView.ViewHolder
    {
        private CardView container;
        private CircleImageView profilePhoto;
        private TextView name,textrelation,age,business,current_city,married_status;
        /**
         * These RelativeLayouts act as the relation badge, the two buttons, the two
         * owner-dependent sections and the pending marker; onBindViewHolder toggles their
         * visibility.
         */
        private RelativeLayout showRelation,btnUserEdit,btnUserDelete,buttonLayout,paranitLayout,pendingView;
        private ProgressBar progressBar;

        public AllSubUserViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.card_view);
            profilePhoto=itemView.findViewById(R.id.profilePhoto);
            name=itemView.findViewById(R.id.name);
            progressBar=itemView.findViewById(R.id.progressBar);
            showRelation=itemView.findViewById(R.id.showRelation);
            textrelation=itemView.findViewById(R.id.textrelation);
            age=itemView.findViewById(R.id.age);
            business=itemView.findViewById(R.id.business);
            current_city=itemView.findViewById(R.id.current_city);
            btnUserEdit=itemView.findViewById(R.id.btnUserEdit);
            btnUserDelete=itemView.findViewById(R.id.btnUserDelete);
            buttonLayout=itemView.findViewById(R.id.buttonLayout);
            paranitLayout=itemView.findViewById(R.id.paranitLayout);
            married_status=itemView.findViewById(R.id.married_status);
            pendingView=itemView.findViewById(R.id.pendingView);

        }
    }
}
