package com.telrania.photofonttexteditor.artlab.utils;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Robolectric's test application for MyApplication: Android creates the manifest's content
 * providers at start, Robolectric only when one is asked for, so Picasso's is set up here.
 * FileProvider keeps the roots of its paths in a static cache, while each test has its own
 * storage directories: the cache is emptied for each test's application.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
