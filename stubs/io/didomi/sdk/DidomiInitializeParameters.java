// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk;

public final class DidomiInitializeParameters {

    public DidomiInitializeParameters(String apiKey, String localConfigurationPath, String remoteConfigurationUrl,
            String providerId, boolean disableDidomiRemoteConfig, String languageCode, String noticeId) {
    }
}
