/*
 * Turns the user manager's broadcasts into three callbacks for subclasses.
 */
package com.gardenor.ccgsocle.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.basesdk.data.IUserManager;

/**
 * Receives the user manager's login broadcasts: a login that left no user logged in is an error.
 */
public abstract class LoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * These are package-private so that BaseUserManager builds its filter and intents from the
     * same strings.
     */
    static final String ACTION_LOGIN = "com.gardenor.ccgsocle.LOGIN";
    static final String ACTION_LOGOUT = "com.gardenor.ccgsocle.LOGOUT";
    static final String EXTRA_NEW_USER = "new_user";

    protected final IUserManager mUserManager;

    public LoginBroadcastReceiver(IUserManager userManager) {
        mUserManager = userManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the logout action is checked by name. Any other intent counts as a login, judged by
        // isLogged at delivery time rather than by the intent.
        if (ACTION_LOGOUT.equals(intent.getAction())) {
            onLogout();
        } else if (mUserManager.isLogged()) {
            // A missing new_user extra counts as false.
            onLoginSuccess(intent.getBooleanExtra(EXTRA_NEW_USER, false));
        } else {
            onLoginError();
        }
    }

    public abstract void onLoginSuccess(boolean isNewUser);

    public abstract void onLoginError();

    public abstract void onLogout();
}
