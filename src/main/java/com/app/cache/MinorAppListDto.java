package com.app.cache;

/**
 * A page laid out as topics plus rows of four apps, with an optional item at a fixed list
 * position and a tag shown once.
 */
public class MinorAppListDto extends AppListDto {
    public String tag;
    public PositionedItem positionedItem;

    /**
     * An item placed at a 1-based position among the rows.
     */
    public static class PositionedItem {
        public int listPosition;
    }
}
