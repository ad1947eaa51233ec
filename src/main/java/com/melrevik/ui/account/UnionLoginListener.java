/*
 * Callback that hands a UnionAccountDialog instance to its implementer through onCreate.
 */
package com.melrevik.ui.account;

import com.dalrevex.ui.UnionAccountDialog;

public interface UnionLoginListener {


    void onCreate(UnionAccountDialog UnionAccountDialog);

}
