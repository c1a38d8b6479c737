package com.telrania.photofonttexteditor.artlab.utils;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric's test application for MyApplication: Android creates the manifest's content
 * providers at start, Robolectric only when one is asked for, so Picasso's is set up here.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
    }
}
