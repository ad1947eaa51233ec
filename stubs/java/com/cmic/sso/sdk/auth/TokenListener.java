// Stand-in for com.cmic.sso.sdk.auth.TokenListener (China Mobile one-tap sign-in SDK). The callers
// only hold a reference of this type, so it declares nothing.
package com.cmic.sso.sdk.auth;

public interface TokenListener {
}
