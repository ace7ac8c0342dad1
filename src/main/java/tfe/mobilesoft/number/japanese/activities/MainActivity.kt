/*
 * Hosts the navigation graph and turns view-model and billing events into sounds, snackbars,
 * toasts, interstitial ads and navigation. onCreate sets the layout, then the nav controller and
 * the sound pool, and only then registers observers, because their callbacks use both. A sound is
 * loaded the first time it is requested, and its sample id is cached in mSoundPoolMap;
 * onLoadComplete plays it once decoding ends, and later requests play the cached id directly.
 * mLastClickTime is shared by both tap handlers, so a tap on one path also debounces the other.
 */
package tfe.mobilesoft.number.japanese.activities

import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.findNavController

import com.google.android.material.snackbar.Snackbar

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.number.japanese.utils.lastTimeShowInterstitial
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_CHART
import tfe.mobilesoft.number.japanese.utils.INTERSTITIAL_INTERVAL
import tfe.mobilesoft.number.japanese.utils.LIMIT_CLICK_SHOW_INTERSTITIAL

/**
 * Prefix for every log message written by this activity.
 */
private const val TAG = "MainActivity"

/**
 * Listens for SoundPool load completion so that a sound requested before it was loaded still plays
 * once it is ready.
 */
class MainActivity : BaseHasSoundActivity(), SoundPool.OnLoadCompleteListener {

    private fun initSoundPool() {
        // Makes the hardware volume keys control the music stream while this activity is in front,
        // the same stream the pool plays on.
        this.volumeControlStream = AudioManager.STREAM_MUSIC
        // SoundPool.Builder exists only from API 21, so older devices need the constructor path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder()
        } else {
            createSoundPoolWithConstructor()
        }
        // The listener must be set before any load call, or the first request for a sound would
        // load it without ever playing it.
        mSoundPool.setOnLoadCompleteListener(this)
    }

    /**
     * Plays a tapped sound with a 400 ms debounce measured against the last accepted tap.
     */
    private fun onPlaySound(resIdSound: Int) {
        // Rejected taps leave mLastClickTime unchanged. With taps at 1000, 1300 and 1450 ms
        // elapsed, the second is dropped (300 < 400) and the third plays (450 from 1000).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (mSoundPoolMap.containsKey(resIdSound)) {
            // Play arguments are left and right volume, priority 1, no loop and normal rate.
            mSoundPoolMap[resIdSound]?.let { mSoundPool.play(it, volumeSystem, volumeSystem, 1, 0, 1F) }
        } else {
            // load returns the sample id at once, before decoding ends, so the id is cached now
            // and playback happens in onLoadComplete.
            mSoundPoolMap[resIdSound] = mSoundPool.load(this, resIdSound, 1)
        }
    }

    /**
     * Same play-or-load logic as onPlaySound, but with the DELAY_CLICK_CHART window, and each
     * accepted tap also counts toward a chart interstitial.
     */
    private fun onPlaySoundAndDisplayInterstitial(resIdSound: Int) {
        // A debounced tap returns here, so it neither plays a sound nor asks for an ad.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_CHART) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (mSoundPoolMap.containsKey(resIdSound)) {
            mSoundPoolMap[resIdSound]?.let { mSoundPool.play(it, volumeSystem, volumeSystem, 1, 0, 1F) }
        } else {
            mSoundPoolMap[resIdSound] = mSoundPool.load(this, resIdSound, 1)
        }
        // The ad request is sent even when the sound is only being loaded, so the first tap on a
        // chart sound still counts.
        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.CLICK_REFERENCE_CHART)
    }

    /**
     * Chooses the correct or wrong answer sound. Each uses the same cache-or-load path, so the
     * first answer of each kind is heard only after its load completes.
     */
    private fun playSound(isAnswerTrueOrFalse: Boolean) {
        if (isAnswerTrueOrFalse) {
            if (mSoundPoolMap.containsKey(R.raw.correct)) {
                mSoundPoolMap[R.raw.correct]?.let {
                    mSoundPool.play(it, volumeSystem, volumeSystem, 1, 0, 1F)
                }
            } else {
                mSoundPoolMap[R.raw.correct] = mSoundPool.load(this, R.raw.correct, 1)
            }
        } else if (!isAnswerTrueOrFalse) {
            if (mSoundPoolMap.containsKey(R.raw.wrong)) {
                mSoundPoolMap[R.raw.wrong]?.let {
                    mSoundPool.play(it, volumeSystem, volumeSystem, 1, 0, 1F)
                }
            } else {
                mSoundPoolMap[R.raw.wrong] = mSoundPool.load(this, R.raw.wrong, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Taken before the observers are registered, because the ad and upgrade observers navigate
        // through it.
        mNavControllerParent = findNavController(R.id.nav_host_fragment)

        // Must run before the sound observers can fire, since they call play and load on
        // mSoundPool.
        initSoundPool()

        mBillingViewModel.apply {
            // Drops the interstitial reference when the premium purchase is entitled; null or
            // non-entitled values leave the ad as it is.
            premiumCarLiveData.observe(this@MainActivity, Observer { premiumCar ->
                Logger.d("TAG:$TAG", "mBillingViewModel.premiumCarLiveData.observer")
                premiumCar?.let {
                    if (it.entitled) {
                        // Entitled users get no interstitial ads.
                        mInterstitialAd = null
                        mInterstitialAd?.adListener = null
                    }
                }

            })

            // Same rule for the pro purchase: either entitlement alone removes the ad.
            proCarLiveData.observe(this@MainActivity, Observer { proCar ->
                proCar?.let {
                    if (it.entitled) {
                        mInterstitialAd = null
                        mInterstitialAd?.adListener = null
                    }
                }
            })

            // Pro and premium users (non-ad users) don't get an InterstitialAd
            checkProOrPremiumVersionAndInitInterstitialAd()

            inappSkuDetailsListLiveData.observe(this@MainActivity, Observer { inappSkuDetailsList ->
            })
        }

        mMainViewModel.apply {
            // The posted value must be a raw resource id; the !! throws on a null value.
            mPlaySoundLiveData.observe(this@MainActivity, Observer { resIdSound ->
                Logger.d("TAG:$TAG", "mMainViewModel.mPlaySoundLiveData.observe")
                onPlaySound(resIdSound!!)
            })

            // Routes chart taps to the debounced handler that also requests an interstitial.
            mPlaySoundAndDisplayInterstitialLiveData.observe(this@MainActivity, Observer { resIdSound ->
                onPlaySoundAndDisplayInterstitial(resIdSound!!)
            })

            // true selects the correct sound and false selects the wrong sound; a null value
            // throws at the !!.
            mPlaySoundTrueOrFalseLiveData.observe(this@MainActivity, Observer { isAnswerTrueOrFalse ->
                Logger.d("TAG:$TAG", "mMainViewModel.mPlaySoundTrueOrFalseLiveData.observe")
                playSound(isAnswerTrueOrFalse!!)
            })

            mSnackBarLongLiveData.observe(this@MainActivity, Observer { resId ->
                Logger.d("TAG:$TAG", "mMainViewModel.mSnackBarLongLiveData.observe")
                // The snackbar is anchored to the root ConstraintLayout with id activityMain; a
                // null resource id throws.
                Snackbar.make(findViewById<ConstraintLayout>(R.id.activityMain), resId!!, Snackbar.LENGTH_LONG).show()
            })

            mSnackBarShortLiveData.observe(this@MainActivity, Observer { resId ->
                Logger.d("TAG:$TAG", "mMainViewModel.mSnackBarShortLiveData.observe")
                // Short-length counterpart of the long snackbar above, with the same anchor and
                // null rule.
                Snackbar.make(findViewById<ConstraintLayout>(R.id.activityMain), resId!!, Snackbar.LENGTH_SHORT).show()
            })

            mToastShortLiveData.observe(this@MainActivity, Observer { data ->
                Logger.d("TAG:$TAG", "mMainViewModel.mToastShortLiveData.observe")
                // Accepts either a literal String or an Int string resource id; a value of any
                // other type shows nothing.
                if (data is String) {
                    Toast.makeText(this@MainActivity, data, Toast.LENGTH_SHORT).show()
                } else if (data is Int) {
                    Toast.makeText(this@MainActivity, data, Toast.LENGTH_SHORT).show()
                }
            })

            // Chooses what to do from mTypeInterstitialAd each time an ad request arrives. Neither
            // branch updates countClickToShowInterstitialAds back to zero or changes
            // lastTimeShowInterstitial here.
            mShowInterstitialAd.observe(this@MainActivity, Observer {
                val currentTime = SystemClock.elapsedRealtime()
                when (mTypeInterstitialAd) {
                    InterstitialAds.CLICK_REFERENCE_CHART -> {
                        // Every chart request raises the shared counter, including requests that
                        // then fail the time check.
                        countClickToShowInterstitialAds += 1
                        // All three must hold: enough counted clicks, at least
                        // INTERSTITIAL_INTERVAL since the last show, and an ad object present. If
                        // the ad has not finished loading, nothing happens and the counter keeps
                        // growing.
                        if (countClickToShowInterstitialAds >= LIMIT_CLICK_SHOW_INTERSTITIAL
                                && currentTime - lastTimeShowInterstitial >= INTERSTITIAL_INTERVAL
                                && mInterstitialAd != null) {
                            if (mInterstitialAd!!.isLoaded) {
                                mInterstitialAd?.show()
                            }
                        }
                    }
                    // On leaving a quiz or flashcard, the user always leaves the screen. Either
                    // the ad is shown, or navigateUp runs at once when the interval has not
                    // passed, the ad is absent or it is still loading.
                    InterstitialAds.AFTER_EXIT_QUIZ, InterstitialAds.AFTER_EXIT_FLASHCARD -> {
                        if (currentTime - lastTimeShowInterstitial >= INTERSTITIAL_INTERVAL
                                && mInterstitialAd != null) {
                            if (mInterstitialAd!!.isLoaded) {
                                // When the ad is shown, this branch does not navigate up.
                                mInterstitialAd?.show()
                            } else {
                                mNavControllerParent.navigateUp()
                            }
                        } else {
                            mNavControllerParent.navigateUp()
                        }
                    }
                    else -> {
                    }
                }
            })

            mShowUpgradeAppBottomSheetFragment.observe(this@MainActivity, Observer {
                Logger.d("TAG:$TAG", "mShowUpgradeAppBottomSheetFragment.observe")
                // Opens the upgrade destination on the parent nav controller whenever the view
                // model signals it.
                mNavControllerParent.navigate(R.id.nav_upgrade_app)
            })

        }

        // Only logs state: for each listed destination it records how many child fragments the nav
        // host holds and its back stack depth. Other destinations are ignored.
        mNavControllerParent.addOnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                R.id.nav_main -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_main ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_main backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_reference_chart -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_reference_chart ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_reference_chart backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_quiz_type_one -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_quiz_type_one ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_quiz_type_one backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_quiz_type_two -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_quiz_type_two ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_quiz_type_two backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_setting -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_setting ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_setting backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_introduce -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_introduce ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_introduce backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_flashcard -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_flashcard ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_flashcard backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
                R.id.nav_about_us -> {
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_about_us ")
                    val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    val fragmentsize =
                            navHostFragment?.childFragmentManager?.fragments?.size
                    val backStackEntryCount =
                            navHostFragment?.childFragmentManager?.backStackEntryCount
                    Logger.d("TAG:$TAG", "addOnDestinationChangedListener -> nav_about_us backStackEntryCount $backStackEntryCount" +
                            " fragmentsize = $fragmentsize")
                }
            }
        }
    }

    /**
     * Plays every sample as soon as it finishes loading, which is how the first request for each
     * sound is heard.
     */
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // A status of 0 means the load succeeded; failed loads are not played, but their ids stay
        // in mSoundPoolMap.
        if (status == 0) {
            mSoundPool.play(sampleId, volumeSystem, volumeSystem, 1, 0, 1F)
        }
    }
}
