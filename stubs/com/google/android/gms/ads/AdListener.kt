/*
 * Stand-in for the Google Mobile Ads SDK's AdListener. The stand-in InterstitialAd reports through
 * it, so the app's code that runs after an ad closes still runs.
 */
package com.google.android.gms.ads

open class AdListener {
    open fun onAdClosed() {}
}
