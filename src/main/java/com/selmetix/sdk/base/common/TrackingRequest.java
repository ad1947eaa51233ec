package com.selmetix.sdk.base.common;

/**
 * A tracking url call, as its network point reports it.
 */
public class TrackingRequest {
    private final String category;
    private final String requestId;
    private final String source;
    private final long timestamp;
    private final TrackingRequest retryRequest;

    public TrackingRequest(String category, String requestId, String source, long timestamp,
                           TrackingRequest retryRequest) {
        this.category = category;
        this.requestId = requestId;
        this.source = source;
        this.timestamp = timestamp;
        this.retryRequest = retryRequest;
    }

    public String getCategory() {
        return category;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSource() {
        return source;
    }

    /** 0 when unknown. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The earlier call this one retries, null for a first call. */
    public TrackingRequest getRetryRequest() {
        return retryRequest;
    }
}
