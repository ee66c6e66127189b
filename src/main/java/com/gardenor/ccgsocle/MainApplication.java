/*
 * The concrete application class; it adds nothing to BaseMainApplication.
 */
package com.gardenor.ccgsocle;

public class MainApplication extends BaseMainApplication {
}
