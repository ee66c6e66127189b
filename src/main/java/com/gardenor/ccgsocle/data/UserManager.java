/*
 * The single shared user manager, created when the class loads.
 */
package com.gardenor.ccgsocle.data;

public class UserManager extends BaseUserManager {

    public static final UserManager INSTANCE = new UserManager();
}
