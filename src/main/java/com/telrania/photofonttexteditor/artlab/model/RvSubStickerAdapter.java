package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import b.c.b.g;

import com.telrania.photofonttexteditor.artlab.R;
import com.telrania.photofonttexteditor.artlab.listeners.StickerListener;
import com.telrania.photofonttexteditor.artlab.pojos.StickerSubPOJO;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Lists the stickers of one group. Tapping one loads the image with Picasso and hands the bitmap
 * to the StickerListener.
 */
public final class RvSubStickerAdapter extends RecyclerView.a_2<RvSubStickerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<StickerSubPOJO> mSubList;
    private StickerListener stickerListener;

    public RvSubStickerAdapter(Context context, ArrayList<StickerSubPOJO> list, StickerListener stickerListener) {
        g.b(context, "mContext");
        g.b(list, "mSubList");
        g.b(stickerListener, "stickerListener");

        this.mContext = context;
        this.mSubList = list;
        this.stickerListener = stickerListener;

    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        g.b(context, "<set-?>");
        this.mContext = context;
    }

    public final ArrayList<StickerSubPOJO> getMSubList() {
        return this.mSubList;
    }

    /**
     * Only the reference is replaced. Nothing here redraws rows that are already bound.
     */
    public final void setMSubList(ArrayList<StickerSubPOJO> subList) {
        g.b(subList, "<set-?>");
        this.mSubList = subList;
    }

    public final StickerListener getStickerListener() {
        return this.stickerListener;
    }

    public final void setStickerListener(StickerListener listener) {
        g.b(listener, "<set-?>");
        this.stickerListener = listener;
    }

    public int getItemCount() {
        return this.mSubList.size();
    }

    public void onBindViewHolder(com.telrania.photofonttexteditor.artlab.model.RvSubStickerAdapter.ViewHolder holder, int position) {
        g.b(holder, "holder");

        try {
            Picasso picasso = Picasso.get();
            // Unlike the click handler, this read does not check for -1 first. A holder with no
            // position makes get() throw, the catch below prints it, and the row stays unfilled.
            Object item = this.mSubList.get(holder.getAdapterPosition());
            g.a(item, "mSubList[holder.adapterPosition]");
            // The placeholder shows while the image loads. Unlike the background list, the
            // thumbnail is not resized.
            picasso.load(((StickerSubPOJO) item).getImage()).placeholder(R.drawable.image_loading_portrait).into(holder.getItemimg());
            holder.getItemimg().setOnClickListener(new View.OnClickListener() {

                public final void onClick(View it) {

                    // The position is read again at click time because the row may have moved or
                    // been removed since it was bound.
                    if (holder.getAdapterPosition() >= 0) {
                        // The listener always hears onStickerLoadingStarted before either
                        // onStickerClicked or onStickerError.
                        RvSubStickerAdapter.this.getStickerListener().onStickerLoadingStarted();
                        Picasso picasso = Picasso.get();
                        Object item = RvSubStickerAdapter.this.getMSubList().get(holder.getAdapterPosition());
                        g.a(item, "mSubList[holder.adapterPosition]");
                        // Each tap creates a new Target, so repeated taps start independent loads
                        // and can each reach the listener.
                        picasso.load(((StickerSubPOJO) item).getImage()).placeholder(R.drawable.image_loading_portrait).into(new Target() {
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                g.b(placeHolderDrawable, "placeHolderDrawable");
                            }

                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                g.b(bitmap, "bitmap");
                                g.b(from, "from");
                                getStickerListener().onStickerClicked(bitmap);
                            }

                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                g.b(e, "e");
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
     * Inflated with the parent for layout params but not attached. RecyclerView attaches the row
     * itself.
     */
    public com.telrania.photofonttexteditor.artlab.model.RvSubStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        g.b(parent, "parent");
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_substicker, parent, false);
        g.a(view, "view");

        return new ViewHolder(view);
    }

    public final class ViewHolder extends RecyclerView.v {
        private ImageView itemimg;

        public final ImageView getItemimg() {
            return this.itemimg;
        }

        public final void setItemimg(ImageView imageView) {
            g.b(imageView, "<set-?>");
            this.itemimg = imageView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            g.b(itemView, "itemView");
            View view = itemView.findViewById(R.id.item_simg);
            g.a(view, "itemView.findViewById(R.id.item_simg)");
            this.itemimg = (ImageView) view;

        }
    }
}
