/*
 * Wraps one image string with a getter and setter; it stays null until set.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

public class BgSubPOJO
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
