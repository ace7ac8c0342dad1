/*
 * Robolectric tests of where the app opens and how a game starts from the main screen. Each test
 * launches MainActivity through the shared helpers, checks or picks controls, and runs the main
 * looper until navigation settles. It then checks the destination and the question list the main
 * view model built. Level 2 yields the numbers 10 to 19, and levels 1 and 4 together yield 0 to 9
 * and 30 to 41.
 */
package tfe.mobilesoft.number.japanese

import android.view.View
import android.widget.TextView
import com.google.android.material.R as MaterialR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstRunShowsIntroduceAndGoOpensMainScreenThenLaterRunsStartThere() {
        // Without a login session the first launch lands on the introduce screen.
        val activity = launchApp().get()
        assertEquals(R.id.nav_introduce, activity.currentDestination())

        activity.findViewById<View>(R.id.btnGo).tap()
        waitFor("main screen") { activity.currentDestination() == R.id.nav_main }

        // The state left by tapping Go outlives the activity, so a fresh launch opens straight on
        // the main screen.
        assertEquals(R.id.nav_main, launchApp().get().currentDestination())
    }

    @Test
    fun quizOpensWithTheQuestionsOfTheCheckedLevel() {
        val activity = launchAppLoggedIn().get()
        // The trailing 2 fills the levels vararg after the named arguments.
        activity.startGame(freaking = false, type = 0, 2)
        waitFor("sound quiz") { activity.currentDestination() == R.id.nav_quiz_type_one }

        // Each question's numeralEn string is read back as an int, so the check is on the numbers,
        // not their text.
        val numbers = activity.mMainViewModel.mListQuizOneSound.map { activity.getString(it.numeralEn).toInt() }
        // Sorting ignores question order; ten numbers make the progress label read 1/10.
        assertEquals((10..19).toList(), numbers.sorted())
        assertEquals("1/10", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
    }

    @Test
    fun trueFalseGameOpensWithTheQuestionsOfTheCheckedLevels() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = true, type = 3, 1, 4)
        waitFor("true/false letter game") { activity.currentDestination() == R.id.nav_freaking_game_two_letter }

        val numbers = activity.mMainViewModel.mListFreakingGameLetter.map { activity.getString(it.numeralEn).toInt() }
        // Two levels give 10 plus 12 numbers, hence the 22 in the progress label.
        assertEquals((0..9).toList() + (30..41).toList(), numbers.sorted())
        assertEquals("1/22", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
    }

    @Test
    fun noLevelCheckedShowsSnackbarAndStaysOnMainScreen() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 4)
        // Searching from the window's decor view finds the snackbar wherever it is attached.
        waitFor("snackbar") { activity.window.decorView.findViewById<TextView>(MaterialR.id.snackbar_text) != null }

        assertEquals(activity.getString(R.string.message_select_at_least_one_item),
            activity.window.decorView.findViewById<TextView>(MaterialR.id.snackbar_text).text.toString())
        assertTrue(activity.currentDestination() == R.id.nav_main)
    }
}
