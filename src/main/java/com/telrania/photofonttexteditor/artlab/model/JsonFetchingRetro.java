/*
 * Fetches JSON for a refCode in the same two steps as JsonFetching but with no cache. A background
 * Parse query finds the "AppXML" record, and its jsonFile URL is then downloaded through
 * MyApplication's Volley queue. The constructor starts this at once, and the listener receives the
 * response only when both the query and the download succeed.
 */
package com.telrania.photofonttexteditor.artlab.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.photofonttexteditor.artlab.listeners.JsonListener;
import com.telrania.photofonttexteditor.artlab.utils.MyApplication;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class JsonFetchingRetro {

    private Context mContext;
    private JsonListener mJsonListener;
    private int mRefcode;
    private String mJsonChangeTag;
    private String mUrl;

    public JsonFetchingRetro(Context context, int refcode, JsonListener jsonListener) {
        mContext = context;
        mJsonListener = jsonListener;
        mRefcode = refcode;
        fetchJsonObject();
    }

    private void fetchJsonObject() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefcode);
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        mJsonChangeTag = String.valueOf(object.get("jsonChangeTag"));
                        // A missing or non-file jsonFile value throws and is caught below, ending
                        // the fetch without a callback.
                        mUrl = ((ParseFile) object.get("jsonFile")).getUrl();
                        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                            mJsonListener.onJsonFetched(response);
                        }, error -> {

                        });
                        // A failed download reaches the empty error lambda, so the listener is not
                        // called.
                        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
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
