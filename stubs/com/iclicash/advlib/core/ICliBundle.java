// Stand-in for the iclicash CPC ad SDK's ICliBundle (not served): the material of one ad, or lastError
// when there is none.
package com.iclicash.advlib.core;

public class ICliBundle {
    public String lastError;
    public String title;
    public String img_extra_title;
    public String img_extra_desc;
    public String[] bmpurlarr;
    public int DataType;
    public int DataContent;
    public int img_width;
    public int img_height;
}
