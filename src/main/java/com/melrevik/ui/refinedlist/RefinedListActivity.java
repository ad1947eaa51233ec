package com.melrevik.ui.refinedlist;

public class RefinedListActivity {
}
