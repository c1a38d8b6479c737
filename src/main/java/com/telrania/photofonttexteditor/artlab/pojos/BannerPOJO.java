/*
 * Holds seven strings describing one promoted app, each read and written through a plain getter
 * and setter with no checks or defaults, so any field not yet set reads as null.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

import com.parse.ParseClassName;

/**
 * Parse's class-name annotation ties this type to the Parse class called AppXML.
 */
@ParseClassName("AppXML")
public class BannerPOJO
{
    /**
     * The fields are package-private, so code in the same package can assign them directly without
     * going through the setters.
     */
    String packageDesc;
    String packageId;
    String version;
    String icon;
    String cta;
    String promoApp;
    String imageNew;

    public String getCta()
    {
        return cta;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getImageNew()
    {
        return imageNew;
    }

    public String getPackageDesc()
    {
        return packageDesc;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getPromoApp()
    {
        return promoApp;
    }

    public String getVersion()
    {
        return version;
    }

    public void setCta(String cta)
    {
        this.cta = cta;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setImageNew(String imageNew)
    {
        this.imageNew = imageNew;
    }

    public void setPackageDesc(String packageDesc)
    {
        this.packageDesc = packageDesc;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public void setPromoApp(String promoApp)
    {
        this.promoApp = promoApp;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
