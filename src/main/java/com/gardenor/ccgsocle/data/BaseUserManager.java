/*
 * Keeps the session token in memory and in the user_preferences file. Each change is announced by
 * a broadcast limited to this package, which registered LoginBroadcastReceiver subclasses receive.
 * init must run first, since every method except isLogged uses the context it stores.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.basesdk.data.IUserManager;

/**
 * Keeps the logged-in user's token and broadcasts each login and logout.
 */
public class BaseUserManager implements IUserManager {

    private static final String KEY_TOKEN = "token";

    private Context mContext;
    private String mToken;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // A token saved by an earlier login makes the user logged in again at start.
        mToken = UserPreferences.prefs(mContext).getString(KEY_TOKEN, null);
    }

    @Override
    public boolean isLogged() {
        return mToken != null;
    }

    public void registerListener(LoginBroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(LoginBroadcastReceiver.ACTION_LOGIN);
        filter.addAction(LoginBroadcastReceiver.ACTION_LOGOUT);
        // The receiver is not exported, so broadcasts from other apps cannot reach it.
        mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterListener(LoginBroadcastReceiver receiver) {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Records a login made with the sign-in service.
     */
    public void login(String token, boolean isNewUser) {
        save(token, new Intent(LoginBroadcastReceiver.ACTION_LOGIN).putExtra(LoginBroadcastReceiver.EXTRA_NEW_USER, isNewUser));
    }

    public void logout() {
        save(null, new Intent(LoginBroadcastReceiver.ACTION_LOGOUT));
    }

    /**
     * The field is set before the broadcast goes out, so a receiver that calls isLogged sees the
     * new state. A login with a null token therefore reads as a failed login. Storing a null token
     * clears the saved value.
     */
    private void save(String token, Intent broadcast) {
        mToken = token;
        UserPreferences.prefs(mContext).edit().putString(KEY_TOKEN, token).apply();
        mContext.sendBroadcast(broadcast.setPackage(mContext.getPackageName()));
    }
}
