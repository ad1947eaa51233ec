/*
 * Colors, texts, images and a jump URL for a login screen; colors are kept as unparsed strings.
 */
package com.melrevik.data.http.model;

public class XQHBConfigEntity {
    public String loginBtnBgColor;
    public String loginBtnPBgColor;
    public String loginBtnColor;
    public String loginBtnText;
    public String backImg;
    public String loginImg;
    public String loginContent;
    public String loginTitle;
    public String loginTitleColor;
    public String loginContentColor;
    public String jumpUrl;
}
