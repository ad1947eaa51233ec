/*
 * Plain holder of a tag list and a timestamp, both public fields.
 */
package com.melrevik.os.push.model;

import java.util.ArrayList;

public class PushRecord {

    public ArrayList<String> tags;
    public long timestamp;
}
