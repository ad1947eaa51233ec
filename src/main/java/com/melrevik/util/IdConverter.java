package com.melrevik.util;

/**
 * Source, sort and category ids are ints that may carry marker bytes: an id whose top byte is
 * '@' (0x40, set for pages opened from a detail page) has that marker dropped by the convert
 * methods, so the server gets the plain id. Converting twice changes nothing.
 */
public class IdConverter {
    private static final int MARKER_MASK = 0xFF000000;
    private static final int DETAIL_MARKER = 0x40000000;

    public static int convert(int id) {
        return (id & MARKER_MASK) == DETAIL_MARKER ? id & ~MARKER_MASK : id;
    }

    public static int convertSourceFrom(int sourceFrom) {
        return convert(sourceFrom);
    }

    public static int convertSortType(int sortType) {
        return convert(sortType);
    }

    public static int convertCategoryId(int categoryId) {
        return convert(categoryId);
    }

    /**
     * The id's four bytes, most significant first (e.g. the '@' marker is byte 0).
     */
    public static byte[] toBytes(int id) {
        return new byte[]{(byte) (id >>> 24), (byte) (id >>> 16), (byte) (id >>> 8), (byte) id};
    }
}
