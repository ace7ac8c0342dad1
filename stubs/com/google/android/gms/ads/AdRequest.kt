/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads), which is not
 * served from the registries this project builds from. It carries nothing: no ad is ever fetched.
 */
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
