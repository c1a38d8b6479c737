/*
 * Tests only how the name ends, so any File whose name ends that way is accepted without being
 * opened.
 */
package com.telrania.photofonttexteditor.artlab.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts jpg, jpeg and png files by extension, in any case.
 */
public class ImageFileFilter implements FileFilter {

    private static final String[] EXTENSIONS = {"jpg", "jpeg", "png"};
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        // Locale.ROOT keeps 'IMG.JPG' matching in every device locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            // The dot is required, so 'xpng' is rejected.
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
