/*
 * The simplest locality, holding only a final code; Theater and Agglomeration extend it.
 */
package com.gardenor.local_sdk.model.object;

import com.basesdk.model.interfaces.ILocality;

public class Locality implements ILocality {

    private final String mCode;

    public Locality(String code) {
        mCode = code;
    }

    @Override
    public String getCode() {
        return mCode;
    }
}
