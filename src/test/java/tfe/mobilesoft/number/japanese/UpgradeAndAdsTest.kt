/*
 * Exercises the upgrade offer and the ads from the user's side under Robolectric: each test
 * launches the app logged in, starts a game and checks the banner, the upgrade button and the
 * interstitial. Payment state comes only from the global PlayStoreBilling.instance, which
 * PaidStore replaces to make a user own a product and the @After method resets, so no test leaks a
 * replaced store. The default store never completes a purchase, so buying leaves the app unpaid.
 */
package tfe.mobilesoft.number.japanese

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.android.billingclient.api.PlayStoreBilling
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.upgrade.UpgradeAppBottomSheetFragment
import tfe.mobilesoft.number.japanese.utils.lastTimeShowInterstitial
import tfe.mobilesoft.number.japanese.viewmodels.BillingViewModel

@RunWith(RobolectricTestRunner::class)
class UpgradeAndAdsTest {

    /**
     * Captured when the test class is instantiated, before any test swaps the store, so it holds
     * whatever store was installed then (UnpaidPlayStoreBilling by default).
     */
    private val unpaid = PlayStoreBilling.instance

    /** A store in which the user owns the given product: the one way to be paid, for tests only. */
    private class PaidStore(private val owned: String) : PlayStoreBilling by PlayStoreBilling.instance {
        /**
         * Only the purchase query is overridden; every other call goes to the store installed when
         * this object was built, so in the loop below the second PaidStore delegates to the first.
         */
        override fun queryPurchasedSkus() = listOf(owned)
    }

    @After
    fun backToTheUnpaidStore() {
        // Resets the global store so a PaidStore set by one test cannot make a later test see a
        // paid user.
        PlayStoreBilling.instance = unpaid
    }

    @Test
    fun goPremiumListsBothProductsAndBuyingLeavesTheAppUnpaid() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = true, type = 0, 1)
        waitFor("true/false game") { activity.currentDestination() == R.id.nav_freaking_game_one_sound }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adView).visibility)
        assertTrue(activity.findViewById<AdView>(R.id.adView).isLoading)

        activity.findViewById<View>(R.id.btnGoPremium).tap()
        assertEquals(R.id.nav_upgrade_app, activity.currentDestination())
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<UpgradeAppBottomSheetFragment>().single()
        val products = sheet.requireView().findViewById<LinearLayout>(R.id.llProducts)
        // Child 0 is skipped, so the two product buttons are read from children 1 and 2.
        val buttons = (1 until products.childCount).map { products.getChildAt(it) as Button }
        assertEquals(listOf("Pro version", "Premium version"), buttons.map { it.text.toString() })

        // Taps Premium; the default store's launchBillingFlow returns false, so entitlement stays
        // false and the upgrade button and the interstitial remain.
        buttons[1].tap()
        assertEquals(R.id.nav_freaking_game_one_sound, activity.currentDestination())
        assertFalse(activity.mBillingViewModel.premiumCarLiveData.value!!.entitled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnGoPremium).visibility)
        assertNotNull(activity.mInterstitialAd)
    }

    @Test
    fun paidUsersSeeNoBannerNoUpgradeButtonAndNoInterstitial() {
        // Each SKU gets its own activity, and the SKU is passed as the assertion message so a
        // failure names the product.
        for (sku in listOf(BillingViewModel.SKU_PRO, BillingViewModel.SKU_PREMIUM)) {
            PlayStoreBilling.instance = PaidStore(sku)
            val activity = launchAppLoggedIn().get()
            assertNull(sku, activity.mInterstitialAd)
            activity.startGame(freaking = false, type = 2, 1)
            waitFor("letter quiz") { activity.currentDestination() == R.id.nav_quiz_type_two }
            assertEquals(sku, View.GONE, activity.findViewById<View>(R.id.btnGoPremium).visibility)
            assertEquals(sku, View.GONE, activity.findViewById<View>(R.id.adView).visibility)
            assertFalse(sku, activity.findViewById<AdView>(R.id.adView).isLoading)
            // Finishes this activity before the next iteration launches a fresh one.
            activity.finish()
        }
    }

    @Test
    fun interstitialShownOnExitAfterThreeMinutesStillLeavesTheGame() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 0, 1)
        waitFor("sound quiz") { activity.currentDestination() == R.id.nav_quiz_type_one }
        // Idles 3 * 60 * 1000 = 180,000 ms so the exit comes after three minutes of play.
        idleFor(3 * 60 * 1000)
        // No answer was given, so the score reads 0 of 10.
        assertEquals("0/10 0.0", activity.score())
        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_NEGATIVE)
        // A nonzero timestamp shows the interstitial ran; InterstitialAd.show closes at once
        // through onAdClosed, so the navigation back to main still happens.
        assertTrue(lastTimeShowInterstitial > 0)
        assertEquals(R.id.nav_main, activity.currentDestination())
    }
}
