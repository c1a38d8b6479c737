/*
 * Lets the user crop a shared static bitmap, flip it and rotate it, then hands the crop to
 * EditActivity. The caller must set CropBitmap through Companion before this activity starts,
 * because onCreate reads it straight away. Each flip, rotation or ratio tap replaces CropBitmap.
 * It then writes the new bitmap to one JPEG file through getUri and reloads that file into the
 * crop view. The forward button saves the cropped region, decodes it and passes it on through
 * EditActivity.Companion. It then opens EditActivity, either directly or after an interstitial ad
 * is closed.
 */
package com.telrania.photofonttexteditor.artlab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.photofonttexteditor.artlab.utils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CustomCropActivity extends AppCompatActivity {
    /**
     * Input bitmap shared across activities; flip and rotate replace it with the transformed copy,
     * so it always holds the current orientation.
     */
    public static Bitmap CropBitmap;

    ProgressDialog progressDialog;
    /**
     * Row icons, indexed in step with mRatioArray and mRatioTitleArray; all three arrays hold 25
     * entries and must keep the same length and order, since getItemCount uses mRatioArray's
     * length to index the other two.
     */
    private final int[] mCropThumbArray = new int[]{R.drawable.ic_refresh_black, R.drawable.btn_crop,
            R.drawable.img_crop_3_2, R.drawable.img_crop_4_3, R.drawable.img_crop_5_3, R.drawable.img_crop_5_4,
            R.drawable.img_crop_6_4, R.drawable.img_crop_16_9, R.drawable.img_crop_9_16,
            R.drawable.img_crop_4_6, R.drawable.img_crop_4_5, R.drawable.img_crop_3_5,
            R.drawable.img_crop_3_4, R.drawable.img_crop_2_3,
            R.drawable.img_crop_profile_picture, R.drawable.img_crop_facebook,R.drawable.img_crop_facebook,
            R.drawable.img_crop_twiter,R.drawable.img_crop_twiter, R.drawable.img_crop_instagram,R.drawable.img_crop_instagram, R.drawable.img_crop_pinterst,
            R.drawable.img_crop_snapchat, R.drawable.img_crop_linkedin,
            R.drawable.img_crop_youtube};
    // Entries 0 ("Reset") and 1 ("Free") both use the source image's ratio
    private final AspectRatio[] mRatioArray = new AspectRatio[]{AspectRatio.IMG_SRC, AspectRatio.IMG_SRC, new AspectRatio(3, 2), new AspectRatio(4, 3), new AspectRatio(5, 3),
            new AspectRatio(5, 4), new AspectRatio(6, 4), new AspectRatio(16, 9), new AspectRatio(9, 16), new AspectRatio(4, 6), new AspectRatio(4, 5),
            new AspectRatio(3, 5), new AspectRatio(3, 4), new AspectRatio(2, 3),
            new AspectRatio(1, 1), new AspectRatio(8, 3), new AspectRatio(19, 10), new AspectRatio(1, 1), new AspectRatio(16, 9), new AspectRatio(9, 16),
            new AspectRatio(4, 5), new AspectRatio(2, 3), new AspectRatio(9, 16), new AspectRatio(19, 10),
            new AspectRatio(16, 9)};
    /**
     * Row labels; for example index 15 shows "Facebook\nCover", uses the facebook icon and applies
     * AspectRatio(8, 3).
     */
    private final String[] mRatioTitleArray = new String[]{"Reset", "Free", "3:2", "4:3", "5:3", "5:4", "6:4", "16:9", "9:16", "4:6", "4:5", "3:5",
            "3:4", "2:3", "Profile\npicture", "Facebook\nCover", "Facebook\nPost", "Twitter\nBackground", "Twitter\nPost", "Instagram\nStory", "Instagram\nPost", "PinInterest\nPost", "Snapchat\nPost", "Linkedin\nPost", "Youtube\nVideo"};
    com.steelkiwi.cropiwa.CropIwaView mCropview;
    private RecyclerView mRatioRecyclerView;
    private MyUtils myUtils;
    private ImageView mIvBack;
    private ImageView mIvForward;
    private LinearLayout mLlFlip;
    private LinearLayout mLlRotateLeft;
    private LinearLayout mLlRotateRight;
    /**
     * Row icon tint and label color for unselected rows; read in onBindViewHolder, so it must be
     * set before the list binds.
     */
    private Integer mDeactiveColor;
    Integer mActiveColor;
    /**
     * Shown after a crop if it has loaded; its listener, set in loadAdMobInterstital, continues to
     * EditActivity when it is closed.
     */
    InterstitialAd mAdmobInterstitial;
    /**
     * Static accessor object for CropBitmap, used by other classes to set the input before
     * starting this activity.
     */
    public static final Companion Companion = new Companion();

    public final AspectRatio[] getMRatioArray() {
        return this.mRatioArray;
    }

    public final String[] getMRatioTitleArray() {
        return this.mRatioTitleArray;
    }

    /**
     * Replaces the default back action with a confirmation dialog; the activity only finishes if
     * the user picks "Yes".
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        CustomCropActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_crop);

        // Any exception in this block is only printed, and every step after the failing one is
        // skipped, so later listeners may stay unset.
        try {
            this.setIds();
            this.myUtils = new MyUtils(this);
            CropIwaView cropView = this.mCropview;

            // Writes CropBitmap to disk through getUri and loads that file, because the crop view
            // takes a Uri rather than a Bitmap.
            cropView.setImageUri(this.getUri(CropBitmap));
            // Starts with a fixed-ratio frame at the image's own ratio, matching what the "Reset"
            // row applies later.
            cropView.configureOverlay().setDynamicCrop(false).apply();
            cropView.configureOverlay().setAspectRatio(AspectRatio.IMG_SRC).apply();
            this.progressDialog = new ProgressDialog(this);
            RecyclerView ratioRecyclerView = this.mRatioRecyclerView;

            // The ratio strip scrolls sideways.
            ratioRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            RatioAdapter ratioAdapter = new RatioAdapter();
            ratioRecyclerView.setAdapter(ratioAdapter);


            this.mActiveColor = ContextCompat.getColor
                    (this, R.color.orange);
            this.mDeactiveColor = ContextCompat.getColor
                    (this, R.color.black);
            this.mAdmobInterstitial = new InterstitialAd(this);
            InterstitialAd interstitialAd = this.mAdmobInterstitial;

            interstitialAd.setAdUnitId(this.getString(R.string.admob_full_id));
            // Starts loading the ad now so it may be ready by the time the user confirms a crop.
            interstitialAd.loadAd((new AdRequest.Builder()).build());
            this.loadAdMobInterstital();

            ImageView imageButton = this.mIvBack;

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    CustomCropActivity.this.onBackPressed();
                }
            });
            imageButton = this.mIvForward;

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The dialog stays up until the save listener below runs.
                    progressDialog.setMessage("Cropping Image please wait");
                    progressDialog.show();
                    // The crop is written to CropPic.jpg at the external storage root,
                    // PNG-compressed at quality 100; this file is separate from the CropBitmap.jpg
                    // file used by getUri.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "CropPic.jpg"));
                    mCropview.crop(new CropIwaSaveConfig.Builder(imageUri)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setQuality(100)
                            .build());
                    mCropview.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
                        @Override
                        public final void onCroppedRegionSaved(Uri bitmapUri) {
                            Log.i("uriuriuri", " +" + bitmapUri);
                            // Yields null if the saved file can't be opened or decoded, and that
                            // null is passed on to EditActivity as is.
                            Bitmap bitmap = decodeUriToBitmap(bitmapUri);
                            EditActivity.Companion.setEditBitmap(bitmap);
                            progressDialog.dismiss();
                            // Both branches end in EditActivity: directly here, or from onAdClosed
                            // once the shown ad is dismissed.
                            if (mAdmobInterstitial.isLoaded()) {
                                mAdmobInterstitial.show();
                            } else {
                                startActivity(new Intent(CustomCropActivity.this, EditActivity.class));
                                finish();
                            }
                        }
                    });
                }
            });

            LinearLayout layout = this.mLlFlip;

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    Matrix matrix = new Matrix();
                    // Scaling x by -1 about the centre mirrors the image left to right while
                    // keeping it in the same bounds.
                    matrix.postScale(-1.0F, 1.0F, CropBitmap.getWidth() / 2.0F, CropBitmap.getHeight() / 2.0F);
                    // Creates a new bitmap with the matrix applied; the original stays as it was
                    // and is replaced by the copy.
                    Bitmap bitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(),
                            CropBitmap.getHeight(), matrix, true);
                    CropBitmap = bitmap;
                    CropIwaView cropView = mCropview;

                    cropView.setImageUri(getUri(CropBitmap));
                    cropView = mCropview;

                    // Re-applied after the reload so the frame keeps a fixed ratio, even if the
                    // "Free" row was active before.
                    cropView.configureOverlay().setDynamicCrop(false).apply();
                }
            });
            layout = this.mLlRotateLeft;

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Matrix matrix = new Matrix();
                    // Rotating by -90 turns the image counter-clockwise; createBitmap fits the
                    // output to the rotated bounds, so for example 1200x800 becomes 800x1200.
                    matrix.postRotate(-90.0F);
                    Bitmap bitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(),
                            CropBitmap.getHeight(), matrix, true);
                    CropBitmap = bitmap;
                    CropIwaView cropView = mCropview;

                    cropView.setImageUri(getUri(CropBitmap));
                    cropView = mCropview;

                    cropView.configureOverlay().setDynamicCrop(false).apply();
                }
            });
            layout = this.mLlRotateRight;

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Matrix matrix = new Matrix();
                    // A 90-degree clockwise turn; width and height swap just as for the left
                    // rotation.
                    matrix.postRotate(90.0F);
                    Bitmap bitmap = Bitmap.createBitmap(CropBitmap, 0, 0, CropBitmap.getWidth(),
                            CropBitmap.getHeight(), matrix, true);
                    CropBitmap = bitmap;
                    CropIwaView cropView = mCropview;

                    cropView.setImageUri(getUri(CropBitmap));
                    cropView = mCropview;

                    cropView.configureOverlay().setDynamicCrop(false).apply();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the ad listener; onCreate calls it right after the first load request.
     */
    private final void loadAdMobInterstital() {
        InterstitialAd interstitialAd = this.mAdmobInterstitial;

        interstitialAd.setAdListener((new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(CustomCropActivity.this, EditActivity.class);
                CustomCropActivity.this.startActivity(intent);
                CustomCropActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("adzzz dialogad admob full ad error " + i);
                InterstitialAd ad = CustomCropActivity.this.mAdmobInterstitial;

                ad.loadAd((new AdRequest.Builder()).build());
            }
        }));
    }

    /**
     * Looks up the views in activity_custom_crop; it must run before any field it sets is used,
     * which is why onCreate calls it first.
     */
    private final void setIds() {
        View view = this.findViewById(R.id.crop_view);
        this.mCropview = (com.steelkiwi.cropiwa.CropIwaView) view;
        view = this.findViewById(R.id.ratio_recycler);
        this.mRatioRecyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.iv_back);
        this.mIvBack = (ImageView) view;
        view = this.findViewById(R.id.iv_forward);
        this.mIvForward = (ImageView) view;
        view = this.findViewById(R.id.ll_flip);
        this.mLlFlip = (LinearLayout) view;
        view = this.findViewById(R.id.ll_rotate_left);
        this.mLlRotateLeft = (LinearLayout) view;
        view = this.findViewById(R.id.ll_rotate_right);
        this.mLlRotateRight = (LinearLayout) view;
    }

    // Saves the bitmap as a JPEG in the app's external folder and returns its file Uri
    final Uri getUri(Bitmap myBitmap) {
        // Stays null if the folder can't be created or the write throws; callers pass that result
        // to setImageUri as is.
        Uri savedImageURI = null;

        // The folder is named after the app_name string resource, under the external storage root.
        String root = Environment.getExternalStorageDirectory().toString() + "/"  
                + this.getString(R.string.app_name) + "/";
        File mFile = new File(root);
        boolean success = true;
        // mkdirs is only tried when the folder is missing; success stays true if it already
        // exists.
        if (!mFile.exists()) {
            success = mFile.mkdirs();
        }

        if (success) {
            try {
                // The file name is fixed, so each call overwrites the previous file, and every
                // flip, rotation or ratio tap reuses the same path.
                File file = new File(root, "CropBitmap" + ".jpg");
                OutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // Quality 100 gives the largest JPEG output for the least loss.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                savedImageURI = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                savedImageURI = null;
            }
        }

        return savedImageURI;
    }

    /**
     * Reads the image behind the Uri through the ContentResolver and returns null on any failure.
     */
    final Bitmap decodeUriToBitmap(Uri selectedImage) {
        Bitmap bitmap = null;

        try {
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream stream = this.getContentResolver().openInputStream(selectedImage)) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onDestroy() {
        ProgressDialog dialog = this.progressDialog;

        // Closes the crop progress dialog if it is still showing, so it is not left attached to a
        // destroyed window.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards lifecycle events to the IronSource SDK, as it requires.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Feeds the horizontal ratio strip; one row per mRatioArray entry, with the tapped row
     * highlighted.
     */
    final class RatioAdapter extends RecyclerView.Adapter<CustomCropActivity.RatioAdapter.ViewHolder> {
        /**
         * Adapter position of the selected row; -1 means none is selected yet, so every row binds
         * with the inactive look.
         */
        private int pos = -1;

        public final int getPos() {
            return this.pos;
        }

        public final void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public CustomCropActivity.RatioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = CustomCropActivity.this.getLayoutInflater().inflate(R.layout.ratio_row_layout, parent, false);
            return new CustomCropActivity.RatioAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CustomCropActivity.RatioAdapter.ViewHolder holder, int position) {
            LinearLayout itemLayout = holder.getRatioItem();
            MyUtils utils = CustomCropActivity.this.myUtils;

            // Each row takes the screen width divided by 4.5, so about four and a half rows are
            // visible; for example 1080 / 4.5 = 240 pixels.
            int itemWidth = (int) (utils.getScreenWidth() / 4.5);
            int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

            try {
                // Uses getAdapterPosition rather than the position argument; the values come from
                // the parallel arrays at that index.
                holder.getRatioIcon().setImageResource(CustomCropActivity.this.mCropThumbArray[holder.getAdapterPosition()]);
                holder.getRatioText().setText(CustomCropActivity.this.getMRatioTitleArray()[holder.getAdapterPosition()]);
                holder.getRatioItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // getAdapterPosition returns -1 while the row has no valid position, such
                        // as during a layout change; such taps are ignored.
                        if (holder.getAdapterPosition() >= 0) {

                            // Saved before notifyDataSetChanged so the rebind below marks only
                            // this row as active.
                            pos = holder.getAdapterPosition();
                            holder.getRatioIcon().setBackgroundResource(R.drawable.selected_border);
                            ImageView iconView = holder.getRatioIcon();
                            Integer activeColor = CustomCropActivity.this.mActiveColor;

                            iconView.setColorFilter(activeColor.intValue());
                            TextView nameView = holder.getRatioText();
                            activeColor = CustomCropActivity.this.mActiveColor;

                            nameView.setTextColor(activeColor.intValue());
                            CropIwaView cropView;
                            // Index 1 is "Free": dynamic crop lets the frame be resized without a
                            // fixed ratio. Index 0 ("Reset") takes the other branch with
                            // AspectRatio.IMG_SRC, restoring the initial frame.
                            if (holder.getAdapterPosition() == 1) {
                                // "Free" lets the crop frame be resized without a fixed ratio
                                cropView = mCropview;

                                cropView.setImageUri(getUri(CropBitmap));
                                cropView = mCropview;

                                cropView.configureOverlay().setDynamicCrop(true).apply();
                            } else {
                                cropView = mCropview;

                                // The image is written out and reloaded on every tap, just as
                                // after a flip or rotation.
                                cropView.setImageUri(getUri(CropBitmap));
                                cropView = mCropview;

                                cropView.configureOverlay().setDynamicCrop(false).apply();
                                cropView = mCropview;

                                // Ratio comes from mRatioArray at the tapped index; for example
                                // index 7 gives AspectRatio(16, 9).
                                cropView.configureOverlay().setAspectRatio(getMRatioArray()[holder.getAdapterPosition()]).apply();
                            }

                            // Rebinds every row so the previously selected row is drawn with the
                            // inactive border and color again.
                            notifyDataSetChanged();
                        }

                    }
                });
                if (holder.getAdapterPosition() >= 0) {
                    int textColor;
                    TextView nameView;
                    // Rows other than pos get the plain border and inactive color; the pos row
                    // keeps the selected look after scrolling or a rebind.
                    if (this.pos != holder.getAdapterPosition()) {
                        holder.getRatioIcon().setBackgroundResource(R.drawable.border);
                        ImageView iconView = holder.getRatioIcon();
                        Integer deactiveColor = CustomCropActivity.this.mDeactiveColor;

                        iconView.setColorFilter(deactiveColor.intValue());
                        nameView = holder.getRatioText();
                        deactiveColor = CustomCropActivity.this.mDeactiveColor;

                        textColor = deactiveColor;
                    } else {
                        holder.getRatioIcon().setBackgroundResource(R.drawable.selected_border);
                        ImageView iconView = holder.getRatioIcon();
                        Integer activeColor = CustomCropActivity.this.mActiveColor;

                        iconView.setColorFilter(activeColor.intValue());
                        nameView = holder.getRatioText();
                        activeColor = CustomCropActivity.this.mActiveColor;

                        textColor = activeColor;
                    }

                    nameView.setTextColor(textColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from mRatioArray, so mCropThumbArray and mRatioTitleArray need
            // at least as many entries.
            return CustomCropActivity.this.getMRatioArray().length;
        }

        /**
         * Holds the icon, label and clickable container of one row, found once in the constructor
         * and reused when the row is rebound.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mRatioIcon;
            private final TextView mRatioText;
            private final LinearLayout mRatioItem;

            public final ImageView getRatioIcon() {
                return this.mRatioIcon;
            }

            public final TextView getRatioText() {
                return this.mRatioText;
            }

            public final LinearLayout getRatioItem() {
                return this.mRatioItem;
            }

            /**
             * Expects the ratio_row_layout views ratio_icon, ratio_text and ratio_item to exist in
             * the inflated row.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                View view = itemView.findViewById(R.id.ratio_icon);
                this.mRatioIcon = (ImageView) view;
                view = itemView.findViewById(R.id.ratio_text);
                this.mRatioText = (TextView) view;
                view = itemView.findViewById(R.id.ratio_item);
                this.mRatioItem = (LinearLayout) view;
            }
        }
    }

    /**
     * Private constructor, so the only instance is the static Companion field above.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Bitmap getCropBitmap() {
            return CustomCropActivity.CropBitmap;
        }

        /**
         * Must be called before this activity starts, because onCreate loads this bitmap into the
         * crop view.
         */
        public final void setCropBitmap(Bitmap bitmap) {
            CustomCropActivity.CropBitmap = bitmap;
        }

    }
}
