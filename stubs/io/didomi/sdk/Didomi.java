// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk;

import android.app.Application;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.models.CurrentUserStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's consent per vendor; setVendorConsent plays the user's answer on the notice.
 */
public final class Didomi {

    private static final Didomi INSTANCE = new Didomi();

    private final List<DidomiEventListener> mListeners = new ArrayList<>();
    private DidomiInitializeParameters mParameters;
    private CurrentUserStatus mStatus;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void addEventListener(DidomiEventListener listener) {
        mListeners.add(listener);
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        mParameters = parameters;
        // Initializing makes the stub ready at once, so getCurrentUserStatus stops throwing right
        // away; the real Didomi SDK becomes ready only after its notice configuration has loaded
        // asynchronously.
        mStatus = new CurrentUserStatus();
    }

    public CurrentUserStatus getCurrentUserStatus() throws DidomiNotReadyException {
        if (mStatus == null) {
            throw new DidomiNotReadyException();
        }
        return mStatus;
    }

    public void setVendorConsent(String vendorId, boolean enabled) {
        mStatus.getVendors().put(vendorId, new CurrentUserStatus.VendorStatus(enabled));
        for (DidomiEventListener listener : mListeners) {
            listener.consentChanged(new ConsentChangedEvent());
        }
    }
}
