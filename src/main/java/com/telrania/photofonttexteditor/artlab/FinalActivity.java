/*
 * Shows a finished image and lets the user share it. It also runs a banner carousel and a native
 * ad, shows a rating dialog on the first visit, and asks for confirmation before leaving. onCreate
 * stamps a watermark onto the static SFinalBitmap and then writes it as a JPEG file, so
 * SFinalBitmap must be set before this activity is created. The share buttons send that saved file
 * through shareFile. The banner list arrives later through onLoadingBannersFinish, while a Handler
 * runnable started in onCreate scrolls whatever list is current. onDestroy stops that runnable and
 * releases the ads.
 */
package com.telrania.photofonttexteditor.artlab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.telrania.photofonttexteditor.artlab.dialogs.RatingDialog;
import com.telrania.photofonttexteditor.artlab.listeners.BannerListener;
import com.telrania.photofonttexteditor.artlab.listeners.NativeListener;
import com.telrania.photofonttexteditor.artlab.model.LoadBanners;
import com.telrania.photofonttexteditor.artlab.model.LoadNativeAds;
import com.telrania.photofonttexteditor.artlab.model.RvBannerAdapter;
import com.telrania.photofonttexteditor.artlab.pojos.BannerPOJO;
import com.telrania.photofonttexteditor.artlab.utils.LinePagerIndicatorDecoration;
import com.telrania.photofonttexteditor.artlab.utils.MyUtils;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public final class FinalActivity extends AppCompatActivity implements BannerListener, NativeListener {
    /**
     * Request value passed to LoadBanners together with this activity as listener; the loaded
     * banners come back through onLoadingBannersFinish.
     */
    private static final int REFBANNERFINAL = 1367;
    /**
     * Shared across the app as a static field. onCreate replaces it with its watermarked copy, and
     * sharePhotoToFacebook reads it again later.
     */
    public static Bitmap SFinalBitmap;
    /**
     * Gives getter and setter access to SFinalBitmap that reject null: the getter throws when the
     * field is unset, and the setter refuses a null argument.
     */
    public   static final Companion Companion = new Companion(null);
    private NestedScrollView mRootView;
    private RecyclerView mRvBanner;
    private LinearLayoutManager mLinearLayoutManager;
    private MyUtils myUtils;
    private LoadNativeAds mNativeAds;
    private SharedPreferences sharedPreferences;
    private Animation mAnimShake;
    private LinearLayout mLlPlayStore;
    private LinearLayout mLlFacebook;
    private LinearLayout mLlInstagram;
    private LinearLayout mLlShare;
    private RelativeLayout mNativeAdContainer;
    /**
     * The saved JPEG that every share button sends; it is null until saveImage succeeds.
     */
    private File shareFile;
    private Handler mHandlerBanner;
    /**
     * Index of the banner the carousel will scroll to next.
     */
    private int mCountBanner;
    private ArrayList<BannerPOJO> mAlBanner;
    // Advances the banner carousel to the next item every 2 seconds, wrapping to the first.
    private final Runnable mRunnableBanner = new Runnable() {
        public void run() {
            try {
                // The runnable reposts itself on every tick, so banners that load after the first
                // tick are scrolled too; rvHandler posts it from outside, once.
                if (FinalActivity.this.mAlBanner.size() > 0) {
                    // The target is computed from what is visible now, not from the last stored
                    // value, so a manual swipe moves the carousel's base position. For example,
                    // with 3 banners and position 2 visible, the count becomes 3, which equals the
                    // size, so it wraps to 0.
                    FinalActivity.this.mCountBanner = FinalActivity.this.mLinearLayoutManager.findFirstVisibleItemPosition() + 1;
                    if (FinalActivity.this.mCountBanner == FinalActivity.this.mAlBanner.size()) {
                        FinalActivity.this.mCountBanner = 0;
                    }

                    FinalActivity.this.mRvBanner.smoothScrollToPosition(FinalActivity.this.mCountBanner);
                }
                // If anything above throws, the catch skips this repost and the carousel stops for
                // good.
                FinalActivity.this.mHandlerBanner.postDelayed(this, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * All setup runs inside one try. An exception at any step skips every later step, including
     * the click listeners and the carousel timer.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_final);

        try {
            setIds();
            // Created here but attached to the RecyclerView only when the banners arrive in
            // onLoadingBannersFinish; the runnable reads positions from it before then.
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            myUtils = new MyUtils(this);
            if (!myUtils.isNetworkAvailable()) {
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }

            mAlBanner = new ArrayList();
            // getPreferences is private to this activity. A value of 0 under "key" means the
            // rating dialog has not been shown yet.
            sharedPreferences = this.getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int number = sharedPreferences.getInt("key", 0);
            // The flag is set to 1 right after the dialog opens, so the dialog appears only on the
            // first visit, whatever the user does in it.
            if (number == 0) {
                rateApp();
                editor.putInt("key", 1);
                editor.apply();
            }
            // Loads a native ad into mNativeAdContainer. This activity is the listener, and
            // onDestroy later calls destroyAds on the same object.
            mNativeAds = new LoadNativeAds(this, mNativeAdContainer, this.getString(R.string.admob_share_native_id), this);
            new LoadBanners(this, REFBANNERFINAL, this);
            mLlPlayStore.setAnimation(mAnimShake);
            // Watermarking must come before saving, so the saved file and SFinalBitmap both carry
            // the watermark. If SFinalBitmap is null, addWaterMark catches the failure and returns
            // null, and saveImage then leaves shareFile null.
            SFinalBitmap = addWaterMark(SFinalBitmap);
            // saveImage is the only place that sets shareFile. If the directory or the write
            // fails, shareFile is null and every share button shows a toast instead.
            saveImage(SFinalBitmap);
            myUtils.setFont(mRootView);
            if (!myUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();
            }

            // Starts the carousel timer before any banners exist; the runnable skips scrolling
            // while the list is empty and keeps reposting itself.
            rvHandler();
            // For Facebook, the handler checks in order the saved file, the network and whether
            // the package is installed. A missing package does nothing and shows no message.
            mLlFacebook.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    if (FinalActivity.this.shareFile == null) {
                        Toast.makeText(FinalActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (myUtils.isNetworkAvailable()) {
                        if (appInstalledOrNot("com.facebook.katana")) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.setType("image/jpeg");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, FinalActivity.this.getString(R.string.app_name));
                            Uri uri;
                            // From API 24, passing a file: URI to another app throws, so the file
                            // is exposed through the FileProvider whose authority is the package
                            // name plus ".provider". Older versions use a plain file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(FinalActivity.this, FinalActivity.this.getApplicationContext().getPackageName() + ".provider", FinalActivity.this.shareFile);
                                Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi…                        )");
                            } else {
                                uri = Uri.parse("file:" + FinalActivity.this.shareFile);
                                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(\"file:$shareFile\")");
                            }

                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The intent is launched, and ShareApi called, only when some activity
                            // can handle it. Without that check, startActivity would throw for an
                            // unresolvable intent.
                            if (shareIntent.resolveActivity(FinalActivity.this.getPackageManager()) != null) {
                                sharePhotoToFacebook();
                                FinalActivity.this.startActivity(shareIntent);
                            }
                        }
                    } else {
                        Toast.makeText(FinalActivity.this, "Please enable Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }));
            // The Instagram handler does the same checks as Facebook but starts the intent without
            // resolveActivity and makes no ShareApi call.
            mLlInstagram.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    if (FinalActivity.this.shareFile == null) {
                        Toast.makeText(FinalActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (myUtils.isNetworkAvailable()) {
                        if (appInstalledOrNot("com.instagram.android")) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(FinalActivity.this, FinalActivity.this.getApplicationContext().getPackageName() + ".provider", FinalActivity.this.shareFile);
                                Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi…                        )");
                            } else {
                                uri = Uri.parse("file:" + FinalActivity.this.shareFile);
                                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(\"file:$shareFile\")");
                            }

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.setType("image/jpeg");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, FinalActivity.this.getString(R.string.app_name));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            FinalActivity.this.startActivity(shareIntent);
                        }
                    } else {
                        Toast.makeText(FinalActivity.this, "Please enable Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }));
            // The general share needs no network check or installed package. It sends the same
            // file URI through a system chooser, so the user picks the target app.
            mLlShare.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View view) {
                    if (FinalActivity.this.shareFile == null) {
                        Toast.makeText(FinalActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(FinalActivity.this, FinalActivity.this.getApplicationContext().getPackageName() + ".provider", FinalActivity.this.shareFile);
                        Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi…ile\n                    )");
                    } else {
                        uri = Uri.parse("file:" + FinalActivity.this.shareFile);
                        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(\"file:$shareFile\")");
                    }

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Extra read by messaging apps; other targets use the subject and stream
                    // extras below.
                    share.putExtra("sms_body", FinalActivity.this.getString(R.string.app_name));
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Made With Android App - " + FinalActivity.this.getString(R.string.app_name) + "...");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    FinalActivity.this.startActivity(Intent.createChooser(share, "Share image by..."));
                }
            }));
            // Opens a developer listing page with ACTION_VIEW when the network is available;
            // otherwise only a toast appears.
            mLlPlayStore.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    if (myUtils.isNetworkAvailable()) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(FinalActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by LoadBanners with the loaded list. It attaches the layout manager, the adapter, a
     * line indicator decoration and a PagerSnapHelper, so each swipe or timed scroll settles on
     * one whole banner.
     */
    @Override
    public void onLoadingBannersFinish(ArrayList<BannerPOJO> mBannerAl) {
        Intrinsics.checkParameterIsNotNull(mBannerAl, "mBannerAl");
        // This replaces the empty list created in onCreate. The carousel advances from its next
        // tick on.
        this.mAlBanner = mBannerAl;
        Context context = this;
        RvBannerAdapter mBannerAdapter = new RvBannerAdapter(context, this.mAlBanner);
        this.mRvBanner.setLayoutManager(this.mLinearLayoutManager);
        this.mRvBanner.setAdapter(mBannerAdapter);
        this.mRvBanner.setNestedScrollingEnabled(false);
        this.mRvBanner.addItemDecoration(new LinePagerIndicatorDecoration(context));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this.mRvBanner);
    }

    /**
     * Posts the carousel runnable once after 2 seconds. Later ticks come only from the runnable
     * reposting itself, with or without banners.
     */
    private final void rvHandler() {
        this.mHandlerBanner = new Handler();
        this.mHandlerBanner.postDelayed(this.mRunnableBanner, 2000L);
    }

    /**
     * Removing the callbacks stops the self-reposting runnable, which would otherwise keep
     * touching mRvBanner after the activity is gone. Clearing the adapter unbinds the banner
     * views.
     */
    protected void onDestroy() {
        super.onDestroy();
        mNativeAds.destroyAds();
        mHandlerBanner.removeCallbacks(this.mRunnableBanner);
        this.mRvBanner.setAdapter(null);
    }

    /**
     * Returns false only when the package lookup throws NameNotFoundException; any package that is
     * found counts as installed, whatever its state.
     */
    private final boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = this.getPackageManager();
        boolean installed = true;

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch; it must be closed from its own
     * controls.
     */
    private final void rateApp() {
        RatingDialog mRatingDialog = new RatingDialog(this);
        mRatingDialog.setCancelable(false);
        mRatingDialog.show();
    }

    /**
     * Must run first in onCreate, because every view field and the shake animation used later are
     * set here. Each check throws if a view id is missing from the layout.
     */
    private final void setIds() {
        View view = this.findViewById(R.id.rootView_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rootView_final)");
        this.mRootView = (NestedScrollView) view;
        view = this.findViewById(R.id.rv_banner_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rv_banner_final)");
        this.mRvBanner = (RecyclerView) view;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        Intrinsics.checkExpressionValueIsNotNull(animation, "AnimationUtils.loadAnimation(this, R.anim.shake)");
        this.mAnimShake = animation;
        view = this.findViewById(R.id.ll_playStore);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ll_playStore)");
        this.mLlPlayStore = (LinearLayout) view;
        view = this.findViewById(R.id.ll_fb_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ll_fb_final)");
        this.mLlFacebook = (LinearLayout) view;
        view = this.findViewById(R.id.ll_insta_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ll_insta_final)");
        this.mLlInstagram = (LinearLayout) view;
        view = this.findViewById(R.id.ll_Share_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ll_Share_final)");
        this.mLlShare = (LinearLayout) view;
        view = this.findViewById(R.id.native_ad_container_final);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.native_ad_container_final)");
        this.mNativeAdContainer = (RelativeLayout) view;
    }

    // Draws a 100x100 watermark near the bottom-right corner; returns the original bitmap on failure.
    private final Bitmap addWaterMark(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The watermark is drawn on a new bitmap of the same size and config, so the input
            // bitmap is left unchanged.
            Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

            Bitmap watermark = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_watermark);
            watermark = Bitmap.createScaledBitmap(watermark, 100, 100, false);
            // The 100x100 mark starts 130 pixels from the right and bottom edges, which leaves a
            // 30 pixel margin. For a 1080x1080 image it covers 950 to 1050 on both axes; an image
            // smaller than 130 pixels gets negative offsets, so the mark is partly clipped.
            canvas.drawBitmap(watermark, width - 130, height - 130, null);
            Intrinsics.checkExpressionValueIsNotNull(result, "result");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    private final void saveImage(Bitmap finalBitmap) {
        // The file goes to a folder named after the app on external storage, as a random UUID plus
        // ".jpg", so each visit writes a new file and never overwrites an earlier one.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + this.getString(R.string.app_name) + "/");
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(uuid, "UUID.randomUUID().toString()");
        String picName = uuid;
        // If the folder neither exists nor can be created, no write is tried and shareFile keeps
        // its previous value, which is null on the activity's first save.
        boolean dirReady = myDir.exists();
        if (!dirReady) {
            dirReady = myDir.mkdirs();
        }

        if (dirReady) {
            try {
                String fileName = picName + ".jpg";
                this.shareFile = new File(root + "/" + this.getString(R.string.app_name) + "/", fileName);
                OutputStream fOut = new FileOutputStream(this.shareFile);
                fOut = new BufferedOutputStream(fOut);
                // Quality 100 gives the largest JPEG with the least loss; the buffered stream is
                // flushed before closing so that all bytes reach the file.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Asks the media scanner to index the new file so gallery apps can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{this.shareFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public final void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // The file is missing or partial, so nothing is shared from it.
                this.shareFile = null;
            }
        }

    }

    /**
     * Posts SFinalBitmap through the Facebook SDK ShareApi with a fixed caption. The callback is
     * null, so success or failure is not reported back to this screen.
     */
    private final void sharePhotoToFacebook() {
        SharePhoto photo = (new SharePhoto.Builder()).setBitmap(SFinalBitmap).setCaption("share photo to facebook").build();
        ShareContent content = (new SharePhotoContent.Builder()).addPhoto(photo).build();
        ShareApi.share(content, null);
    }

    /**
     * Part of NativeListener; a loaded native ad needs no further action here.
     */
    public void onNativeAdLoaded() {
    }

    /**
     * Back never leaves directly. A non-cancelable dialog opens, "Yes" finishes the activity and
     * "No" only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit").setIcon(R.mipmap.ic_launcher).setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }
        ).setNegativeButton(
                                "No",
                                (new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
        ).create();
        builder.show();
    }

    public static final class Companion {
        public final Bitmap getSFinalBitmap() {
            Bitmap bitmap = FinalActivity.SFinalBitmap;
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("SFinalBitmap");
            }

            return bitmap;
        }

        public final void setSFinalBitmap(Bitmap bitmap) {
            Intrinsics.checkParameterIsNotNull(bitmap, "<set-?>");
            FinalActivity.SFinalBitmap = bitmap;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
