/*
 * Writes a wrapper object holding the tag and the JSON to a private file, and reads it back whole
 * either to check whether the saved tag matches or to return the JSON part. Read failures of any
 * kind come back as null, and write failures are only printed, so callers see no exception from
 * either side.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a JSON copy in internal storage under a file name, together with the change tag it was
 * saved with.
 */
public class SaveJson {

    private static final String KEY_TAG = "jsonChangeTag";
    private static final String KEY_JSON = "json";

    public void saveJsonToInternalStorage(String fileName, String jsonChangeTag, JSONObject json, Context context) {
        // MODE_PRIVATE replaces any earlier file of the same name.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            JSONObject stored = new JSONObject();
            stored.put(KEY_TAG, jsonChangeTag);
            stored.put(KEY_JSON, json);
            out.write(stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a copy saved under fileName carries jsonChangeTag.
     */
    public boolean checkJsonChangeTag(String fileName, String jsonChangeTag, Context context) {
        JSONObject stored = readStored(fileName, context);
        // A missing tag reads as null and fails the match; jsonChangeTag itself must not be null.
        return stored != null && jsonChangeTag.equals(stored.optString(KEY_TAG, null));
    }

    /**
     * The copy saved under fileName, or null when there is none.
     */
    public JSONObject getJsonFromInternalStorage(String fileName, Context context) {
        JSONObject stored = readStored(fileName, context);
        // Also null when the wrapper holds no JSON object under its key.
        return stored == null ? null : stored.optJSONObject(KEY_JSON);
    }

    private JSONObject readStored(String fileName, Context context) {
        // An absent file returns null without any attempt to open it.
        if (!context.getFileStreamPath(fileName).exists()) {
            return null;
        }
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decoded as UTF-8, the charset the save side writes.
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
