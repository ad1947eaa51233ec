/*
 * Asks a mapper for an IntentWrapper and starts it with the context given at construction.
 * redirect and redirectNow behave identically.
 */
package com.melrevik.os.redirector;

import android.content.Context;

public class IntentRedirector {

    private Context context;

    public IntentRedirector(Context context){
        this.context = context;
    }

    public boolean redirect(IntentMapper mapper) {
        return doRedirect(mapper);
    }

    public boolean redirectNow(IntentMapper mapper) {
        return doRedirect(mapper);
    }

    /**
     * Returns true once a wrapper was obtained and start was called, even if start then logged a
     * failure. Returns false for a null mapper or a null mapping.
     */
    private boolean doRedirect(IntentMapper mapper){
        if(mapper!= null) {
            IntentWrapper intent = mapper.map();
            if(intent != null){
                intent.start(this.context);
                return true;
            }
        }
        return false;
    }

}
