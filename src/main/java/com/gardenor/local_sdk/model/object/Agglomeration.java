/*
 * A locality that groups theaters, keeping the given list object itself rather than a copy.
 */
package com.gardenor.local_sdk.model.object;

import java.util.List;

public class Agglomeration extends Locality {

    private final List<Theater> mTheaters;

    public Agglomeration(String code, List<Theater> theaters) {
        super(code);
        mTheaters = theaters;
    }

    public List<Theater> getTheaters() {
        return mTheaters;
    }
}
