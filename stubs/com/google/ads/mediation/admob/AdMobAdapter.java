/*
 * Stand-in for Google Mobile Ads' AdMob adapter class: it only names whose network extras a
 * request carries.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
