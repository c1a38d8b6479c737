/*
 * Holds the strings describing one sticker, with getters and setters; the reference code is kept
 * in the id field, so both names refer to one value.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

public class StickerPOJO
{
    String name;
    String image;
    String packageid;
    String id;

    public String getImage()
    {
        return image;
    }

    public String getName()
    {
        return name;
    }

    public String getPackageid()
    {
        return packageid;
    }

    /**
     * Reads the id field, and setRefcode writes that same field.
     */
    public String getRefcode()
    {
        return id;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPackageid(String packageid)
    {
        this.packageid = packageid;
    }

    public void setRefcode(String refcode)
    {
        this.id = refcode;
    }
}
