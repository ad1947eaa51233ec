package com.melrevik.ui.refinedlist;

public interface RefinedDataSource {
}
