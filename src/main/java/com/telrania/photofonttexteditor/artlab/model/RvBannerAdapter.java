/*
 * Lists promotional banners, each showing a package description and two images that Picasso loads
 * from the BannerPOJO's icon and image fields. The banner row and its button share one click rule.
 * When the item's promo flag equals "1", an ACTION_VIEW intent is started for a store page built
 * from the item's package id; otherwise the tap does nothing.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.pojos.BannerPOJO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RvBannerAdapter extends RecyclerView.Adapter<RvBannerAdapter.ViewHolder> {
    private ArrayList<BannerPOJO> mAlBanner;
    private Context mContext;

    public RvBannerAdapter(Context context, ArrayList<BannerPOJO> alBannerList) {
        this.mContext = context;
        this.mAlBanner = alBannerList;
    }

    @Override
    public int getItemCount() {
        return mAlBanner.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final ViewHolder holder, int position) {
        try{
            // The size check is only a guard; onBindViewHolder is not called for an empty list
            // because getItemCount returns 0.
            if(mAlBanner.size() > 0) {
                holder.mItemPackageText.setText(mAlBanner.get(holder.getAdapterPosition()).getPackageDesc());
                // getIcon goes into the view with id icon, and getImageNew goes into the one with
                // id banner_icon_imageview.
                Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getIcon()).into(holder.mItemIcon);
                Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getImageNew()).into(holder.mItemAppIcon);

                holder.mItemBannerLl.setOnClickListener((view) -> {
                    // The holder position is checked again at click time, since the row may have
                    // been recycled or removed after binding; any flag other than "1" makes the
                    // tap a no-op.
                    if(holder.getAdapterPosition()>=0 && mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")){
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                    }
                });
                // Same check and same intent as the row click, so tapping the button or anywhere
                // else on the banner behaves alike.
                holder.mItemBtn.setOnClickListener(view -> {
                    if (holder.getAdapterPosition() >= 0 && mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @androidx.annotation.NonNull
    @Override
    public RvBannerAdapter.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_banner_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Holds the five views, looked up once for each row inflated from ad_banner_layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemAppIcon, mItemIcon;
        private LinearLayout mItemBannerLl;
        private TextView mItemPackageText;
        private Button mItemBtn;

        ViewHolder(View itemView) {
            super(itemView);
            mItemBannerLl = itemView.findViewById(R.id.banner_layout);
            mItemAppIcon = itemView.findViewById(R.id.banner_icon_imageview);
            mItemIcon = itemView.findViewById(R.id.icon);
            mItemPackageText = itemView.findViewById(R.id.packageDesc);
            mItemBtn = itemView.findViewById(R.id.cta);
        }
    }
}
