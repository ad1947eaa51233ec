package com.melrevik.data.model;

import java.util.ArrayList;

/**
 * Function entries shown after a clean.
 */
public class CommonFunctionData {
    public ArrayList<FunctionInfo> list;
}
