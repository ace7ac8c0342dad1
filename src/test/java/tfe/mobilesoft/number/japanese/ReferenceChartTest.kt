/*
 * Robolectric tests of the reference chart, a RecyclerView with one row for each number from 0 to
 * 41. openChart opens the chart from the main screen and waits until its adapter is set. row
 * scrolls a position into view before taking its item view, because RecyclerView binds only the
 * rows near the screen. Taps play sounds and count toward the interstitial ad, whose tap counter
 * and last-shown time are top-level values that the tests read directly.
 */
package tfe.mobilesoft.number.japanese

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.number.japanese.activities.MainActivity
import tfe.mobilesoft.number.japanese.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.number.japanese.utils.lastTimeShowInterstitial

@RunWith(RobolectricTestRunner::class)
class ReferenceChartTest {

    private fun MainActivity.openChart(): RecyclerView {
        findViewById<View>(R.id.btnReferenceChart).tap()
        assertEquals(R.id.nav_reference_chart, currentDestination())
        val chart = findViewById<RecyclerView>(R.id.rvReferenceChart)
        waitFor("chart rows") { chart.adapter != null }
        return chart
    }

    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        // The !! fails the test if the row was not laid out after scrolling.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun rowsInOrderTapPlaysAndLongTapShowsTheJapaneseForm() {
        val activity = launchAppLoggedIn().get()
        val chart = activity.openChart()
        assertEquals(42, chart.adapter!!.itemCount)
        val row17 = chart.row(17)
        assertEquals(listOf("17", "じゅうなな", "juu nana", "seventeen"),
            listOf(R.id.tvNumeral, R.id.tvNumberWrittenJp, R.id.tvNumberIPA, R.id.tvNumberWrittenEn).map { row17.text(it) })
        // Row n holds the number n, so the rows run in order with no gaps.
        for (n in 0..41) assertEquals("$n", chart.row(n).text(R.id.tvNumeral))

        chart.row(3).tap()
        chart.row(17).tap()
        // Each tap loads the row's sound into the activity's pool and adds one to the ad counter,
        // so two taps give a count of 2.
        assertTrue(activity.mSoundPoolMap.keys.containsAll(listOf(R.raw.a00_3, R.raw.a00_17)))
        assertEquals(2, countClickToShowInterstitialAds)

        chart.row(3).performLongClick()
        idle()
        // A long tap toasts the number written in Japanese.
        assertEquals("さん", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.llBackArrow).tap()
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun interstitialAfterTenTapsAndThreeMinutes() {
        val activity = launchAppLoggedIn().get()
        val chart = activity.openChart()
        repeat(10) { chart.row(it).tap() }
        // Ten taps within the first three minutes show no ad, so the last-shown time stays 0.
        assertEquals("under three minutes", 0L, lastTimeShowInterstitial)

        idleFor(3 * 60 * 1000)
        chart.row(0).tap()
        // After three minutes of looper time the next tap shows the ad, resets the counter to 0
        // and leaves the chart open.
        assertTrue("shown", lastTimeShowInterstitial > 0)
        assertEquals(0, countClickToShowInterstitialAds)
        assertEquals(R.id.nav_reference_chart, activity.currentDestination())

        idleFor(3 * 60 * 1000)
        repeat(9) { chart.row(it).tap() }
        // Nine more taps only count up from the reset, to 9.
        assertEquals("nine taps", 9, countClickToShowInterstitialAds)
    }
}
