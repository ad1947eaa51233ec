/*
 * Holds three integers: usageLoginGold, usageAppNum and usageAppGold.
 */
package com.melrevik.data.http.model;

public class UseZsCoinRuleEntity {
    public int usageLoginGold;
    public int usageAppNum;
    public int usageAppGold;
}
