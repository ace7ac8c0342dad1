/*
 * Robolectric test that the three settings spinners change how the games run and keep their choice
 * across launches. openSettings opens the settings screen from the main screen and returns the
 * spinners in the order of the list below: font type, quiz difficulty and true/false difficulty.
 * The test picks positions and goes back, then starts a letter quiz to check the time bar and
 * fonts. A second launch then checks the saved positions and the true/false game.
 */
package tfe.mobilesoft.number.japanese

import android.view.View
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tfe.mobilesoft.number.japanese.activities.MainActivity

/** Native graphics, so that each font file loads as its own typeface. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingTest {

    private val spinners = listOf(R.id.spinnerFontType, R.id.spinnerQuizDifficulty, R.id.spinnerFreakingDifficulty)

    private fun MainActivity.openSettings(): List<Spinner> {
        findViewById<View>(R.id.btnSetting).tap()
        assertEquals(R.id.nav_setting, currentDestination())
        return spinners.map { findViewById(it) }
    }

    @Test
    fun chosenFontAndTimesAreUsedByTheGamesAndKeptAfterARestart() {
        val activity = launchAppLoggedIn().get()
        val kosugi = ResourcesCompat.getFont(activity, R.font.kosugi_regular)
        val settings = activity.openSettings()
        // All three spinners start at position 0.
        assertEquals(listOf(0, 0, 0), settings.map { it.selectedItemPosition })
        // Selects font position 2, quiz difficulty 2 and true/false difficulty 1.
        settings.zip(listOf(2, 2, 1)).forEach { (spinner, position) -> spinner.setSelection(position) }
        idle()
        activity.findViewById<View>(R.id.llBackArrow).tap()

        activity.startGame(freaking = false, type = 2, 1)
        waitFor("letter quiz") { activity.currentDestination() == R.id.nav_quiz_type_two }
        // Quiz difficulty 2 gives a bar maximum of 4000, and the question times out within 4.1
        // seconds of looper time.
        assertEquals(4000, activity.findViewById<ProgressBar>(R.id.progressBar).max)
        assertEquals(kosugi, activity.findViewById<AppCompatButton>(R.id.btnAnswer0).typeface)
        // The chosen font goes to the answer buttons but not to the quiz question.
        assertNotEquals(kosugi, activity.findViewById<TextView>(R.id.tvQuestion).typeface)
        idleFor(4_100)
        assertEquals("2/10", activity.progress())

        val restarted = launchApp().get()
        // A new launch reads the saved positions back.
        assertEquals(listOf(2, 2, 1), restarted.openSettings().map { it.selectedItemPosition })
        restarted.findViewById<View>(R.id.llBackArrow).tap()
        restarted.startGame(freaking = true, type = 6, 2)
        waitFor("true/false letter game") { restarted.currentDestination() == R.id.nav_freaking_game_two_letter }
        assertEquals(4000, restarted.findViewById<ProgressBar>(R.id.progressBar).max)
        // True/false difficulty 1 also gives a maximum of 4000, and in that game the question text
        // uses the chosen font.
        assertEquals(kosugi, restarted.findViewById<TextView>(R.id.tvQuestion).typeface)
    }
}
