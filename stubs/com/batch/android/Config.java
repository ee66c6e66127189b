// Stand-in for the Batch push SDK's configuration (the SDK can't be had here).
package com.batch.android;

public final class Config {

    public final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
