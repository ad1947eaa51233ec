package com.teltetec.news.list.data;

/**
 * Maps the server's itemStyle of a news entry to the list's item (view) type, see NewsListAdapter.
 * Ads use the same numbering of styles as NewsListADModel (1 one small picture, 2 three small
 * pictures, 3 big picture, 4 big picture with download, 5 three pictures with download).
 */
public class ItemTypeMapper {

    public static int mapItemType(int itemStyle) {
        switch (itemStyle) {
            case 1:
                return 1002;
            case 2:
                return 1003;
            case 3:
                return 1001;
            case 4:
                return 1004;
            case 5:
                return 1005;
            case 6:
                return 1006;
            case 7:
                return 1007;
            case 8:
                return 1008;
            case 9:
                return 1009;
            case 10:
                return 1010;
            default:
                return 1000;
        }
    }

    public static int mapAdItemType(int itemStyle) {
        switch (itemStyle) {
            case 1:
                return 2001;
            case 2:
                return 2002;
            case 3:
                return 2003;
            case 4:
                return 2005;
            case 5:
                return 2004;
            default:
                return 1000;
        }
    }

    /**
     * Item type of a news (not ad) entry of the given style.
     */
    public static int toItemType(int itemStyle) {
        return mapItemType(itemStyle);
    }
}
