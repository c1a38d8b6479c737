/*
 * Runs the app's home screen: a start button, a Pixabay button, a rotating promo button, a
 * swipeable banner carousel, a native ad slot and an exit dialog. onCreate looks up the views,
 * creates the lists, handlers and interstitial, then starts the loaders; LoadBanners and
 * LoadMoreApps report back through the listener callbacks, and JsonFetching is given
 * jsonRequestPromoButtons as its callback, so mAlBanner, mAlMoreApps and mALPromoBtnList fill in
 * later. Two self-reposting Handler runnables rotate the promo icon every 3 s and advance the
 * carousel every 2 s until onDestroy removes them. The start and Pixabay buttons go through the
 * AdMob interstitial when one is loaded, and the back key chooses between two exit dialogs.
 */
package com.telrania.photofonttexteditor.artlab;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.telrania.photofonttexteditor.artlab.listeners.BannerListener;
import com.telrania.photofonttexteditor.artlab.listeners.MoreAppsListener;
import com.telrania.photofonttexteditor.artlab.listeners.NativeListener;
import com.telrania.photofonttexteditor.artlab.model.JsonFetching;
import com.telrania.photofonttexteditor.artlab.model.LoadBanners;
import com.telrania.photofonttexteditor.artlab.model.LoadMoreApps;
import com.telrania.photofonttexteditor.artlab.model.LoadNativeAds;
import com.telrania.photofonttexteditor.artlab.model.RvBannerAdapter;
import com.telrania.photofonttexteditor.artlab.pojos.BannerPOJO;
import com.telrania.photofonttexteditor.artlab.pojos.MoreAppPOJO;
import com.telrania.photofonttexteditor.artlab.pojos.PlayStorePOJO;
import com.telrania.photofonttexteditor.artlab.utils.LinePagerIndicatorDecoration;
import com.telrania.photofonttexteditor.artlab.utils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends AppCompatActivity implements BannerListener, MoreAppsListener, NativeListener {
    /**
     * The three REF constants are passed unchanged as the second constructor argument to
     * LoadBanners, LoadMoreApps and JsonFetching in onCreate and loadPromoButtons.
     */
    private static final int REFBANNERMAIN = 1366;
    private static final int REFMOREAPPS = 535;
    private static final int REFPROMOBUTTONS = 1365;
    private LoadNativeAds mNativeAds;
    /**
     * Filled only by jsonRequestPromoButtons; mRunnable and the promo click listener read it by
     * index.
     */
    private ArrayList<PlayStorePOJO> mALPromoBtnList;
    /**
     * Replaced as a whole by onLoadingMoreAppsFinish; onBackPressed checks its size and RVExit
     * binds straight from it, so the exit grid shows whatever list was stored last.
     */
    ArrayList<MoreAppPOJO> mAlMoreApps;

    /**
     * Index of the promo whose icon is showing; the promo click opens the entry at this index.
     */
    private int mALPos;
    private ArrayList<BannerPOJO> mAlBanner;
    /**
     * Size of mALPromoBtnList, updated after each parsed promo; mRunnable wraps mCount back to 0
     * when it reaches this value.
     */
    private int mAlSize;
    private Animation mAnimScale;
    private Animation mAnimSlideRight;
    /**
     * Index of the next promo to show, always one step ahead of mALPos.
     */
    private int mCount;
    private int mCountBanner;
    private Dialog mExitDialog;
    private Handler mHandler;
    private Handler mHandlerBanner;
    private InterstitialAd mAdmobInterstitial;
    private LinearLayoutManager mLinearLayoutManager;
    private RelativeLayout mNativeAdContainer;
    /**
     * Records which button opened the interstitial, because onAdClosed runs later and must know
     * whether to open PixabayActivity or PreviewActivity.
     */
    private boolean mPixabayMode;
    private ImageView mPixabayBtn;
    private ImageView mPromoBtn;
    private NestedScrollView mRootView;
    private RecyclerView mRvBanner;
    private ImageView mSplashImage;
    private ImageView mStartBtn;
    private TextView mTxtMoreApps;
    private MyUtils myUtils;
    /**
     * Requested together in onCreate with request code 1 when any one of them is not yet granted.
     */
    private final String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Rotates the promo button icon every 3 s. mALPos takes mCount before the item at mALPos is
     * shown, so a tap opens the entry whose icon shows. With 3 items and both counters at 0, the
     * ticks show 0, 1, 2, 0, 1, …, with mCount wrapping 1, 2, 0, 1, 2, ….
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                // The runnable reposts itself even while the list is empty, so a promo JSON that
                // arrives after the first tick still gets its icons rotated.
                if (mALPromoBtnList.size() > 0) {
                    Picasso picasso = Picasso.get();
                    mALPos = mCount;
                    picasso.load(mALPromoBtnList.get(mALPos).getIcon()).into(mPromoBtn);
                    ++mCount;
                    if (mCount == mAlSize) {
                        mCount = 0;
                    }
                }
                mHandler.postDelayed(this, 3000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    private final Runnable mRunnableBanner = new Runnable() {
        public void run() {
            try {
                // As with the promo runnable, an empty list only skips the scroll, so banners that
                // load after the first tick are auto-scrolled too.
                if (mAlBanner.size() > 0) {
                    // The next target is the item after the first visible one; with 4 banners and
                    // item 3 in view this gives 4, which equals the size and wraps to 0. If
                    // nothing is laid out yet, findFirstVisibleItemPosition returns -1, so the
                    // target becomes 0.
                    mCountBanner = mLinearLayoutManager.findFirstVisibleItemPosition() + 1;
                    if (mCountBanner == mAlBanner.size()) {
                        mCountBanner = 0;
                    }

                    mRvBanner.smoothScrollToPosition(mCountBanner);
                }
                // Reposting from inside run() keeps the loop going; only removeCallbacks in
                // onDestroy stops it.
                mHandlerBanner.postDelayed(this, 2000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    /**
     * Returns false on the first permission that is not granted and true otherwise. Below API 23,
     * with a null context or with no permissions passed, the loop is skipped and the result is
     * true.
     */
    private final boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null) {
            String[] permissionArray = permissions;
            int count = permissions.length;

            for (int index = 0; index < count; ++index) {
                String permission = permissionArray[index];
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Parses the promo JSON into PlayStorePOJO entries and appends them to mALPromoBtnList. Each
     * entry's icon is iconUrl + "icon" and its app id is appUrl + "appId"; for example an iconUrl
     * of "base/" and an icon of "a.png" give "base/a.png". The raw "appId" is kept separately as
     * the package.
     */
    private final void jsonRequestPromoButtons(JSONObject promoObject) {
        try {
            // getString and getJSONArray throw JSONException when a key is missing; that ends
            // parsing, and entries already added in earlier loop passes stay in the list.
            String iconUrl = promoObject.getString("iconUrl");
            String appUrl = promoObject.getString("appUrl");
            Intrinsics.checkExpressionValueIsNotNull(iconUrl, "iconUrl");
            // point icon URLs at the current host
            iconUrl = StringsKt.replace(iconUrl, "legacy-host.example", "current-host.example", false);
            JSONArray ads = promoObject.getJSONArray("promoAds2");
            int numberSubCats = ads.length();

            for (int i = 0; i < numberSubCats; ++i) {
                PlayStorePOJO subcat = new PlayStorePOJO();
                JSONObject ad = ads.getJSONObject(i);
                String param = ad.getString("name");
                String img = ad.getString("icon");
                String link = ad.getString("appId");
                subcat.setName(param);
                subcat.setIcon(iconUrl + img);
                subcat.setAppId(appUrl + link);
                // The package keeps the bare "appId" value, without the appUrl prefix that
                // setAppId adds.
                subcat.setPackageAp(link);
                ArrayList<PlayStorePOJO> promoList = mALPromoBtnList;
                if (promoList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mALPromoBtnList");
                }

                promoList.add(subcat);
                promoList = mALPromoBtnList;
                if (promoList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mALPromoBtnList");
                }

                // Updating the size after each add keeps mRunnable's wrap bound in step with the
                // list while the loop runs.
                mAlSize = promoList.size();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Installs the listener that drives the interstitial flow; the first ad request is made in
     * onCreate.
     */
    private final void loadAdMobInterstital() {
        InterstitialAd interstitial = mAdmobInterstitial;
        if (interstitial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
        }

        interstitial.setAdListener((new AdListener() {
            public void onAdClosed() {
                // Requests the next ad as soon as this one closes, so a later tap can show one
                // again.
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
                // Sends the user on to the screen chosen by the button that opened the ad.
                if (mPixabayMode) {
                    startActivity(new Intent(MainActivity.this, PixabayActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, PreviewActivity.class));
                }

            }

            // A failed load is retried at once with a new request; until one succeeds, isLoaded
            // stays false and the buttons open their screens directly.
            public void onAdFailedToLoad(int i) {
                System.out.println("adzzz dialogad admob full ad error " + i);
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
            }
        }));
    }

    /**
     * Assigns the shared scale animation to the promo, start and Pixabay buttons and the slide
     * animation to the more-apps text. The three buttons are given the same Animation object, so
     * they share its timing.
     */
    private final void loadAnim() {
        ImageView button = mPromoBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPromoBtn");
        }

        Animation animation = mAnimScale;
        if (animation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimScale");
        }

        button.setAnimation(animation);
        button = mStartBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStartBtn");
        }

        animation = mAnimScale;
        if (animation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimScale");
        }

        button.setAnimation(animation);
        button = mPixabayBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPixabayBtn");
        }

        animation = mAnimScale;
        if (animation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimScale");
        }

        button.setAnimation(animation);
        TextView moreAppsText = mTxtMoreApps;
        if (moreAppsText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTxtMoreApps");
        }

        Animation slideAnimation = mAnimSlideRight;
        if (slideAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimSlideRight");
        }

        moreAppsText.setAnimation(slideAnimation);
    }

    /**
     * Once the JSON arrives, JsonFetching hands each object to jsonRequestPromoButtons; until then
     * the list stays empty and the promo runnable only reposts itself.
     */
    private final void loadPromoButtons() {
        // The JSON is read under the "playstoreitems" key.
        new JsonFetching(this, REFPROMOBUTTONS, "playstoreitems", this::jsonRequestPromoButtons);
    }

    /**
     * The first carousel step runs 2 s after onCreate; mRunnableBanner then reposts itself every 2
     * s.
     */
    private final void rvHandler() {
        mHandlerBanner = new Handler();
        Handler bannerHandler = mHandlerBanner;
        if (bannerHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandlerBanner");
        }

        bannerHandler.postDelayed(mRunnableBanner, 2000L);
    }

    /**
     * Binds every view and both animations used later; it must run before any other setup in
     * onCreate. A missing view makes checkExpressionValueIsNotNull throw, which onCreate's catch
     * turns into a toast and finish().
     */
    private final void setIds() {
        View view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.rv_banner_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rv_banner_main)");
        mRvBanner = (RecyclerView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.btn_start);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_start)");
        mStartBtn = (ImageView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.btn_pixabay);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_pixabay)");
        mPixabayBtn = (ImageView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.btn_promo);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_promo)");
        mPromoBtn = (ImageView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.rootView_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rootView_main)");
        mRootView = (NestedScrollView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.txt_moreapps_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.txt_moreapps_main)");
        mTxtMoreApps = (TextView) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.native_ad_container_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.native_ad_container_main)");
        mNativeAdContainer = (RelativeLayout) view;
        view = this.findViewById(com.telrania.photofonttexteditor.artlab.R.id.img_splash_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_splash_main)");
        mSplashImage = (ImageView) view;
        Context context = this;
        Animation animation = AnimationUtils.loadAnimation(context, com.telrania.photofonttexteditor.artlab.R.anim.scale);
        Intrinsics.checkExpressionValueIsNotNull(animation, "AnimationUtils.loadAnimation(this, R.anim.scale)");
        mAnimScale = animation;
        animation = AnimationUtils.loadAnimation(context, com.telrania.photofonttexteditor.artlab.R.anim.slide_right);
        Intrinsics.checkExpressionValueIsNotNull(animation, "AnimationUtils.loadAnima…this, R.anim.slide_right)");
        mAnimSlideRight = animation;
    }

    /**
     * The first promo icon is shown 3 s after onCreate, so the button keeps its layout image until
     * then.
     */
    private final void useHandler() {
        mHandler = new Handler();
        Handler handler = mHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
        }

        handler.postDelayed(mRunnable, 3000L);
    }

    /**
     * Shows the custom more-apps exit dialog when the network is up and mAlMoreApps has entries,
     * and the plain AlertDialog otherwise. Both dialogs are non-cancelable, so the user must press
     * one of the two buttons to close them.
     */
    public void onBackPressed() {
        MyUtils utils = myUtils;
        if (utils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myUtils");
        }

        AlertDialog dialog;
        if (utils.isNetworkAvailable()) {
            ArrayList<MoreAppPOJO> moreApps = mAlMoreApps;
            if (moreApps.size() > 0) {
                Dialog exitDialog = mExitDialog;
                // The same Dialog is reused on each back press, and its content view is set again
                // each time, so the buttons and grid are looked up fresh.
                exitDialog.setContentView(com.telrania.photofonttexteditor.artlab.R.layout.custom_exit);
                exitDialog = mExitDialog;
                exitDialog.setCancelable(false);
                exitDialog = mExitDialog;
                RecyclerView rvExit = exitDialog.findViewById(com.telrania.photofonttexteditor.artlab.R.id.rv_exit);
                exitDialog = mExitDialog;
                Button noButton = exitDialog.findViewById(com.telrania.photofonttexteditor.artlab.R.id.bt_cancel);
                exitDialog = mExitDialog;
                Button yesButton = exitDialog.findViewById(com.telrania.photofonttexteditor.artlab.R.id.bt_ok);
                yesButton.setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View v) {
                        finish();
                    }
                }));
                noButton.setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View v) {
                        mExitDialog.dismiss();
                    }
                }));
                RVExit rv = new RVExit();
                Intrinsics.checkExpressionValueIsNotNull(rvExit, "rvExit");
                rvExit.setAdapter(rv);
                // Three columns per row in the exit grid.
                rvExit.setLayoutManager(new GridLayoutManager(this, 3));
                rv.notifyDataSetChanged();
                exitDialog = mExitDialog;
                exitDialog.show();
                // Returning here stops the plain AlertDialog below from showing as well.
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(com.telrania.photofonttexteditor.artlab.R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        })).setNegativeButton("No", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        }));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the home screen in a fixed order: views, lists and helpers first, then the loaders
     * and handlers that read them, then click listeners. Any exception in that block ends the
     * activity with a toast.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.telrania.photofonttexteditor.artlab.R.layout.activity_main);
        Context context = this;
        MobileAds.initialize(context, this.getString(com.telrania.photofonttexteditor.artlab.R.string.admob_app_id));
        // The request is only sent; setup goes on without waiting for the user's answer.
        if (!this.hasPermissions(context, Arrays.copyOf(mPermissions, mPermissions.length))) {
            ActivityCompat.requestPermissions(this, mPermissions, 1);
        }

        try {
            setIds();
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            myUtils = new MyUtils(this);
            mExitDialog = new Dialog(this);
            // The banner and promo lists are created empty before their loaders and runnables
            // start, so the runnables' size checks find a list even before any data has arrived.
            mAlBanner = new ArrayList<>();
            mALPromoBtnList = new ArrayList<>();
            new LoadBanners(this, REFBANNERMAIN, this);
            mAdmobInterstitial = new InterstitialAd(this);
            InterstitialAd interstitial = mAdmobInterstitial;
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
            }
            interstitial.setAdUnitId(this.getString(com.telrania.photofonttexteditor.artlab.R.string.admob_full_id));
            interstitial = mAdmobInterstitial;
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
            }
            AdRequest request = (new AdRequest.Builder()).build();
            interstitial.loadAd(request);
            // mAlMoreApps is created before LoadMoreApps is started below, so the back key can
            // read it before the load finishes.
            mAlMoreApps = new ArrayList<>();
            RelativeLayout nativeAdContainer = mNativeAdContainer;
            if (mNativeAdContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mNativeAdContainer");
            }

            // The native ad is loaded into the container, and onNativeAdLoaded is called back
            // through this listener.
            mNativeAds = new LoadNativeAds(this, nativeAdContainer, this.getString(com.telrania.photofonttexteditor.artlab.R.string.admob_main_native_id), this);
            useHandler();
            rvHandler();
            loadAnim();
            loadAdMobInterstital();
            loadPromoButtons();
            new LoadMoreApps(this, REFMOREAPPS, this);

            MyUtils utils = myUtils;
            if (utils == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myUtils");
            }
            NestedScrollView rootView = mRootView;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRootView");
            }
            utils.setFont(rootView);
            RelativeLayout adContainer = mNativeAdContainer;
            // Passing the container to its parent's requestChildFocus makes the native ad slot the
            // parent's focused child.
            adContainer.getParent().requestChildFocus(mNativeAdContainer, mNativeAdContainer);
            utils = myUtils;
            if (utils == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myUtils");
            }

            // Only a notice; the loaders above have already been started either way.
            if (!utils.isNetworkAvailable()) {
                Toast.makeText(this, com.telrania.photofonttexteditor.artlab.R.string.enable_internet, Toast.LENGTH_SHORT).show();
            }

            ImageView button = mStartBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mStartBtn");
            }

            button.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View view) {
                    // Clearing the flag before show() lets onAdClosed open PreviewActivity; when
                    // no ad is loaded the screen is opened directly.
                    mPixabayMode = false;
                    if (mAdmobInterstitial.isLoaded()) {
                        mAdmobInterstitial.show();
                    } else {
                        startActivity(new Intent(MainActivity.this, PreviewActivity.class));
                    }

                }
            }));
            button = mPixabayBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPixabayBtn");
            }

            button.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View view) {
                    // Setting the flag before show() lets onAdClosed open PixabayActivity instead.
                    mPixabayMode = true;
                    if (mAdmobInterstitial.isLoaded()) {
                        mAdmobInterstitial.show();
                    } else {
                        startActivity(new Intent(MainActivity.this, PixabayActivity.class));
                    }

                }
            }));
            button = mPromoBtn;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPromoBtn");
            }

            button.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View view) {
                    try {
                        // Opens the promo whose icon is on screen by using mALPos. An offline
                        // device or an empty list gets a toast, and an exception from
                        // startActivity is caught here, so a failed launch does not crash the
                        // screen.
                        if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mALPromoBtnList.get(mALPos).getAppId())));
                        } else {
                            Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }));
        }
        catch (Exception ex){
            // A half-built home screen is closed with a message, not left on show.
            ex.printStackTrace();
            Toast.makeText(this, "Something Went Wrong Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Removing both runnables ends their self-reposting loops; without it they would keep running
     * on the main thread after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may have stopped early, so only what it set up is released.
        LoadNativeAds nativeAds = mNativeAds;
        if (mNativeAds != null) {
            nativeAds.destroyAds();
        }

        Handler handler = mHandler;
        if (mHandler != null) {
            handler.removeCallbacks(mRunnable);
        }
        Handler bannerHandler = mHandlerBanner;
        if (mHandlerBanner != null) {
            bannerHandler.removeCallbacks(mRunnableBanner);
        }

        RecyclerView rvBanner = mRvBanner;
        if (mRvBanner != null) {
            // Detaches the banner adapter from the carousel.
            rvBanner.setAdapter(null);
        }
    }

    /**
     * Adopts the loaded banners as mAlBanner, so mRunnableBanner's size check and wrap now use the
     * new list, then sets up the carousel: the horizontal layout manager from onCreate, the
     * adapter, a page indicator and a PagerSnapHelper so each swipe settles on one banner. A null
     * list is rejected with an exception before any state changes.
     */
    public void onLoadingBannersFinish(ArrayList<BannerPOJO> banners) {
        if (banners == null) {
            Intrinsics.throwNpe();
        }

        mAlBanner = banners;
        Context context = this;
        ArrayList<BannerPOJO> bannerList = mAlBanner;
        if (mAlBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlBanner");
        }

        RvBannerAdapter adapter = new RvBannerAdapter(context, bannerList);
        RecyclerView rvBanner = mRvBanner;
        if (mRvBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvBanner");
        }

        LinearLayoutManager layoutManager = mLinearLayoutManager;
        if (mLinearLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLinearLayoutManager");
        }

        rvBanner.setLayoutManager(layoutManager);
        rvBanner = mRvBanner;
        if (mRvBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvBanner");
        }

        rvBanner.setAdapter(adapter);
        rvBanner = mRvBanner;
        if (mRvBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvBanner");
        }

        // With nested scrolling turned off, the horizontal carousel does not pass its scrolls to
        // the outer NestedScrollView.
        rvBanner.setNestedScrollingEnabled(false);
        rvBanner = mRvBanner;
        if (mRvBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvBanner");
        }

        rvBanner.addItemDecoration(new LinePagerIndicatorDecoration(context));
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        rvBanner = mRvBanner;
        if (mRvBanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvBanner");
        }

        snapHelper.attachToRecyclerView(rvBanner);
    }

    /**
     * A null list throws before mAlMoreApps is touched, so the previous list stays in place.
     */
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> moreApps) {
        if (moreApps == null) {
            Intrinsics.throwNpe();
        }

        mAlMoreApps = moreApps;
    }

    /**
     * Called by LoadNativeAds, which onCreate registered with this activity as its listener.
     */
    public void onNativeAdLoaded() {
        ImageView splashImage = mSplashImage;
        if (mSplashImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSplashImage");
        }

        // The splash image is removed from the layout once the native ad is ready.
        splashImage.setVisibility(View.GONE);
    }

    /**
     * Forwards the pause to the IronSource SDK; onResume below forwards the matching resume.
     */
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Adapter for the exit dialog's grid, reading mAlMoreApps directly instead of keeping its own
     * copy.
     */
    final class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder> {
        public int getItemCount() {
            return mAlMoreApps.size();
        }

        /**
         * The click reads getAdapterPosition when tapped instead of the bound position, so it
         * follows the holder's current place; a value below 0 means the holder has no position and
         * the tap is ignored.
         */
        public void onBindViewHolder(RVExit.ViewHolder holder, final int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            if (mAlMoreApps.size() > 0) {
                holder.getMItemTxt().setText(mAlMoreApps.get(position).getAppName());
                Picasso picasso = Picasso.get();
                picasso.load(mAlMoreApps.get(position).getAppiconImage()).into(holder.getMItemImg());
                holder.getMItemLL().setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (holder.getAdapterPosition() >= 0) {
                            // Opens the entry's appId as an ACTION_VIEW Uri.
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAlMoreApps.get(holder.getAdapterPosition()).getAppId())));
                        }

                    }
                }));
            }

        }

        public RVExit.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = MainActivity.this.getLayoutInflater().inflate(com.telrania.photofonttexteditor.artlab.R.layout.item_exit, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new RVExit.ViewHolder(view);
        }

        public RVExit() {
        }

        /**
         * Holds the icon, label and clickable row of one exit grid cell, found once when the
         * holder is created so binding does not repeat the lookups.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mItemImg;
            private final TextView mItemTxt;
            private final LinearLayout mItemLL;

            public final ImageView getMItemImg() {
                return mItemImg;
            }

            public final TextView getMItemTxt() {
                return mItemTxt;
            }

            public final LinearLayout getMItemLL() {
                return mItemLL;
            }

            /**
             * Each lookup is checked for null, so an item_exit layout without one of these ids
             * makes creating the holder throw.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View view = itemView.findViewById(com.telrania.photofonttexteditor.artlab.R.id.iv_exit);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.iv_exit)");
                this.mItemImg = (ImageView) view;
                view = itemView.findViewById(com.telrania.photofonttexteditor.artlab.R.id.tv_exit);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tv_exit)");
                this.mItemTxt = (TextView) view;
                view = itemView.findViewById(com.telrania.photofonttexteditor.artlab.R.id.ll_exit);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.ll_exit)");
                this.mItemLL = (LinearLayout) view;
            }
        }
    }
}
