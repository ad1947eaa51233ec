package com.melrevik.data.model;

import java.util.ArrayList;

/**
 * One info stream entry, a news article or an app ad, with the server's field names.
 */
public class InfoStreamItemData {
    public String topic;
    public String url;
    public String infotype;
    public ArrayList<InfoStreamImageInfo> miniimg;
    public ArrayList<String> clickrep;
    public ArrayList<String> showrep;
    public int changeUa;

    public String adDesc;
    public String btnDesc;
    public String adUrl;
    public String softId;
    public String sName;
    public String softlogo;
    public String sUrl;
    public String packageName;
    public String version;
    public int versionCode;
    public int typeId;
    public int sourceFrom;
    public int zsSoft;
    public int cateId;
    public String cateTitle;
    public String extraInfo;
}
