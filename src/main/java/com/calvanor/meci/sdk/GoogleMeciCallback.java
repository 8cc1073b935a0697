/*
 * Declares GoogleMeciCallback, an empty public class with no fields or methods.
 */
package com.calvanor.meci.sdk;

public class GoogleMeciCallback {
}
