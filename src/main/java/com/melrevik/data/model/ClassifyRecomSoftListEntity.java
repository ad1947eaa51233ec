/*
 * Wraps a list of EightAppTopicEntity items.
 */
package com.melrevik.data.model;

import java.util.List;

public class ClassifyRecomSoftListEntity {

    public List<EightAppTopicEntity> list;
}
