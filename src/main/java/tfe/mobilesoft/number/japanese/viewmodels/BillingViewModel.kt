/*
 * Holds pro and premium ownership and the store's product list as LiveData, all filled from the
 * PlayStoreBilling singleton. Construction first asks for the details of both product ids, then
 * asks which of them are bought and wraps each answer in its car object. A purchase that
 * launchBillingFlow reports as done reruns that same query. Every value is set with setValue, so
 * construction and purchases must run on the main thread.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.PlayStoreBilling
import com.android.billingclient.api.SkuDetails
import tfe.mobilesoft.number.japanese.billingrepo.localdb.PremiumCar
import tfe.mobilesoft.number.japanese.billingrepo.localdb.ProCar

/**
 * What the store says the user owns, and the products it offers.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val premiumCarLiveData = MutableLiveData<PremiumCar>()
    val proCarLiveData = MutableLiveData<ProCar>()
    val inappSkuDetailsListLiveData = MutableLiveData<List<SkuDetails>>()

    init {
        inappSkuDetailsListLiveData.value =
            PlayStoreBilling.instance.querySkuDetails(listOf(SKU_PRO, SKU_PREMIUM))
        updateEntitlements()
    }

    /**
     * Whether the user owns pro, premium or both: such users see no ads.
     */
    fun isProOrPremiumEntitled(): Boolean =
        premiumCarLiveData.value?.entitled == true || proCarLiveData.value?.entitled == true

    fun makePurchase(activity: Activity, skuDetails: SkuDetails) {
        if (PlayStoreBilling.instance.launchBillingFlow(activity, skuDetails)) {
            // A false result leaves both flags as they were.
            updateEntitlements()
        }
    }

    private fun updateEntitlements() {
        val purchased = PlayStoreBilling.instance.queryPurchasedSkus()
        // Pro is set before premium, so an observer of pro that reads premium at that moment still
        // sees the old value.
        proCarLiveData.value = ProCar(SKU_PRO in purchased)
        premiumCarLiveData.value = PremiumCar(SKU_PREMIUM in purchased)
    }

    companion object {
        const val SKU_PRO = "pro_version"
        const val SKU_PREMIUM = "premium_version"
    }
}
