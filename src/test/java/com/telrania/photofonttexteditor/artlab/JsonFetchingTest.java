/*
 * Tests the JSON cache. JsonFetching downloads a named document from the local server and hands it
 * to a callback. SaveJson keeps copies in internal storage, each under a name and a change tag. A
 * fetch is expected to return the stored copy only while its tag matches the one the server
 * reports; otherwise it goes back to the network.
 */
package com.telrania.photofonttexteditor.artlab;

import static com.telrania.photofonttexteditor.artlab.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrania.photofonttexteditor.artlab.model.JsonFetching;
import com.telrania.photofonttexteditor.artlab.utils.SaveJson;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonFetchingTest {

    private JSONObject fetch(Context context) {
        // The callback's result is held in an AtomicReference, so the test thread that polls in
        // waitFor sees the value the callback wrote.
        AtomicReference<JSONObject> result = new AtomicReference<>();
        new JsonFetching(context, 201, "stickers", result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void cachedCopyIsUsedWhileTheTagIsUnchanged() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        SaveJson saveJson = new SaveJson();
        JSONObject served = fetch(context);
        assertEquals(2, served.getJSONArray("categories").length());
        // This is the tag the fresh fetch must have stored along with the served document.
        String tag = "stickers-201-v1";
        assertTrue(saveJson.checkJsonChangeTag("stickers", tag, context));

        // A marker object unlike the served one: if a fetch returns it, the cached copy was used
        // instead of the download.
        JSONObject marked = new JSONObject().put("cached", true);
        saveJson.saveJsonToInternalStorage("stickers", tag, marked, context);
        assertTrue(fetch(context).has("cached"));

        // The same name stored under an outdated tag must send the fetch back to the server, which
        // returns the served content again.
        saveJson.saveJsonToInternalStorage("stickers", "older-tag", marked, context);
        assertEquals(served.toString(), fetch(context).toString());
    }

    @Test
    public void tagMatchesOnlyTheCopySavedUnderThatName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SaveJson saveJson = new SaveJson();
        // Nothing is stored yet, so no tag can match.
        assertFalse(saveJson.checkJsonChangeTag("banners", "t1", context));
        saveJson.saveJsonToInternalStorage("banners", "t1", new JSONObject().put("a", 1), context);
        assertTrue(saveJson.checkJsonChangeTag("banners", "t1", context));
        assertFalse(saveJson.checkJsonChangeTag("banners", "t2", context));
        // Tags are kept per name, so t1 saved for banners doesn't count for moreapps.
        assertFalse(saveJson.checkJsonChangeTag("moreapps", "t1", context));
        assertEquals(1, saveJson.getJsonFromInternalStorage("banners", context).getInt("a"));
    }
}
