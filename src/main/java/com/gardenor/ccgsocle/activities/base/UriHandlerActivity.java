package com.gardenor.ccgsocle.activities.base;

import android.app.Activity;

/**
 * The activity that deep links open.
 */
public class UriHandlerActivity extends Activity {
}
