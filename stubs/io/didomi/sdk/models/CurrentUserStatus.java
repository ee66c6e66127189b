// Stand-in for the Didomi consent SDK, which needs its remote notice.
package io.didomi.sdk.models;

import java.util.HashMap;
import java.util.Map;

public class CurrentUserStatus {

    private final Map<String, VendorStatus> mVendors = new HashMap<>();

    public Map<String, VendorStatus> getVendors() {
        return mVendors;
    }

    public static class VendorStatus {
        private final boolean mEnabled;

        public VendorStatus(boolean enabled) {
            mEnabled = enabled;
        }

        public boolean getEnabled() {
            return mEnabled;
        }
    }
}
