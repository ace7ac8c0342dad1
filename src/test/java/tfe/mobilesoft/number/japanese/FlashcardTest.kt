/*
 * Robolectric tests of the flashcard screen opened by the main screen's flashcard button.
 * openFlashcards checks the given levels and the shuffle box and opens the screen. It then asserts
 * that the pager shows exactly the cards in the view model's list and returns their numbers, read
 * from each card's numeralEn string. The tests then flip a card, play its sound and leave by the
 * back arrow or the back key.
 */
package tfe.mobilesoft.number.japanese

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tfe.mobilesoft.number.japanese.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class FlashcardTest {

    private fun MainActivity.openFlashcards(shuffle: Boolean, vararg levels: Int): List<Int> {
        // Levels are 1-based: level n checks the box at index n - 1, and a level outside 1 to 4
        // throws.
        levels.forEach { findViewById<CheckBox>(listOf(R.id.cbLevel1, R.id.cbLevel2, R.id.cbLevel3, R.id.cbLevel4)[it - 1]).isChecked = true }
        findViewById<CheckBox>(R.id.cbShuffle).isChecked = shuffle
        findViewById<View>(R.id.btnFlashcard).tap()
        waitFor("flashcards") { currentDestination() == R.id.nav_flashcard }
        // The pager's item count must equal the view model's list, so every card built is shown.
        assertEquals(mMainViewModel.mListFlashCard.size, findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        return mMainViewModel.mListFlashCard.map { getString(it.numeralEn).toInt() }
    }

    @Test
    fun cardsOfOneLevelInOrderFlipPlayAndLeave() {
        val activity = launchAppLoggedIn().get()
        assertEquals((10..19).toList(), activity.openFlashcards(false, 2))
        assertEquals("10", activity.findViewById<TextView>(R.id.tvNumeral).text.toString())
        assertEquals("じゅう", activity.findViewById<TextView>(R.id.tvNumberWrittenJp).text.toString())

        activity.findViewById<View>(R.id.cardFront).tap()
        // The flip is animated, so a second of looper time is run before both faces are expected
        // at full and zero alpha.
        idleFor(1000)
        assertEquals(1f, activity.findViewById<View>(R.id.cardBack).alpha)
        assertEquals(0f, activity.findViewById<View>(R.id.cardFront).alpha)

        activity.findViewById<View>(R.id.frameLayoutSound).tap()
        // The tap posts the raw sound id of card 10 to the play-sound LiveData, and the activity
        // keeps that sound in its pool map.
        assertEquals(R.raw.a00_10, activity.mMainViewModel.mPlaySoundLiveData.value)
        assertTrue(activity.mSoundPoolMap.containsKey(R.raw.a00_10))

        activity.findViewById<View>(R.id.llBackArrow).tap()
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun shuffledCardsOfTwoLevelsAndTheBackKeyLeaves() {
        val activity = launchAppLoggedIn().get()
        val numbers = activity.openFlashcards(true, 1, 4)
        assertEquals((0..9).toList() + (30..41).toList(), numbers.sorted())
        // With 22 cards, a shuffle that leaves them sorted has a chance of one in 22 factorial, so
        // inequality shows the order was shuffled.
        assertNotEquals(numbers.sorted(), numbers)

        activity.onBackPressed()
        // Runs any work the back press queued before the destination is read.
        idle()
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun noLevelCheckedOpensNoCards() {
        val activity = launchAppLoggedIn().get()
        // With no box checked the tap must stay on the main screen and set a snackbar message
        // instead.
        activity.findViewById<View>(R.id.btnFlashcard).tap()
        waitFor("snackbar") { activity.mMainViewModel.mSnackBarShortLiveData.value != null }
        assertEquals(R.id.nav_main, activity.currentDestination())
    }
}
