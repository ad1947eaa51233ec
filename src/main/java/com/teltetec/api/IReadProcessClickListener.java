/*
 * Host callback fired on a read-progress click, given a Context.
 */
package com.teltetec.api;

import android.content.Context;

public interface IReadProcessClickListener {
    void onClick(Context context);
}
