/*
 * Lets shared code ask whether a user is logged in.
 */
package com.basesdk.data;

public interface IUserManager {

    boolean isLogged();
}
