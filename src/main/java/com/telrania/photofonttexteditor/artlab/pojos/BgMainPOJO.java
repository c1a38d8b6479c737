/*
 * Carries a name and a reference code as plain strings through getters and setters; both stay null
 * until set.
 */
package com.telrania.photofonttexteditor.artlab.pojos;

public class BgMainPOJO
{
    String name;
    String refcode;

    public String getName()
    {
        return name;
    }

    public String getRefcode()
    {
        return refcode;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRefcode(String refcode)
    {
        this.refcode = refcode;
    }
}
