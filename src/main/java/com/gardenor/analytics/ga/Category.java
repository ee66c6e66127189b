/*
 * Event categories; each constant's name() is sent as the category text.
 */
package com.gardenor.analytics.ga;

public enum Category {
    UX
}
