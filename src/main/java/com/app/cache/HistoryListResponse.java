package com.app.cache;

/**
 * A page of reading history; the history items are in list.
 */
public class HistoryListResponse extends AppListDto {
}
