/*
 * Holds two optional request filters. The record derives equals and hashCode from both, so
 * instances work as map keys. The builder leaves any unset filter null.
 */
package com.basesdk.model;

/**
 * The parameters of an API request. Equal parameters make equal requests.
 */
public record ApiRequestParams(String theaterCode, String network) {

    public static class Builder {
        private String theaterCode;
        private String network;

        public Builder theaterCode(String theaterCode) {
            this.theaterCode = theaterCode;
            return this;
        }

        public Builder network(String network) {
            this.network = network;
            return this;
        }

        public ApiRequestParams build() {
            return new ApiRequestParams(theaterCode, network);
        }
    }
}
