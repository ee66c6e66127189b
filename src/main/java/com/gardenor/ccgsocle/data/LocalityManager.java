/*
 * A single shared holder of the current locality, which it restores from and saves to
 * UserPreferences, and of the last locality list it is given. It also copies the current code into
 * the Batch user attribute locality_code, or removes that attribute.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;

import com.basesdk.model.interfaces.ILocality;
import com.batch.android.Batch;

import java.util.List;

public class LocalityManager {

    private static final LocalityManager INSTANCE = new LocalityManager();
    private static final String BATCH_LOCALITY = "locality_code";

    private Context mContext;
    private ILocality mCurrentLocality;
    private List<? extends ILocality> mLocalityList;

    public static LocalityManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // After a restart, the restored locality is a plain Locality carrying only its code.
        mCurrentLocality = UserPreferences.INSTANCE.getLocality(mContext);
    }

    public ILocality getCurrentLocality() {
        return mCurrentLocality;
    }

    public void setLocalityList(List<? extends ILocality> localities) {
        mLocalityList = localities;
    }

    public void updateCurrentLocality(ILocality locality) {
        mCurrentLocality = locality;
        UserPreferences.INSTANCE.setLocality(mContext, locality);
    }

    public void sendBatchUserData() {
        // With no current locality, Batch is left unchanged.
        if (mCurrentLocality != null) {
            Batch.User.editor().setAttribute(BATCH_LOCALITY, mCurrentLocality.getCode()).save();
        }
    }

    public void clearBatchUserData() {
        Batch.User.editor().removeAttribute(BATCH_LOCALITY).save();
    }
}
