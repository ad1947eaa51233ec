/*
 * Holds two image strings, one for logged-out and one for logged-in users.
 */
package com.melrevik.ui.xingqiu.model;

import java.io.Serializable;

/**
 *  应用管理 兴趣入口
 */
public class ManagementXQEntry implements Serializable{
    public String userNotLoginImg;
    public String userLoginedImg;
}
