// Stand-in for the Batch push SDK's deep-link interceptor (the SDK can't be had here).
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

public interface BatchDeeplinkInterceptor {

    TaskStackBuilder getTaskStackBuilder(Context context, String deeplink);

    Intent getIntent(Context context, String deeplink);
}
