/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView: an empty view that shows no ad. It only
 * remembers that a banner was requested.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var isLoading = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoading = true
    }
}
