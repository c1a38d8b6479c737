package com.telrania.photofonttexteditor.artlab.pojos;

/**
 * One promo button entry: app name, icon url, store link and bare package id.
 */
public class PlayStorePOJO
{
    String name;
    String icon;
    String appId;
    String packageAp;

    public String getIcon()
    {
        return icon;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setPackageAp(String packageAp)
    {
        this.packageAp = packageAp;
    }
}
