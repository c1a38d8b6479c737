/*
 * Tests browsing and searching images through PixabayActivity and PixabayDetaisActivity against
 * the local server. The home screen passes the chosen category or search term to the details
 * screen through a static field on its companion, not through the intent. The details screen
 * fetches hits, and a tap on a hit downloads the full image into EditActivity's static bitmap
 * before the editor opens. The second test covers an empty search, no results, a server error,
 * offline start with retry, and a failed full-image download.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PixabayActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void searchShowsHitsAndPickedImageOpensEditor() {
        PixabayActivity home = Robolectric.buildActivity(PixabayActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_pixabay);
        // One idle pass of the main looper is enough for the category tiles to be bound.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, tiles.getAdapter().getItemCount());
        View nature = tiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nature", ((TextView) nature.findViewById(R.id.item_tv_pixabay)).getText().toString());
        nature.findViewById(R.id.item_iv_pixabay).performClick();
        assertEquals(PixabayDetaisActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Tapping a tile records the category name in the details screen's static field.
        assertEquals("Nature", PixabayDetaisActivity.Companion.getCURRENTCATEGORYNAME());

        ((EditText) home.findViewById(R.id.et_searchbox)).setText("flower");
        home.findViewById(R.id.iv_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The search button stores the typed term in the same field.
        assertEquals("flower", PixabayDetaisActivity.Companion.getCURRENTCATEGORYNAME());

        PixabayDetaisActivity details = Robolectric.buildActivity(PixabayDetaisActivity.class, next).setup().get();
        RecyclerView grid = details.findViewById(R.id.rv_pixabay_backgrounds);
        // pixabay.tsv: rose and tulips are the vertical photos tagged flower*
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        // The loading panel is hidden once the results are shown.
        assertEquals(View.GONE, details.findViewById(R.id.ll_loading).getVisibility());

        EditActivity.Companion.setEditBitmap(null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The full image downloads off the main thread, so the test polls until the editor start
        // is queued.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(EditActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        Bitmap picked = EditActivity.Companion.getEditBitmap();
        // The editor receives the downloaded image at its served size, 80x120, upright.
        assertEquals(80, picked.getWidth());
        assertEquals(120, picked.getHeight());
        assertTrue(details.isFinishing());
        // Both the details screen and the home screen finish on the way to the editor.
        assertTrue(home.isFinishing());
    }

    @Test
    public void emptyNoHitsServerErrorAndOffline() {
        PixabayActivity home = Robolectric.buildActivity(PixabayActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.et_searchbox)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search box toasts and starts nothing.
        assertEquals("Please Enter Some Search terms", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        PixabayDetaisActivity.Companion.setCURRENTCATEGORYNAME("zebra");
        PixabayDetaisActivity none = Robolectric.buildActivity(PixabayDetaisActivity.class).setup().get();
        // No hits toast a message and close the details screen.
        waitFor(none::isFinishing);
        assertEquals("NO RESULTS , please search some other topics", ShadowToast.getTextOfLatestToast());

        // The term goes into the URL as typed, so "&key=" in it blanks the key the API requires
        PixabayDetaisActivity.Companion.setCURRENTCATEGORYNAME("cat&key=");
        PixabayDetaisActivity failed = Robolectric.buildActivity(PixabayDetaisActivity.class).setup().get();
        waitFor(failed::isFinishing);
        assertEquals("Server Error Please Try Again", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PixabayDetaisActivity.Companion.setCURRENTCATEGORYNAME("cat");
        PixabayDetaisActivity offline = Robolectric.buildActivity(PixabayDetaisActivity.class).setup().get();
        View retry = offline.findViewById(R.id.ll_retry_connection);
        // Offline, the details screen shows the retry panel and toasts instead of fetching.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.btn_retry).performClick();
        // Retry, with the network back, hides the panel and loads the results.
        assertEquals(View.GONE, retry.getVisibility());
        RecyclerView grid = offline.findViewById(R.id.rv_pixabay_backgrounds);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);

        // the full image fails to download: the grid stays for another pick
        offline.mphotolist.get(0).setMainImage("http://localhost:8089/files/pixabay/missing.jpg");
        // The toast record is cleared so the wait below only sees a toast raised by this tap.
        ShadowToast.reset();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server Error Please Try Again", ShadowToast.getTextOfLatestToast());
        // After the failed download, the loading panel is hidden again, the screen stays open and
        // nothing is started.
        assertEquals(View.GONE, offline.findViewById(R.id.ll_loading).getVisibility());
        assertTrue(!offline.isFinishing() && shadowOf(offline).getNextStartedActivity() == null);
    }
}
