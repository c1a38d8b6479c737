/*
 * Pairs a full-size image string with a preview image string, each with a plain getter and setter;
 * neither is checked or defaulted, so unset values read as null.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

public class PixabayPOJO
{
    String mainImage;
    String previewImage;

    public String getMainImage()
    {
        return mainImage;
    }

    public String getPreviewImage()
    {
        return previewImage;
    }

    public void setMainImage(String mainImage)
    {
        this.mainImage = mainImage;
    }

    public void setPreviewImage(String previewImage)
    {
        this.previewImage = previewImage;
    }
}
