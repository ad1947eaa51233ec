package com.melrevik.data.model;

import com.melrevik.data.http.model.ListAppEntity;

import java.util.List;

public class LikeRecomAppListData {
    public List<ListAppEntity> like;
}
