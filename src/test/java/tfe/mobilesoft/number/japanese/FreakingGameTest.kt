/*
 * Robolectric tests of the true/false game, which shows one question with one answer and asks the
 * player to press True or False. pairIsRight works out whether the shown answer is the right one
 * from the game view model's counter and the main view model's question lists. press uses that
 * result to tap the right or the wrong button on purpose. Types 0 and 1 draw from the sound list
 * and types 2 to 7 from the letter list. The tests cover scores, timeouts, retakes, the rating
 * prompt, pauses and leaving.
 */
package tfe.mobilesoft.number.japanese

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.number.japanese.activities.MainActivity
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.viewmodels.FreakingGameViewModel

@RunWith(RobolectricTestRunner::class)
class FreakingGameTest {

    /** Whether the pair on screen is right, from what each type pairs with what. */
    private fun MainActivity.pairIsRight(type: Int): Boolean {
        // mCount, read from the FreakingGameViewModel scoped to this activity, is used as the
        // index of the question on screen.
        val count = ViewModelProvider(this)[FreakingGameViewModel::class.java].mCount
        val shown = findViewById<TextView>(R.id.tvAnswer).text.toString()
        val right = if (type <= 1) {
            val question = mMainViewModel.mListFreakingGameSound[count]
            // Sound types check only the answer: type 0 pairs with the numeral and type 1 with the
            // written Japanese.
            if (type == 0) question.numeralEn else question.writtenJp
        } else {
            val question = mMainViewModel.mListFreakingGameLetter[count]
            // Letter types also check the question text: types 2 to 4 show the numeral, and 5 to 7
            // the written Japanese.
            assertEquals(getString(if (type <= 4) question.numeralEn else question.writtenJp),
                findViewById<TextView>(R.id.tvQuestion).text.toString())
            // For example, type 3 shows the numeral and pairs it with numberJpIPA, while type 5
            // falls to else and pairs the written Japanese with the numeral.
            when (type) {
                2 -> question.writtenJp
                3, 7 -> question.numberJpIPA
                4, 6 -> question.writtenEn
                else -> question.numeralEn
            }
        }
        // Any shown text other than the right answer's string counts as a wrong pair.
        return shown == getString(right)
    }

    private fun MainActivity.press(type: Int, right: Boolean) {
        // isTrue picks the button: with right = true the one matching the pair's truth, with right
        // = false the opposite.
        val isTrue = pairIsRight(type) == right
        findViewById<View>(if (isTrue) R.id.frameLayoutBtnTrue else R.id.frameLayoutBtnFalse).tap()
        // A second of looper time lets the next question appear before the next press.
        idleFor(1000)
    }

    private fun MainActivity.start(type: Int, vararg levels: Int) {
        startGame(freaking = true, type = type, *levels)
        // Waits on the True button rather than on a destination, because the type picks one of two
        // game screens.
        waitFor("true/false game") { findViewById<View>(R.id.frameLayoutBtnTrue) != null }
    }

    @Test
    fun everyTypeScoresFullWhenTheRightButtonIsPressed() {
        // Each type gets a fresh launch with level 1, so ten questions; ten right answers give 5.0
        // stars.
        for (type in 0..7) {
            val activity = launchAppLoggedIn().get()
            activity.start(type, 1)
            repeat(10) { activity.press(type, right = true) }
            assertEquals("type ${type + 1}", "10/10 5.0", activity.score())
            activity.finish()
        }
    }

    @Test
    fun aPauseWhileAWrongAnswerShowsLeavesOneCountdownForTheNextQuestion() {
        for (type in listOf(0, 2)) {
            val controller = launchAppLoggedIn()
            val activity = controller.get()
            activity.start(type, 1)
            // Taps the wrong button without idling, so the pause falls while the wrong answer is
            // shown.
            activity.findViewById<View>(if (activity.pairIsRight(type)) R.id.frameLayoutBtnFalse else R.id.frameLayoutBtnTrue).tap()
            // Pausing and resuming during that feedback must still leave exactly one
            // CountDownTimer queued once the next question shows.
            controller.pause().resume()
            idleFor(1000)
            assertEquals("2/10", activity.progress())
            assertEquals("type ${type + 1}", 1, countdownsRunning())
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun wrongButtonAndTimeOutCountAsWrongThenRetakeAndExit() {
        val activity = launchAppLoggedIn().get()
        activity.start(1, 2)
        assertEquals(R.id.nav_freaking_game_one_sound, activity.currentDestination())
        activity.press(1, right = false)
        assertEquals("2/10", activity.progress())
        // With no press for 6.5 seconds the question times out and counts as wrong, so progress
        // moves to 3.
        idleFor(6_500)
        assertEquals("3/10", activity.progress())
        repeat(8) { activity.press(1, right = true) }
        // Two wrong of ten give 8/10, and the stars scale with it to 4.0 of 5.
        assertEquals("8/10 4.0", activity.score())

        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_POSITIVE)
        // The positive button retakes the same game from question 1.
        assertEquals("1/10", activity.progress())
        repeat(10) { activity.press(1, right = true) }
        assertEquals("10/10 5.0", activity.score())

        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun ratingPromptNeedsFourteenRight() {
        val activity = launchAppLoggedIn().get()
        // Levels 1 and 2 give 20 questions, and 20 right answers bring up the rating prompt.
        activity.start(0, 1, 2)
        repeat(20) { activity.press(0, right = true) }
        assertNotNull(activity.dialog(YesNoDialogFragment::class.java))

        val letters = launchAppLoggedIn().get()
        // Type 6 with 13 of 20 right, one short of fourteen, gets no prompt.
        letters.start(6, 1, 2)
        repeat(7) { letters.press(6, right = false) }
        repeat(13) { letters.press(6, right = true) }
        assertEquals("13/20 3.5", letters.score())
        assertNull(letters.dialog(YesNoDialogFragment::class.java))
    }

    @Test
    fun doubleBackAsksBeforeLeaving() {
        val activity = launchAppLoggedIn().get()
        activity.start(3, 4)
        assertEquals(R.id.nav_freaking_game_two_letter, activity.currentDestination())
        // The first back press only shows a toast asking for a second press.
        activity.onBackPressed()
        idle()
        assertEquals(activity.getString(R.string.double_click_back), ShadowToast.getTextOfLatestToast())
        // The second press opens the exit confirmation, and its positive button returns to the
        // main screen.
        activity.onBackPressed()
        idle()
        val confirm = activity.dialog(YesNoDialogFragment::class.java)!!
        assertEquals(activity.getString(R.string.exit_freaking),
            confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_main, activity.currentDestination())
    }
}
