/*
 * Stand-in for Google's User Messaging Platform (consent, a service not rebuilt here): an error of
 * a consent form or update; the stand-in's forms and updates never fail.
 */
package com.google.android.ump;

public class FormError {
}
