/*
 * Shows sticker images from a list of StickerSubPOJO items and, on tap, loads the chosen image
 * again as a bitmap for a StickerListener. Binding loads each image into its row with a
 * placeholder. The click handler calls onStickerLoadingStarted, then loads into an anonymous
 * Target that ends in onStickerClicked or onStickerError and sits in mPendingTargets meanwhile.
 * The constructor, the setters and the Picasso callbacks use Kotlin Intrinsics checks, which throw
 * as soon as a checked value is null.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.StickerListener;
import com.telrania.photofonttexteditor.artlab.pojos.StickerSubPOJO;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public final class RvSubStickerAdapter extends RecyclerView.Adapter<RvSubStickerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<StickerSubPOJO> mSubList;
    private StickerListener stickerListener;
    // Picasso holds a Target only weakly, so each load's Target is kept here until it reports.
    private final ArrayList<Target> mPendingTargets = new ArrayList<>();

    /**
     * All three arguments must be non-null; each is checked before any field is assigned.
     */
    public RvSubStickerAdapter(Context context, ArrayList<StickerSubPOJO> list, StickerListener stickerListener) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "mSubList");
        Intrinsics.checkParameterIsNotNull(stickerListener, "stickerListener");

        this.mContext = context;
        this.mSubList = list;
        this.stickerListener = stickerListener;

    }

    /**
     * These getters and setters let the context, list and listener be replaced after construction;
     * setMSubList only swaps the reference, so rows change on screen only once the adapter is
     * notified.
     */
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }

    public final ArrayList<StickerSubPOJO> getMSubList() {
        return this.mSubList;
    }

    public final void setMSubList(ArrayList<StickerSubPOJO> subList) {
        Intrinsics.checkParameterIsNotNull(subList, "<set-?>");
        this.mSubList = subList;
    }

    public final StickerListener getStickerListener() {
        return this.stickerListener;
    }

    public final void setStickerListener(StickerListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.stickerListener = listener;
    }

    public int getItemCount() {
        return this.mSubList.size();
    }

    /**
     * Binding reads the adapter position without checking it: a position of -1 makes get throw,
     * and the catch below prints it and leaves the row with no image and no click listener set.
     */
    public void onBindViewHolder(com.telrania.photofonttexteditor.artlab.model.RvSubStickerAdapter.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        try {
            Picasso picasso = Picasso.get();
            StickerSubPOJO item = this.mSubList.get(holder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(item, "mSubList[holder.adapterPosition]");
            // The placeholder shows until Picasso fills the row; no resize is applied, so rows
            // decode the full image.
            picasso.load(item.getImage()).placeholder(R.drawable.image_loading_portrait).into(holder.getItemimg());
            holder.getItemimg().setOnClickListener(new View.OnClickListener() {

                public final void onClick(View it) {

                    // The position is read at click time, not captured at bind, so a recycled
                    // holder loads the item it shows now.
                    if (holder.getAdapterPosition() >= 0) {
                        // Called before the load so the listener can show progress;
                        // onStickerClicked or onStickerError follows when the load reports.
                        RvSubStickerAdapter.this.getStickerListener().onStickerLoadingStarted();
                        Picasso picasso = Picasso.get();
                        StickerSubPOJO item = RvSubStickerAdapter.this.getMSubList().get(holder.getAdapterPosition());
                        Intrinsics.checkExpressionValueIsNotNull(item, "mSubList[holder.adapterPosition]");
                        // Until onPrepareLoad adds it to mPendingTargets, this Target is reachable
                        // only through the Picasso request.
                        picasso.load(item.getImage()).placeholder(R.drawable.image_loading_portrait).into(new Target() {
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                mPendingTargets.add(this);
                                Intrinsics.checkParameterIsNotNull(placeHolderDrawable, "placeHolderDrawable");
                            }

                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
                                Intrinsics.checkParameterIsNotNull(from, "from");
                                // Removal happens before the listener runs, so the list no longer
                                // holds this Target even if the callback throws.
                                mPendingTargets.remove(this);
                                getStickerListener().onStickerClicked(bitmap);
                            }

                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                Intrinsics.checkParameterIsNotNull(e, "e");
                                mPendingTargets.remove(this);
                                // No error drawable is set on the request, so it may be null here.
                                getStickerListener().onStickerError();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Rows come from item_substicker, inflated against the parent for its layout params but not
     * attached to it.
     */
    public com.telrania.photofonttexteditor.artlab.model.RvSubStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_substicker, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        return new ViewHolder(view);
    }

    /**
     * Holds the single ImageView of a row; the constructor casts the view with id item_simg, so
     * that id must be an ImageView in the layout.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemimg;

        public final ImageView getItemimg() {
            return this.itemimg;
        }

        public final void setItemimg(ImageView imageView) {
            Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
            this.itemimg = imageView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.item_simg);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_simg)");
            this.itemimg = (ImageView) view;

        }
    }
}
