package com.melrevik.ui.update.blackandwhite.logic;

import com.melrevik.ui.update.blackandwhite.model.AppBAWLocal;

import java.util.ArrayList;

/**
 * Apps whose updates are always offered (white) or ignored (black), kept in memory and in the
 * database.
 */
public interface BlackAndWhiteList {

    boolean addToBlackList(Object app);

    boolean addToWhiteList(Object app);

    boolean isInBlackList(Object app);

    boolean isInWhiteList(Object app);

    boolean removeFromBlackList(Object app);

    boolean removeFromWhiteList(Object app);

    ArrayList<AppBAWLocal> getWhiteList();

    ArrayList<AppBAWLocal> getBlackList();

    boolean clearWhiteList();

    boolean clearBlackList();

    void initList();
}
