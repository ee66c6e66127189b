// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk.events;

import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

public class EventListener implements DidomiEventListener {

    @Override
    public void consentChanged(ConsentChangedEvent event) {
    }
}
