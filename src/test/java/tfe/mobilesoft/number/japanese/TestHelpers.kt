package tfe.mobilesoft.number.japanese

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tfe.mobilesoft.number.japanese.activities.MainActivity
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.utils.SessionManager
import tfe.mobilesoft.number.japanese.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.number.japanese.utils.lastTimeShowInterstitial
import java.time.Duration

/**
 * Starts MainActivity from the launcher intent, as a phone's launcher does, in a fresh process:
 * the app's ad counters start at 0, and AndroidX's view model factory, which keeps the
 * Application it was made for in a static field that outlives a test, is dropped.
 */
fun launchApp(): ActivityController<MainActivity> {
    countClickToShowInterstitialAds = 0
    lastTimeShowInterstitial = 0L
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
    val context = RuntimeEnvironment.getApplication()
    val intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    idle()
    return controller
}

/** A user who has already passed the introduce screen. */
fun launchAppLoggedIn(): ActivityController<MainActivity> {
    SessionManager(RuntimeEnvironment.getApplication()).createLoginSession()
    return launchApp()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** How many countdown ticks wait on the main looper: one for each countdown that runs. */
fun countdownsRunning(): Int {
    val queued = mutableListOf<String>()
    Looper.getMainLooper().dump({ queued += it }, "")
    return queued.count { "CountDownTimer" in it }
}

/** A tap a second after the last one, past the app's double-tap guards. */
fun View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    performClick()
    idle()
}

/** Runs the main looper until the condition holds; work on Dispatchers.IO needs real time. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(5)
        idle()
    }
}

/** Checks the levels, picks the game and its type on the main screen, and starts it. */
fun MainActivity.startGame(freaking: Boolean, type: Int, vararg levels: Int) {
    levels.forEach { findViewById<CheckBox>(listOf(R.id.cbLevel1, R.id.cbLevel2, R.id.cbLevel3, R.id.cbLevel4)[it - 1]).isChecked = true }
    findViewById<View>(if (freaking) R.id.rbFreaking else R.id.rbQuiz).performClick()
    idle()
    findViewById<Spinner>(R.id.spinnerType).setSelection(type)
    findViewById<View>(R.id.btnStart).tap()
}

/** The screen shown in the app's nav host, such as a game screen. */
fun MainActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.fragments.first()

/** The dialog the current screen shows under the given tag, if any. */
fun MainActivity.dialog(tag: Class<*>): AlertDialog? =
    ((screen().childFragmentManager.findFragmentByTag(tag.name) as DialogFragment?)?.dialog as AlertDialog?)
        ?.takeIf { it.isShowing }

fun AlertDialog.press(which: Int) {
    getButton(which).tap()
}

fun MainActivity.progress() = findViewById<TextView>(R.id.tvProgress).text.toString()

/** The result dialog's score and stars, as "8/10 4.0". */
fun MainActivity.score(): String {
    val dialog = dialog(ResultDialogFragment::class.java)!!
    return dialog.findViewById<TextView>(R.id.tvScore)!!.text.toString() +
            " " + dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating
}

fun MainActivity.currentDestination(): Int? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination?.id
