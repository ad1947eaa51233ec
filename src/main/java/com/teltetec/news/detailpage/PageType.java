package com.teltetec.news.detailpage;

/**
 * Page type codes; buildFragment compares DetailData.getPosition() against NATIVE, SEARCH and
 * SPECIAL, and any other value opens a web page.
 */
public class PageType {

    public static int NEWS = 1;

    public static int VIDEO = 2;

    public static int NATIVE = 3;

    public static int SEARCH = 4;

    public static int SPECIAL = 5;

    /**
     * Position of a news opened from the list by default: the native detail page.
     */
    public static int DEFAULT = 3;

    public static int ARTICLE = 3;

    /**
     * Position of a news opened as a plain web page; topics open the same way.
     */
    public static int WEB = 6;

    public static int TOPIC = 6;

    /**
     * Open types of a detail page: opened directly, or from a link inside another page.
     */
    public static int DIRECT = 7;

    public static int LINK = 8;


}
