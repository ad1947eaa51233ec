// Stand-in for com.just.agentweb.PermissionInterceptor (AgentWeb): asked before a page gets a
// permission; true takes the decision away from AgentWeb. The stand-in's pages ask for none.
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
