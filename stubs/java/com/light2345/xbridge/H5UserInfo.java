// Stand-in for com.light2345.xbridge.H5UserInfo: the signed-in user as the bridge shows it to a
// page.
package com.light2345.xbridge;

public class H5UserInfo {

    public String passId;
    public String nick;
    public String profilePhoto;
    public String extra;
}
