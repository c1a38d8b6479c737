/*
 * Plain mutable bean: each setter stores its argument unchanged in a package-private field, and
 * the matching getter returns it with no checks, so a field stays null until it is set.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

/**
 * One promoted app: name, icon url and store link.
 */
public class MoreAppPOJO
{
    String appName;
    String appiconImage;
    String appId;

    public String getAppName()
    {
        return appName;
    }

    public String getAppiconImage()
    {
        return appiconImage;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setAppiconImage(String appiconImage)
    {
        this.appiconImage = appiconImage;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }
}
