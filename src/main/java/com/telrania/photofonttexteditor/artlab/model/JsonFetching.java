/*
 * Loads a JSON document described by a Parse "AppXML" record and passes it to a JsonListener,
 * optionally caching it in internal storage under a file name. Each constructor starts the fetch
 * at once. A background Parse query finds the record whose refCode matches and reads its
 * jsonChangeTag and jsonFile. The stored copy is served when the tag check passes; otherwise the
 * file is downloaded through MyApplication's shared Volley queue and stored with the new tag. The
 * listener is called at most once per instance, and not at all when the query or the download
 * fails.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.photofonttexteditor.artlab.listeners.JsonListener;
import com.telrania.photofonttexteditor.artlab.utils.MyApplication;
import com.telrania.photofonttexteditor.artlab.utils.SaveJson;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class JsonFetching {

    private Context mContext;
    private JsonListener mJsonListener;
    /**
     * Cache file name; null turns off both reading and writing of the stored copy.
     */
    private String mFileName;
    private int mRefcode;
    private SaveJson mSaveJson;
    /**
     * Tag from the server record, saved with the downloaded JSON so that later fetches can compare
     * against it.
     */
    private String mJsonChangeTag;
    private String mUrl;

    /**
     * Without a file name, every fetch downloads the JSON and nothing is stored.
     */
    public JsonFetching(Context context, int refcode, JsonListener jsonListener) {
        mContext = context;
        mJsonListener = jsonListener;
        mRefcode = refcode;
        mFileName = null;
        fetchJsonObject();
    }

    public JsonFetching(Context context, int refcode, String fileName, JsonListener jsonListener) {
        mContext = context;
        mJsonListener = jsonListener;
        mRefcode = refcode;
        mFileName = fileName;
        fetchJsonObject();
    }

    private void fetchJsonObject() {
        mSaveJson = new SaveJson();
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            // Only these two columns are fetched from the record.
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefcode);
            query.getFirstInBackground((object, e) -> {
                // On a query error, including when no record matches, the callback returns without
                // calling the listener.
                if (e == null) {
                    try {
                        // String.valueOf turns a missing tag into the text "null" instead of
                        // throwing.
                        mJsonChangeTag = String.valueOf(object.get("jsonChangeTag"));
                        // The stored copy is used only when a file name was given and SaveJson's
                        // tag check for that file passes against the server's tag.
                        if (mFileName != null && mSaveJson.checkJsonChangeTag(mFileName, mJsonChangeTag, mContext)) {
                            mJsonListener.onJsonFetched(mSaveJson.getJsonFromInternalStorage(mFileName, mContext));
                        } else {
                            // A missing or non-file jsonFile value throws here and is caught
                            // below, so no callback is made.
                            mUrl = ((ParseFile) object.get("jsonFile")).getUrl();
                            Log.i("serverUrl", " +" + mUrl);
                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                                // The response is stored before the listener runs, so the cache
                                // already holds it while the listener handles the data.
                                if (mFileName != null) {
                                    mSaveJson.saveJsonToInternalStorage(mFileName, mJsonChangeTag, response, mContext);
                                }
                                mJsonListener.onJsonFetched(response);
                            }, error -> {

                            });
                            // The request is only queued here; the response lambda runs later, and
                            // the error lambda does nothing, so a failed download produces no
                            // callback.
                            MyApplication.getInstance().addToRequestQueue(jsonObjReq);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
