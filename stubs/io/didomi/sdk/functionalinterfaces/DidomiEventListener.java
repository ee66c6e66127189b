// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk.functionalinterfaces;

import io.didomi.sdk.events.ConsentChangedEvent;

public interface DidomiEventListener {

    void consentChanged(ConsentChangedEvent event);
}
