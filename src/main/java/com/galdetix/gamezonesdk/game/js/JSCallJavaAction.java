/*
 * Host window operations the bridge handler calls; closeWindow reports whether it succeeded.
 */
package com.galdetix.gamezonesdk.game.js;

public interface JSCallJavaAction {

    boolean closeWindow();

    void listenBackPress(boolean listen);

    void setRefreshState(boolean refresh, boolean overScrollDrag);

}
