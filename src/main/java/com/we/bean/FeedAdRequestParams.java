package com.we.bean;

/**
 * What a feed ad request asks for.
 */
public class FeedAdRequestParams {
    private final String subSenseIds;
    private final String category;
    private final int page;
    private final int adShowType;

    private FeedAdRequestParams(Builder builder) {
        subSenseIds = builder.subSenseIds;
        category = builder.category;
        page = builder.page;
        adShowType = builder.adShowType;
    }

    public static class Builder {
        private String subSenseIds;
        private String category;
        private int page;
        private int adShowType;

        public Builder setSubSenseIds(String subSenseIds) {
            this.subSenseIds = subSenseIds;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Builder setAdShowType(int adShowType) {
            this.adShowType = adShowType;
            return this;
        }

        public FeedAdRequestParams build() {
            return new FeedAdRequestParams(this);
        }
    }
}
