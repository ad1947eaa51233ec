/*
 * Host callback for the shell's read-progress click, given a Context.
 */
package com.teltetec.api;

import android.content.Context;

public interface IShellReadProcessClickListener {
    void onClick(Context context);
}
