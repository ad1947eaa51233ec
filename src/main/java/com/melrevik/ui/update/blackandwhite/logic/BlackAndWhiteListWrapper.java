/*
 * Implements BlackAndWhiteList by forwarding every call to one BlackAndWhiteListStore that it
 * creates in its constructor. That store does the loading, the persistence and the locking. The
 * constructor is protected, so code outside the package obtains instances through
 * BlackAndWhiteListFactory.
 */
package com.melrevik.ui.update.blackandwhite.logic;

import android.content.Context;

import com.melrevik.ui.update.blackandwhite.model.AppBAWLocal;

import java.util.ArrayList;

public class BlackAndWhiteListWrapper implements BlackAndWhiteList{

    private Context context;
    
    /**
     * Built in init, and that construction loads the lists from the database.
     */
    private BlackAndWhiteListStore manager;

    /**
     * The Object overloads cast to AppBAWLocal and reuse the typed methods below, so a wrong type
     * throws ClassCastException here.
     */
    @Override
    public boolean addToBlackList(Object app) {
        return insertBlack((AppBAWLocal) app);
    }

    @Override
    public boolean addToWhiteList(Object app) {
        return insertWhite((AppBAWLocal) app);
    }
    
    @Override
    public boolean isInBlackList(Object app) {
        return isBlack((AppBAWLocal) app);
    }

    @Override
    public boolean isInWhiteList(Object app) {
        return isWhite((AppBAWLocal) app);
    }

    @Override
    public boolean removeFromBlackList(Object app) {
        return deleteBlack((AppBAWLocal)app);
    }

    @Override
    public boolean removeFromWhiteList(Object app) {
        return deleteWhite((AppBAWLocal)app);
    }
    
    protected BlackAndWhiteListWrapper(Context context) {
        init(context);
    }
    
    @Override
    public ArrayList<AppBAWLocal> getWhiteList() {
        // Returns the store's live list, so changes made by the store show up in what callers
        // hold.
        return manager.getWhiteList();
    }
    
    @Override
    public ArrayList<AppBAWLocal> getBlackList() {
        return manager.getBlackList();
    }
    
    public boolean insertWhite(AppBAWLocal app) {
        return manager.insertWhite(app);
    }
    
    public boolean deleteWhite(AppBAWLocal app) {
        return manager.deleteWhite(app);
    }
    
    public boolean insertBlack(AppBAWLocal app) {
        return manager.insertBlack(app);
    }
    
    public boolean deleteBlack(AppBAWLocal app) {
        return manager.deleteBlack(app);
    }
    
    public boolean isWhite(AppBAWLocal app) {
        return manager.isWhite(app);
    }
    
    public boolean isBlack(AppBAWLocal app) {
        return manager.isBlack(app);
    }
    
    @Override
    public boolean clearWhiteList() {
        return manager.clearWhiteList();
    }
    
    @Override
    public boolean clearBlackList() {
        return manager.clearBlackList();
    }
    
    private void init(Context context) {
        this.context = context;
        manager = new BlackAndWhiteListStore(context);
    }

    /**
     * Intentionally a no-op, because the store already loaded its lists when it was constructed.
     */
    @Override
    public void initList() {
    }
}
