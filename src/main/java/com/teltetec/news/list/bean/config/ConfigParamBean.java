/*
 * Task parameter whose equality and hash depend only on taskId, so two beans with the same id
 * match as keys in sets and maps.
 */
package com.teltetec.news.list.bean.config;

import com.teltetec.utils.INoProGuard;

/**
 * 参数
 */
public class ConfigParamBean implements INoProGuard{
    public int taskId;

    @Override
    public boolean equals(Object o) {
        // Any object that is not a ConfigParamBean falls back to Object identity equality.
        if (o instanceof ConfigParamBean)
            return ((ConfigParamBean) o).taskId == taskId;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashing the decimal text of taskId gives equal beans equal hashes, which keeps hashCode
        // consistent with equals.
        return String.valueOf(taskId).hashCode();
    }
}
