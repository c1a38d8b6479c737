/*
 * Searches a remote photo service for vertical photos in one category, shows their previews in a
 * two-column grid, and opens a tapped photo's full-size image in EditActivity. Control runs from
 * onCreate's network check to loadBackgrounds(1), whose Volley response goes to parseJson;
 * parseJson fills mphotolist and refreshes the attached RvPixabayAdapter, which loads each preview
 * with Glide. A tap stores the full-size URL in mMainImageUrl and runs a LoadImageClass task. That
 * task's onPostExecute hands the bitmap to EditActivity and closes this screen. The static
 * CURRENTCATEGORYNAME must be set through Companion before the activity starts, because the
 * request reads it.
 */
package com.telrania.photofonttexteditor.artlab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telrania.photofonttexteditor.artlab.listeners.InfiniteScrollListener;
import com.telrania.photofonttexteditor.artlab.pojos.PixabayPOJO;
import com.telrania.photofonttexteditor.artlab.utils.MyApplication;
import com.telrania.photofonttexteditor.artlab.utils.MyUtils;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references are looked up once in onCreate. Each later read goes through a null guard that
 * throws UninitializedPropertyAccessException if the field is used before onCreate assigns it.
 */
public final class PixabayDetaisActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so one value is shared by every instance and kept after the activity finishes.
     * loadBackgrounds puts it into the q parameter; if it was never set, string concatenation puts
     * the text null into the query.
     */
    private static String CURRENTCATEGORYNAME;
    private Button mBtnRetry;
    private InfiniteScrollListener mInfiniteScrollListener;
    private ImageView mIvBack;
    private ImageView mIvForward;
    private GridLayoutManager mLayoutManager;
    /**
     * Loading panel, shown while a search or full-image download runs. It is hidden by parseJson,
     * by onPostExecute, or when the network is unavailable at start.
     */
    LinearLayout mLlLoading;
    private LinearLayout mLlPixabayTitle;
    private LinearLayout mLlRetry;
    private RvPixabayAdapter mPixabayAdapter;
    private RecyclerView mRvPixabay;
    /**
     * Backing list for the grid. parseJson appends one entry per hit, and the adapter reads it by
     * position. It is created in onCreate before the first request is queued.
     */
    ArrayList<PixabayPOJO> mphotolist;
    String mMainImageUrl;
    private MyUtils myUtils;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getCURRENTCATEGORYNAME() {
            return PixabayDetaisActivity.CURRENTCATEGORYNAME;
        }

        public final void setCURRENTCATEGORYNAME(String categoryName) {
            PixabayDetaisActivity.CURRENTCATEGORYNAME = categoryName;
        }
    }

    /**
     * Builds the GET URL from two string resources, the category name and the page number, then
     * queues it. For example, page 1 with category flowers ends in
     * q=flowers&image_type=photo&orientation=vertical&page=1&per_page=100, which asks for up to
     * 100 vertical photos. Every call in this activity passes page 1.
     */
    private final void loadBackgrounds(int page) {
        JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.pixabay_api_url) + "?key=" + getString(R.string.PIXABAY_API_KEY) + "&q=" + CURRENTCATEGORYNAME + "&image_type=photo&orientation=vertical&page=" + page + "&per_page=100", null, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            // Any network or server error ends the screen: a short toast, then finish.
            @Override
            public final void onErrorResponse(VolleyError error) {
                error.getLocalizedMessage();
                Toast.makeText(PixabayDetaisActivity.this, "Server Error Please Try Again", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // The request runs asynchronously, and parseJson or the error listener runs when it
        // completes.
        MyApplication.getInstance().addToRequestQueue(jsObjectRequest);
    }

    /**
     * Turns each hit into a PixabayPOJO, with previewURL as its preview and webformatURL as its
     * main image, and appends it to mphotolist. Items are appended, not replaced, so a second
     * response adds to the existing list. A missing hits array or field throws JSONException,
     * which the catch rethrows unwrapped through sneakyThrow.
     */
    private final void parseJson(JSONObject jsonObject) {
        try {
            JSONArray hits = jsonObject.getJSONArray("hits");
            Intrinsics.checkExpressionValueIsNotNull(hits, "jsonObject.getJSONArray(\"hits\")");
            int j = hits.length();
            for (int i = 0; i < j; i++) {
                PixabayPOJO photo = new PixabayPOJO();
                JSONObject hit = hits.getJSONObject(i);
                photo.setPreviewImage(hit.getString("previewURL"));
                photo.setMainImage(hit.getString("webformatURL"));
                Log.i("urlz ", "" + photo.getPreviewImage());
                ArrayList<PixabayPOJO> arrayList = mphotolist;
                if (arrayList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
                }
                arrayList.add(photo);
            }
            ArrayList<PixabayPOJO> arrayList2 = mphotolist;
            if (arrayList2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
            }
            // Emptiness is tested on the whole list after the loop, so with a fresh list it means
            // zero hits. The activity then closes with a toast and the grid is never shown.
            if (arrayList2.isEmpty()) {
                Toast.makeText(this, "NO RESULTS , please search some other topics", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            LinearLayout linearLayout = mLlLoading;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
            }
            linearLayout.setVisibility(View.GONE);
            RecyclerView recyclerView = mRvPixabay;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
            }
            // Refreshes whichever adapter the RecyclerView holds, which is the instance set in
            // onCreate.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                // Throws NullPointerException if no adapter is attached, as after onDestroy sets
                // it to null.
                Intrinsics.throwNpe();
            }
            adapter.notifyDataSetChanged();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_detais);
        View rvView = findViewById(R.id.rv_pixabay_backgrounds);
        Intrinsics.checkExpressionValueIsNotNull(rvView, "findViewById(R.id.rv_pixabay_backgrounds)");
        mRvPixabay = (RecyclerView) rvView;
        View loadingView = findViewById(R.id.ll_loading);
        Intrinsics.checkExpressionValueIsNotNull(loadingView, "findViewById(R.id.ll_loading)");
        mLlLoading = (LinearLayout) loadingView;
        View retryView = findViewById(R.id.ll_retry_connection);
        Intrinsics.checkExpressionValueIsNotNull(retryView, "findViewById(R.id.ll_retry_connection)");
        mLlRetry = (LinearLayout) retryView;
        View backView = findViewById(R.id.iv_back);
        Intrinsics.checkExpressionValueIsNotNull(backView, "findViewById(R.id.iv_back)");
        mIvBack = (ImageView) backView;
        View forwardView = findViewById(R.id.iv_forward);
        Intrinsics.checkExpressionValueIsNotNull(forwardView, "findViewById(R.id.iv_forward)");
        mIvForward = (ImageView) forwardView;
        View retryButtonView = findViewById(R.id.btn_retry);
        Intrinsics.checkExpressionValueIsNotNull(retryButtonView, "findViewById(R.id.btn_retry)");
        mBtnRetry = (Button) retryButtonView;
        View titleView = findViewById(R.id.pixabay_ll_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById(R.id.pixabay_ll_title)");
        mLlPixabayTitle = (LinearLayout) titleView;
        Context context = this;
        // Two columns, so a full 100-hit page fills 50 rows.
        mLayoutManager = new GridLayoutManager(context, 2);
        RecyclerView recyclerView = mRvPixabay;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }
        GridLayoutManager layoutManager = mLayoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
        }
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView recyclerView2 = mRvPixabay;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }
        // This is the adapter instance that parseJson later refreshes through getAdapter.
        recyclerView2.setAdapter(new RvPixabayAdapter());
        mphotolist = new ArrayList<>();
        mPixabayAdapter = new RvPixabayAdapter();
        myUtils = new MyUtils(context);
        ImageView backButton = mIvBack;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvBack");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ImageView forwardButton = mIvForward;
        if (forwardButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvForward");
        }
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Toast.makeText(PixabayDetaisActivity.this, "Please Click on a Image", Toast.LENGTH_SHORT).show();
            }
        });
        MyUtils utils = myUtils;
        if (utils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myUtils");
        }
        // Sets the first screen state: either the loading panel plus a page 1 request, or the
        // retry panel plus a toast. Each branch sets both panels, so exactly one of them is
        // visible afterwards.
        if (utils.isNetworkAvailable()) {
            LinearLayout linearLayout = mLlLoading;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
            }
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout2 = mLlRetry;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlRetry");
            }
            linearLayout2.setVisibility(View.GONE);
            Log.i("CURRENTCATEGORYNAME +", "" + CURRENTCATEGORYNAME);
            loadBackgrounds(1);
        } else {
            LinearLayout linearLayout = mLlLoading;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
            }
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout2 = mLlRetry;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlRetry");
            }
            linearLayout2.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }
        LinearLayout titleLayout = mLlPixabayTitle;
        if (titleLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLlPixabayTitle");
        }
        // Opens the site in whatever app handles ACTION_VIEW for that address. With no such app,
        // startActivity throws ActivityNotFoundException.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixabay.com/")));
            }
        });
        Button retryButton = mBtnRetry;
        if (retryButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnRetry");
        }
        // Repeats the online branch of the startup check. While the network is still unavailable,
        // a tap does nothing: there is no toast and the retry panel stays up.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyUtils currentUtils = myUtils;
                if (currentUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myUtils");
                }
                if (currentUtils.isNetworkAvailable()) {
                    LinearLayout linearLayout = mLlLoading;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout2 = mLlRetry;
                    if (linearLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlRetry");
                    }
                    linearLayout2.setVisibility(View.GONE);
                    loadBackgrounds(1);
                }
            }
        });
    }

    /**
     * Forwards the pause to the IronSource SDK after the framework call; onResume mirrors it.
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
     * Detaches the adapter so the RecyclerView drops its reference. The adapter is an inner class
     * and holds this activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        RecyclerView recyclerView = mRvPixabay;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRvPixabay");
        }
        recyclerView.setAdapter(null);
    }

    // Rethrows any throwable, including checked ones, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and checked
        // exceptions escape undeclared. The RuntimeException return type only lets callers write
        // throw sneakyThrow(th), so the compiler sees that branch as ending.
        throw (T) thrown;
    }

    /**
     * Inner adapter that reads the activity's mphotolist directly rather than keeping a list of
     * its own, so its count always tracks that list.
     */
    final class RvPixabayAdapter extends RecyclerView.Adapter<RvPixabayAdapter.ViewHolder> {

        /**
         * Holds the single image view of one grid cell, found once when the cell is inflated.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView itemIv;

            public ViewHolder(View itemView) {
                super(itemView);
                View findViewById = itemView.findViewById(R.id.item_iv_pixabay);
                Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.item_iv_pixabay)");
                this.itemIv = (ImageView) findViewById;
            }

            public final ImageView getItemIv() {
                return this.itemIv;
            }
        }

        public RvPixabayAdapter() {
        }

        /**
         * Returns 0 until the first response has been parsed.
         */
        public int getItemCount() {
            ArrayList<PixabayPOJO> arrayList = mphotolist;
            if (arrayList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
            }
            return arrayList.size();
        }

        /**
         * Reads the item by getAdapterPosition rather than the position argument, loads the small
         * preview with Glide, and sets a click listener that downloads the full image. The
         * listener is replaced on every bind, so a recycled cell acts on its current item.
         */
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            ArrayList<PixabayPOJO> arrayList = mphotolist;
            if (arrayList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
            }
            PixabayPOJO photo = arrayList.get(holder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(photo, "mphotolist[holder.adapterPosition]");
            Log.i("urlz + bind ", "+" + photo.getPreviewImage());
            try {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the cell has no
                // current item. This guard and the one in onClick skip that case.
                if (holder.getAdapterPosition() >= 0) {
                    RequestBuilder<Bitmap> asBitmap = Glide.with(PixabayDetaisActivity.this).asBitmap();
                    ArrayList<PixabayPOJO> arrayList2 = mphotolist;
                    if (arrayList2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
                    }
                    PixabayPOJO photo1 = arrayList2.get(holder.getAdapterPosition());
                    Intrinsics.checkExpressionValueIsNotNull(photo1, "mphotolist[holder.adapterPosition]");
                    asBitmap.load(photo1.getPreviewImage()).into(holder.getItemIv());
                    holder.getItemIv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Rechecked at tap time because the cell may have been recycled or
                            // removed since it was bound.
                            if (holder.getAdapterPosition() >= 0) {
                                LinearLayout linearLayout = mLlLoading;
                                if (linearLayout == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
                                }
                                // The loading panel stays up until onPostExecute hides it, on
                                // success or on failure.
                                linearLayout.setVisibility(View.VISIBLE);
                                ArrayList<PixabayPOJO> photos = mphotolist;
                                if (photos == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mphotolist");
                                }
                                PixabayPOJO selected = photos.get(holder.getAdapterPosition());
                                Intrinsics.checkExpressionValueIsNotNull(selected, "mphotolist[holder.adapterPosition]");
                                String mainImage = selected.getMainImage();
                                Intrinsics.checkExpressionValueIsNotNull(mainImage, "mphotolist[holder.adapterPosition].mainImage");
                                // The full-size URL is passed through the mMainImageUrl field.
                                // LoadImageClass reads it from its background thread, so the field
                                // has to be set before execute.
                                mMainImageUrl = mainImage;
                                // An AsyncTask instance can be executed only once, so each tap
                                // creates a new task.
                                new LoadImageClass().execute(new Void[0]);
                            }
                        }
                    });
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Inflates with attachToRoot false because RecyclerView adds the view itself. The parent
         * is still passed so the item's layout params are resolved against it.
         */
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View itemView = PixabayDetaisActivity.this.getLayoutInflater().inflate(R.layout.item_rv_pixabay_image, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
            return new ViewHolder(itemView);
        }
    }

    /**
     * A non-static inner task, so it reads mMainImageUrl and mLlLoading directly and keeps the
     * activity reachable until it finishes.
     */
    @SuppressLint({"StaticFieldLeak"})
    final class LoadImageClass extends AsyncTask<Void, Void, Bitmap> {
        // Set by doInBackground, and stays null when the download fails.
        public Bitmap bitmap;

        public LoadImageClass() {
        }

        protected Bitmap doInBackground(Void... params) {
            try {
                Intrinsics.checkParameterIsNotNull(params, "params");
                // Glide's submit().get() blocks until the image is decoded, which is why it runs
                // in doInBackground and not on the main thread. Any failure returns a null
                // bitmap, which onPostExecute reports.
                this.bitmap = Glide.with(PixabayDetaisActivity.this.getApplicationContext()).asBitmap().load(PixabayDetaisActivity.this.mMainImageUrl).submit().get();
                return this.bitmap;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }

        // Throws UninitializedPropertyAccessException if called before a successful download.
        public final Bitmap getBitmap() {
            Bitmap current = this.bitmap;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bitmap");
            }
            return current;
        }

        // Rejects null through the parameter check before storing.
        public final void setBitmap(Bitmap bitmap) {
            Intrinsics.checkParameterIsNotNull(bitmap, "<set-?>");
            this.bitmap = bitmap;
        }

        // Shows the downloaded image in the editor. It stores the bitmap, hides the loading panel,
        // notifies listeners, starts EditActivity and then closes this screen. A failed download
        // only hides the loading panel, with a toast.
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                PixabayDetaisActivity.this.mLlLoading.setVisibility(View.GONE);
                Toast.makeText(PixabayDetaisActivity.this, "Server Error Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // On this path result is non-null, and doInBackground stored that same object in
            // bitmap, so the guard does not throw.
            Bitmap current = this.bitmap;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bitmap");
            }
            super.onPostExecute(current);
            EditActivity.Companion companion = EditActivity.Companion;
            Bitmap editBitmap = this.bitmap;
            if (editBitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bitmap");
            }
            // The bitmap reaches EditActivity through its companion's setter, not through the
            // Intent, which carries no extras.
            companion.setEditBitmap(editBitmap);
            LinearLayout linearLayout = PixabayDetaisActivity.this.mLlLoading;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLlLoading");
            }
            linearLayout.setVisibility(View.GONE);
            PixabayDetaisActivity.this.sendBroadcast(new Intent("finish_pixabay_activity"));
            PixabayDetaisActivity pixabayDetaisActivity = PixabayDetaisActivity.this;
            Intent intent = new Intent(pixabayDetaisActivity, EditActivity.class);
            pixabayDetaisActivity.startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack once the
            // editor is open.
            PixabayDetaisActivity.this.finish();
        }
    }
}
