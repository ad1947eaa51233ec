package com.melrevik.data.model;

import com.melrevik.data.http.model.ListAppEntity;

import java.util.List;

/**
 * Refined (must-have) app list; checked is how many apps start selected.
 */
public class RefinedOpResponse {
    public int checked;
    public List<ListAppEntity> soft;
}
