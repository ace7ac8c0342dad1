/*
 * Gives game screens a banner that loads only for users who own neither pro nor premium. A
 * subclass sets mAdView in findIdOfAdView, which onViewCreated calls, and later calls
 * checkProOrPremiumVersionAndInitBannerAds. Both view models come from the activity, so the
 * entitlement checked here is the one the activity holds.
 */
package tfe.mobilesoft.number.japanese.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import tfe.mobilesoft.number.japanese.viewmodels.BillingViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * A game screen with a banner at its foot. Pro and premium users get no banner.
 */
abstract class BaseAdsBannerFragment : BaseFragment() {

    protected val mMainViewModel: MainViewModel by activityViewModels()

    protected val mBillingViewModel: BillingViewModel by activityViewModels()

    /**
     * Null until findIdOfAdView sets it; while it is null, the banner call does nothing.
     */
    var mAdView: AdView? = null

    abstract fun findIdOfAdView(view: View)

    abstract fun updateUIForPremiumVersion(isPremiumVersion: Boolean)

    abstract fun updateUIForProVersion(isProVersion: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findIdOfAdView(view)
    }

    fun isProOrPremiumOrBothVersion(): Boolean = mBillingViewModel.isProOrPremiumEntitled()

    fun checkProOrPremiumVersionAndInitBannerAds() {
        if (!isProOrPremiumOrBothVersion()) {
            mAdView?.loadAd(AdRequest.Builder().build())
        }
    }
}
