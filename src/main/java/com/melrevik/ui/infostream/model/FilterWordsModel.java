package com.melrevik.ui.infostream.model;

import java.io.Serializable;

/**
 * A reason the user can give for not liking a news item; is_selected holds the user's choice.
 */
public class FilterWordsModel implements Serializable {
    public String id;
    public String name;
    public boolean is_selected;
}
