package com.melrevik.library.http.cookie;

import java.util.List;

/**
 * Converts between {@link CookieWrapper} and the cookie class of an http client.
 */
public interface CookieMapper {

    Object transform(CookieWrapper wrapper);

    CookieWrapper transform2Wrapper(Object obj);

    List transformList(List list);

    List transform2WrapperList(List list);
}
