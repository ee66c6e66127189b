/*
 * A result that exposes a list of localities of any ILocality subtype.
 */
package com.basesdk.model.interfaces;

import java.util.List;

public interface INetwork {

    List<? extends ILocality> getLocalities();
}
