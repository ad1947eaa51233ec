package com.melrevik.data.model;

import java.util.ArrayList;

/**
 * One page of the info stream.
 */
public class InfoStreamData {
    public ArrayList<InfoStreamItemData> data;
}
