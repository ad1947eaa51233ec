package com.melrevik.ui.refinedlist;

public class RefinedDataRepository {
}
