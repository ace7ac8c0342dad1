/*
 * Stand-in for the Play Store billing service (the Play Billing Library is not served from the
 * registries this project builds from). It offers every product it is asked about and never
 * completes a purchase: it always answers unpaid.
 */
package com.android.billingclient.api

import android.app.Activity

data class SkuDetails(val sku: String)

interface PlayStoreBilling {
    fun querySkuDetails(skus: List<String>): List<SkuDetails>

    fun queryPurchasedSkus(): List<String>

    /** Returns true when the user now owns the product. */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails): Boolean

    companion object {
        var instance: PlayStoreBilling = UnpaidPlayStoreBilling
    }
}

object UnpaidPlayStoreBilling : PlayStoreBilling {
    override fun querySkuDetails(skus: List<String>) = skus.map { SkuDetails(it) }

    override fun queryPurchasedSkus() = emptyList<String>()

    override fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) = false
}
