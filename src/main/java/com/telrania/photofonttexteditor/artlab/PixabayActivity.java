/*
 * Entry screen for browsing Pixabay images. It shows nine fixed categories as a two-column grid of
 * thumbnails, plus a search box. Picking a category or submitting a non-empty search writes the
 * term into PixabayDetaisActivity.Companion's CURRENTCATEGORYNAME, starts that activity and sets
 * mShowAd. Because mShowAd is set, onResume shows the interstitial on return when one is loaded. A
 * "finish_pixabay_activity" broadcast closes this screen; the receiver is registered in onCreate
 * and unregistered in onDestroy. The interstitial requests a fresh ad after every close or failed
 * load, so one is usually ready for the next return.
 */
package com.telrania.photofonttexteditor.artlab;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.telrania.photofonttexteditor.artlab.utils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

public final class PixabayActivity extends AppCompatActivity {


    private MyUtils myUtils;
    private RecyclerView mRvPixabay;
    private LinearLayout mLlPixabayTitle;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    /**
     * Parallel to mCategoryImages: index i in both arrays is one grid cell, and the row count
     * comes from this array, so both must stay the same length and in the same order.
     */
    final String[] mCategoryNames = new String[]{"Nature", "Beach", "Sports", "Food", "Animal", "Abstract", "Travel", "Business", "Flower"};
    private final int[] mCategoryImages = {R.drawable.img_thumb_nature, R.drawable.img_thumb_beach, R.drawable.img_thumb_sports, R.drawable.img_thumb_food, R.drawable.img_thumb_animal, R.drawable.img_thumb_abstract, R.drawable.img_thumb_travel, R.drawable.img_thumb_business, R.drawable.img_thumb_flower};
    /**
     * Lets another screen close this one by broadcasting the action; it is only live between
     * registerReceiver in onCreate and unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            if (Intrinsics.areEqual(intent.getAction(), "finish_pixabay_activity")) {
                PixabayActivity.this.finish();
            }

        }
    };
    private InterstitialAd mAdmobInterstitial;
    // Set once a search result screen is opened, so the interstitial shows on return
    boolean mShowAd;

    /**
     * Reloading on close keeps an ad ready for the next return; on failure the load is simply
     * retried.
     */
    private void loadAdMobInterstital() {
        mAdmobInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
            }

            public void onAdFailedToLoad(int errorCode) {
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
            }
        });
    }

    /**
     * Same exit confirmation as the effect screen: not cancelable, Yes finishes and No dismisses.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);


        builder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                PixabayActivity.this.finish();
            }
        })).setNegativeButton("No", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        })).create();
        builder.show();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pixabay);
        View view = this.findViewById(R.id.rv_pixabay);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rv_pixabay)");
        this.mRvPixabay = (RecyclerView) view;
        view = this.findViewById(R.id.pixabay_ll_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.pixabay_ll_title)");
        this.mLlPixabayTitle = (LinearLayout) view;
        // Not checked like the other views; the editor-action listener below is only attached when
        // this field is non-null.
        this.mEtSearch = this.findViewById(R.id.et_searchbox);
        view = this.findViewById(R.id.iv_search);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.iv_search)");
        this.mIvSearch = (ImageView) view;
        this.myUtils = new MyUtils(this);
        RecyclerView recyclerView = this.mRvPixabay;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }

        // Two columns: the nine categories fill four full rows and a fifth with one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView = this.mRvPixabay;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }

        recyclerView.setAdapter(new PixabayActivity.RvPixabayAdapter());
        // Must stay paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.broadcastReceiver, new IntentFilter("finish_pixabay_activity"));
        this.mAdmobInterstitial = new InterstitialAd(this);
        InterstitialAd mAdmobInterstitial = this.mAdmobInterstitial;
        if (mAdmobInterstitial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
        }

        // Uses a different ad unit id, admob_sticker_full_id, from the effect screen.
        mAdmobInterstitial.setAdUnitId(this.getString(R.string.admob_sticker_full_id));
        mAdmobInterstitial = this.mAdmobInterstitial;
        if (mAdmobInterstitial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
        }

        mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());
        this.loadAdMobInterstital();
        ImageView searchIcon = this.mIvSearch;
        if (searchIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvSearch");
        }

        searchIcon.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                EditText searchBox = PixabayActivity.this.mEtSearch;
                if (searchBox == null) {
                    Intrinsics.throwNpe();
                }

                Editable text = searchBox.getText();
                Intrinsics.checkExpressionValueIsNotNull(text, "mEtSearch!!.text");
                boolean hasText;
                // Only an empty box is rejected; text is not trimmed, so "   " (length 3) counts
                // as a search term.
                if (text.length() > 0) {
                    hasText = true;
                } else {
                    hasText = false;
                }

                if (hasText) {
                    PixabayDetaisActivity.Companion companion = PixabayDetaisActivity.Companion;
                    searchBox = PixabayActivity.this.mEtSearch;
                    if (searchBox == null) {
                        Intrinsics.throwNpe();
                    }

                    // The term is passed through the static companion field, not the Intent, so it
                    // has to be set before startActivity.
                    companion.setCURRENTCATEGORYNAME(searchBox.getText().toString());
                    PixabayActivity activity;
                    activity = PixabayActivity.this;
                    activity.startActivity(new Intent(activity, PixabayDetaisActivity.class));
                    PixabayActivity.this.mShowAd = true;
                } else {
                    Toast.makeText(PixabayActivity.this, "Please Enter Some Search terms", Toast.LENGTH_SHORT).show();
                }

            }
        }));
        EditText searchField = this.mEtSearch;
        if (searchField != null) {
            // The keyboard's search action runs the same check as the search icon.
            searchField.setOnEditorActionListener((new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        EditText searchBox = PixabayActivity.this.mEtSearch;
                        if (searchBox == null) {
                            Intrinsics.throwNpe();
                        }

                        Editable text = searchBox.getText();
                        Intrinsics.checkExpressionValueIsNotNull(text, "mEtSearch!!.text");
                        boolean hasText;
                        if (text.length() > 0) {
                            hasText = true;
                        } else {
                            hasText = false;
                        }

                        if (hasText) {
                            PixabayDetaisActivity.Companion companion = PixabayDetaisActivity.Companion;
                            searchBox = PixabayActivity.this.mEtSearch;
                            if (searchBox == null) {
                                Intrinsics.throwNpe();
                            }

                            companion.setCURRENTCATEGORYNAME(searchBox.getText().toString());
                            PixabayActivity activity;
                            activity = PixabayActivity.this;
                            activity.startActivity(new Intent(activity, PixabayDetaisActivity.class));
                            PixabayActivity.this.mShowAd = true;
                        } else {
                            Toast.makeText(PixabayActivity.this, "Please Enter Some Search terms", Toast.LENGTH_SHORT).show();
                        }

                        // Any search action is reported as handled, even when it only showed the
                        // empty-text toast; other action ids return false and get the default
                        // handling.
                        handled = true;
                    }

                    return handled;
                }
            }));
        }

        LinearLayout titleLayout = this.mLlPixabayTitle;
        if (titleLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlPixabayTitle");
        }

        titleLayout.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // Tapping the title opens the Pixabay site in whatever app handles ACTION_VIEW.
                PixabayActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixabay.com/")));
            }
        }));
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then detaches the adapter so it can be
        // released with the screen.
        this.unregisterReceiver(this.broadcastReceiver);
        RecyclerView recyclerView = this.mRvPixabay;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }

        recyclerView.setAdapter(null);
        mShowAd = false;
    }

    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // onResume also runs on first launch, but mShowAd is still false then. If the ad is not
        // loaded yet, nothing is shown and there is no retry until the next resume.
        if (mShowAd) {
            InterstitialAd mAdmobInterstitial = this.mAdmobInterstitial;
            if (mAdmobInterstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
            }

            if (mAdmobInterstitial.isLoaded()) {
                mAdmobInterstitial = this.mAdmobInterstitial;
                if (mAdmobInterstitial == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdmobInterstitial");
                }

                mAdmobInterstitial.show();
            }
        }

    }

    /**
     * Inner (non-static) class so it can read the outer category arrays and start activities from
     * this screen.
     */
    final class RvPixabayAdapter extends RecyclerView.Adapter<PixabayActivity.RvPixabayAdapter.ViewHolder> {

        public int getItemCount() {
            return mCategoryNames.length;
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");

            try {
                // getAdapterPosition returns -1 while the holder has no valid position, and
                // binding is skipped in that case. The try block logs any other binding error,
                // such as an index past the end of mCategoryImages, instead of crashing.
                if (holder.getAdapterPosition() >= 0) {
                    holder.getItemTv().setText(mCategoryNames[holder.getAdapterPosition()]);
                    holder.getItemIv().setImageResource(mCategoryImages[holder.getAdapterPosition()]);
                    // A new listener replaces the old one each time a recycled view is bound. The
                    // position is read again at click time, so the category matches the row's
                    // current position.
                    holder.getItemIv().setOnClickListener(new View.OnClickListener() {


                        public final void onClick(View it) {
                            PixabayDetaisActivity.Companion.setCURRENTCATEGORYNAME(mCategoryNames[holder.getAdapterPosition()]);
                            PixabayActivity.this.startActivity(new Intent(PixabayActivity.this, PixabayDetaisActivity.class));
                            PixabayActivity.this.mShowAd = true;
                        }

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public PixabayActivity.RvPixabayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Inflated against the parent so the item gets its layout params, but not attached,
            // since RecyclerView adds the view itself.
            View view = PixabayActivity.this.getLayoutInflater().inflate(R.layout.item_rv_pixabay, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new PixabayActivity.RvPixabayAdapter.ViewHolder(view);
        }

        /**
         * Looks up the image and label once per created view, so binding only sets their contents.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView itemIv;
            private final TextView itemTv;

            public ViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View view = itemView.findViewById(R.id.item_iv_pixabay);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_iv_pixabay)");
                this.itemIv = (ImageView) view;
                view = itemView.findViewById(R.id.item_tv_pixabay);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.item_tv_pixabay)");
                this.itemTv = (TextView) view;
            }

            public final ImageView getItemIv() {
                return this.itemIv;
            }

            public final TextView getItemTv() {
                return this.itemTv;
            }

        }
    }
}
