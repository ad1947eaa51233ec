/*
 * Popup title and content plus the list of barrage strings.
 */
package com.melrevik.data.http.model;

import java.util.ArrayList;

public class BarrageInfoEntity {

    public String popupsTitle;
    public String popupsContent;
    public ArrayList<String> barrageList;
}
