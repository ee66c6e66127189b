/*
 * A locality that also carries its site ID as a string.
 */
package com.gardenor.local_sdk.model.object;

public class Theater extends Locality {

    private final String mSiteId;

    public Theater(String code, String siteId) {
        super(code);
        mSiteId = siteId;
    }

    public String getSiteId() {
        return mSiteId;
    }
}
