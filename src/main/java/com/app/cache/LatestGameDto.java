package com.app.cache;

/**
 * A page of newly released games.
 */
public class LatestGameDto extends AppListDto {
}
