/*
 * ListBean of UpdateAppEntity items plus a long timestamp.
 */
package com.melrevik.data.http.model;

import com.melrevik.library.http.bean.ListBean;

public class UpdateListBean extends ListBean<UpdateAppEntity> {

    public long timestamp;
}
