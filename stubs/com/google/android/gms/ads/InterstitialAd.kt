/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. It shows nothing: a load marks it
 * loaded, and show() closes it at once through its listener, as a user dismissing the ad would.
 */
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {

    var adListener: AdListener? = null

    var isLoaded = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoaded = true
    }

    fun show() {
        if (isLoaded) {
            isLoaded = false
            adListener?.onAdClosed()
        }
    }
}
