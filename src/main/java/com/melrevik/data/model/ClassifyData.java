package com.melrevik.data.model;

import java.util.List;

/**
 * The categories with their tags (getCateAndTag): the soft and the game categories.
 */
public class ClassifyData {
    public List<ClassifyItem> soft;
    public List<ClassifyItem> game;
}
