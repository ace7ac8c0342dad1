/*
 * Robolectric tests of the multiple-choice quiz, whose questions each show four answer buttons.
 * rightAnswer reads the question on screen through the quiz view model's counter. Types 0 and 1
 * use QuizOneViewModel with the sound list, and types 2 to 7 use QuizTwoViewModel with the letter
 * list. answer taps the first button whose text matches, or differs from, the right answer's
 * string, then runs a second of looper time. The tests cover full and partial scores, timeouts,
 * retakes, the rating prompt with its network and already-rated rules, pauses and leaving.
 */
package tfe.mobilesoft.number.japanese

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.number.japanese.activities.MainActivity
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.viewmodels.QuizOneViewModel
import tfe.mobilesoft.number.japanese.viewmodels.QuizTwoViewModel

@RunWith(RobolectricTestRunner::class)
class QuizTest {

    /** The string id of the right answer of the question on screen, by what each type asks for. */
    private fun MainActivity.rightAnswer(type: Int): Int = if (type <= 1) {
        // mCount of the activity-scoped QuizOneViewModel indexes the sound question on screen.
        val question = mMainViewModel.mListQuizOneSound[ViewModelProvider(this)[QuizOneViewModel::class.java].mCount]
        if (type == 0) question.numeralEn else question.writtenJp
    } else {
        val question = mMainViewModel.mListQuizTwoLetter[ViewModelProvider(this)[QuizTwoViewModel::class.java].mCount]
        // Uses the same answer field per type as the true/false game: types 3 and 7 ask for
        // numberJpIPA, 4 and 6 for writtenEn, and 5 falls to numeralEn.
        when (type) {
            2 -> question.writtenJp
            3, 7 -> question.numberJpIPA
            4, 6 -> question.writtenEn
            else -> question.numeralEn
        }
    }

    /**
     * Holds the four answer button ids in screen order; answer chooses among them by their text.
     */
    private val answerButtons = listOf(R.id.btnAnswer0, R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3)

    private fun MainActivity.answer(type: Int, right: Boolean) {
        val text = getString(rightAnswer(type))
        // first throws when no button fits, so a screen without a matching or a differing choice
        // fails the test here.
        answerButtons.map { findViewById<AppCompatButton>(it) }
            .first { (it.text.toString() == text) == right }.tap()
        idleFor(1000)
    }

    @Test
    fun soundQuizAllRightScoresFullThenRetakeAndExit() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 0, 1)
        waitFor("sound quiz") { activity.currentDestination() == R.id.nav_quiz_type_one }
        // On arrival the sound quiz posts the first question's female recording to the play-sound
        // LiveData.
        val firstSound = activity.mMainViewModel.mListQuizOneSound[0].soundFemale
        assertEquals(firstSound, activity.mMainViewModel.mPlaySoundLiveData.value)
        repeat(10) {
            // Progress is 1-based: before the n-th answer it reads n/10.
            assertEquals("${it + 1}/10", activity.progress())
            activity.answer(0, right = true)
        }
        assertEquals("10/10 5.0", activity.score())

        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_POSITIVE)
        // After a retake the result dialog is gone and progress restarts at 1/10.
        assertNull(activity.dialog(ResultDialogFragment::class.java))
        assertEquals("1/10", activity.progress())

        // The back arrow asks for confirmation, and yes leaves to the main screen.
        activity.findViewById<View>(R.id.llBackArrow).tap()
        activity.dialog(YesNoDialogFragment::class.java)!!.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun writtenJapaneseSoundQuizCountsWrongAnswersAndTimeOutsAsWrong() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 1, 2)
        waitFor("sound quiz") { activity.currentDestination() == R.id.nav_quiz_type_one }
        activity.answer(1, right = false)
        assertEquals("2/10", activity.progress())
        // Waiting 12.5 seconds with no tap lets the question time out and count as wrong.
        idleFor(12_500)
        assertEquals("3/10", activity.progress())
        repeat(8) { activity.answer(1, right = true) }
        // One wrong tap plus one timeout leave 8 of 10 right, shown as 4.0 stars.
        assertEquals("8/10 4.0", activity.score())

        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.id.nav_main, activity.currentDestination())
    }

    @Test
    fun everyTypeRecognisesItsRightAnswer() {
        for (type in 0..7) {
            val activity = launchAppLoggedIn().get()
            activity.startGame(freaking = false, type = type, 3)
            // Waiting on the first answer button covers both quiz screens, whichever one the type
            // opens.
            waitFor("quiz of type ${type + 1}") { activity.findViewById<View>(R.id.btnAnswer0) != null }
            activity.answer(type, right = true)
            val list = if (type <= 1) activity.mMainViewModel.mListQuizOneSound else activity.mMainViewModel.mListQuizTwoLetter
            // The if/else picks the list, and the is-check and cast read the flag from either
            // model type. Exactly one flagged question after a single right tap shows the tap was
            // taken as right.
            assertTrue("type ${type + 1}", list.count { if (it is tfe.mobilesoft.number.japanese.models.SoundNumberQuiz) it.isAnswerIsTrueOrFalse else (it as tfe.mobilesoft.number.japanese.models.LetterNumberQuiz).isAnswerIsTrueOrFalse } == 1)
            activity.finish()
        }
    }

    @Test
    fun retakeAfterAFullScoreCountsTimeOutsAsWrong() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 2, 1)
        waitFor("letter quiz") { activity.currentDestination() == R.id.nav_quiz_type_two }
        // A type 2 letter quiz shows the numeral as its question.
        assertEquals(activity.getString(activity.mMainViewModel.mListQuizTwoLetter[0].numeralEn),
            activity.findViewById<TextView>(R.id.tvQuestion).text.toString())
        repeat(10) { activity.answer(2, right = true) }
        assertEquals("10/10 5.0", activity.score())
        activity.dialog(ResultDialogFragment::class.java)!!.press(DialogInterface.BUTTON_POSITIVE)
        // Ten timeouts after a full-score round must give 0/10, so the first round's score does
        // not carry into the retake.
        repeat(10) { idleFor(12_500) }
        assertEquals("0/10 0.0", activity.score())
    }

    @Test
    fun aPauseWhileAWrongAnswerShowsLeavesOneCountdownForTheNextQuestion() {
        for (type in listOf(0, 2)) {
            val controller = launchAppLoggedIn()
            val activity = controller.get()
            activity.startGame(freaking = false, type = type, 1)
            waitFor("quiz of type ${type + 1}") { activity.findViewById<View>(R.id.btnAnswer0) != null }
            val text = activity.getString(activity.rightAnswer(type))
            // Taps a wrong button at once, so the pause falls during the wrong-answer feedback.
            answerButtons.map { activity.findViewById<AppCompatButton>(it) }.first { it.text.toString() != text }.tap()
            controller.pause().resume()
            idleFor(1000)
            assertEquals("2/10", activity.progress())
            // After the resume and the move to question 2, exactly one CountDownTimer must be
            // queued on the looper.
            assertEquals("type ${type + 1}", 1, countdownsRunning())
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun ratingPromptOnlyOnlineWithFourteenRightAndNotYetRated() {
        val activity = launchAppLoggedIn().get()
        // Type 5 with levels 1 and 2 gives 20 questions a round.
        activity.startGame(freaking = false, type = 5, 1, 2)
        waitFor("letter quiz") { activity.currentDestination() == R.id.nav_quiz_type_two }
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // Keeps the current network to restore later, then removes it so the app sees no
        // connection.
        connectivity.setActiveNetworkInfo(null)
        // Each round first retakes past any open result dialog, then answers wrong the given
        // number of times and right for the rest of the 20.
        fun playRound(wrong: Int) {
            activity.dialog(ResultDialogFragment::class.java)?.press(DialogInterface.BUTTON_POSITIVE)
            repeat(wrong) { activity.answer(5, right = false) }
            repeat(20 - wrong) { activity.answer(5, right = true) }
        }
        playRound(wrong = 0)
        // All 20 are right but the app is offline, so no prompt appears.
        assertNull("offline", activity.dialog(YesNoDialogFragment::class.java))

        connectivity.setActiveNetworkInfo(network)
        playRound(wrong = 7)
        // Online, but 13 right is below the fourteen needed.
        assertNull("13 right", activity.dialog(YesNoDialogFragment::class.java))

        playRound(wrong = 6)
        // Fourteen right online bring the prompt, and yes starts a view intent for the app's store
        // listing.
        activity.dialog(YesNoDialogFragment::class.java)!!.press(DialogInterface.BUTTON_POSITIVE)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=tfe.mobilesoft.number.japanese", store.dataString)

        playRound(wrong = 0)
        // After rating, even a full round shows no prompt.
        assertNull("already rated", activity.dialog(YesNoDialogFragment::class.java))
    }

    @Test
    fun doubleBackAsksBeforeLeaving() {
        val activity = launchAppLoggedIn().get()
        activity.startGame(freaking = false, type = 0, 4)
        waitFor("sound quiz") { activity.currentDestination() == R.id.nav_quiz_type_one }
        activity.onBackPressed()
        idle()
        assertEquals(activity.getString(R.string.double_click_back), ShadowToast.getTextOfLatestToast())
        // The first back press only toasts, and the second opens the confirmation dialog.
        assertNull(activity.dialog(YesNoDialogFragment::class.java))
        activity.onBackPressed()
        idle()
        assertNotNull(activity.dialog(YesNoDialogFragment::class.java))
    }
}
