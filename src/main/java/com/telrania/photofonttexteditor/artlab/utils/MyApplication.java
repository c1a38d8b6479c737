/*
 * Runs once per process before any activity starts. It stores itself for getInstance, creates the
 * Volley queue that addToRequestQueue feeds, and initialises Parse with the id and server read
 * from string resources.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;
import com.telrania.photofonttexteditor.artlab.R;

/**
 * Sets up Parse and holds the app's single Volley request queue.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        mInstance = this;
        mRequestQueue = Volley.newRequestQueue(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue runs requests in the background as soon as they are added.
        mRequestQueue.add(request);
    }
}
