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


}
