// Stand-in for the ImagePicker library (com.esafirm.imagepicker, not served): a picked image with a readable file path.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
