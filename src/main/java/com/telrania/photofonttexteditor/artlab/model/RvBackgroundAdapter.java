/*
 * Shows background thumbnails from a list of BgSubPOJO items and, on tap, loads the full image and
 * hands the bitmap to an RvBgListener. Each row shows a thumbnail resized to 100 by 100. A tap
 * calls onLoadingStarted, then starts a second, unresized Picasso load into a Target. That Target
 * reports onBgClicked with the bitmap or onBgError, and it stays in mPendingTargets from
 * onPrepareLoad until one of the two runs.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.RvBgListener;
import com.telrania.photofonttexteditor.artlab.pojos.BgSubPOJO;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class RvBackgroundAdapter extends RecyclerView.Adapter<RvBackgroundAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<BgSubPOJO> mBgSubList;
    RvBgListener mRvBgListener;
    // Picasso holds a Target only weakly, so each load's Target is kept here until it reports.
    private final ArrayList<Target> mPendingTargets = new ArrayList<>();

    public RvBackgroundAdapter(Context context, ArrayList<BgSubPOJO> mSubList, RvBgListener rvBgListener) {
        mBgSubList = mSubList;
        this.mContext = context;
        mRvBgListener = rvBgListener;
    }

    @Override
    public int getItemCount() {
        return mBgSubList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            // The position comes from the holder rather than the position argument and is checked
            // again inside the click, because a row that is being removed or not yet laid out
            // reports -1; such rows are skipped.
            if (holder.getAdapterPosition() >= 0) {
                Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage()).placeholder(R.drawable.image_loading_portrait).resize(100,100).into(holder.itemBg);
                holder.itemBg.setOnClickListener(view -> {

                    if (holder.getAdapterPosition() >= 0) {
                        mRvBgListener.onLoadingStarted();

                        // No resize here, so the listener receives the image at its full decoded
                        // size, unlike the thumbnail above.
                        Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage()).placeholder(R.drawable.image_loading_portrait).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Log.i("zxzx", "bg loaded in adapter");
                                // If onPrepareLoad never ran for this Target, remove finds nothing
                                // and leaves the list unchanged.
                                mPendingTargets.remove(this);
                                mRvBgListener.onBgClicked(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                mPendingTargets.remove(this);
                                mRvBgListener.onBgError();
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                mPendingTargets.add(this);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding, such as an index outside the list, is printed, and the
            // row is left as far as binding got.
            e.printStackTrace();
        }

    }

    @Override
    public RvBackgroundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_background_small, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemBg;

        ViewHolder(View itemView) {
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_iv_background);
        }
    }
}
