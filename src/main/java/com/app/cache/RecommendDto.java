package com.app.cache;

/**
 * A recommend page: apps and topics to mix in.
 */
public class RecommendDto extends AppListResponse {
}
