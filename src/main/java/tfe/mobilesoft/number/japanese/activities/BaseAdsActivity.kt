package tfe.mobilesoft.number.japanese.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.number.japanese.utils.lastTimeShowInterstitial
import tfe.mobilesoft.number.japanese.viewmodels.BillingViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * Holds the view models shared by the whole app, the interstitial ad and the store page.
 */
abstract class BaseAdsActivity : AppCompatActivity() {

    val mMainViewModel: MainViewModel by viewModels()

    val mBillingViewModel: BillingViewModel by viewModels()

    var mInterstitialAd: InterstitialAd? = null

    lateinit var mNavControllerParent: NavController

    /**
     * Prepares an interstitial for users who own neither pro nor premium. When it closes, the
     * counters start again, the next one is loaded, and a screen that asked for it on exit is left.
     */
    fun checkProOrPremiumVersionAndInitInterstitialAd() {
        if (mBillingViewModel.isProOrPremiumEntitled()) {
            return
        }
        mInterstitialAd = InterstitialAd(this).apply {
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    lastTimeShowInterstitial = SystemClock.elapsedRealtime()
                    countClickToShowInterstitialAds = 0
                    mInterstitialAd?.loadAd(AdRequest.Builder().build())
                    if (mMainViewModel.mTypeInterstitialAd != InterstitialAds.CLICK_REFERENCE_CHART) {
                        mNavControllerParent.navigateUp()
                    }
                }
            }
            loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser where no store app is installed.
     */
    fun rateApp(packageName: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
