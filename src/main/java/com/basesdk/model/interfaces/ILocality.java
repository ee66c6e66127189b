/*
 * A place identified by a code string, such as a theater.
 */
package com.basesdk.model.interfaces;

public interface ILocality {

    String getCode();
}
