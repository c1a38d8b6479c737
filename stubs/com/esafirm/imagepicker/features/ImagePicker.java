// Stand-in for the ImagePicker library (com.esafirm.imagepicker, not served): picks one image through the
// system's picker (ACTION_GET_CONTENT) and hands it back as an Image with a readable file path.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the system's ACTION_GET_CONTENT chooser for one image; getImages, which reads the
 * application context that create stored, returns a file URI's path or copies a content URI to the
 * cache as picked_image plus the display name's extension, while theme, folderMode, showCamera and
 * single only return the picker.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 417;

    private static Context context;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        context = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    // The system picker has its own look, folders and camera entry, and returns a single image.
    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            images.add(new Image(uri.getPath()));
            return images;
        }
        String extension = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                String name = cursor.getString(0);
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    extension = name.substring(dot);
                }
            }
            cursor.close();
        }
        File file = new File(context.getCacheDir(), "picked_image" + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        images.add(new Image(file.getAbsolutePath()));
        return images;
    }
}
