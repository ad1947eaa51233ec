/*
 * Lists image and alert strings for the gold-earning rules.
 */
package com.melrevik.ui.xingqiu.model;

import java.io.Serializable;
import java.util.List;

/**
 *  获取金币规则
 */
public class TaskGainRuleInfo implements Serializable {
    public List<String> image;
    public List<String> alert;
}
