package com.telrania.photofonttexteditor.artlab.pojos;

/**
 * Holds one sticker or overlay image url, null until setImage runs.
 */
public class StickerSubPOJO
{
    String image;

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }
}
