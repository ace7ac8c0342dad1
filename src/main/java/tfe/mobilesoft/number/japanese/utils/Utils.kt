/*
 * Helpers for a delayed main-thread callback, moving between activities with an optional slide
 * animation and finish, and turning a score ratio into a half-step star rating.
 */
package tfe.mobilesoft.number.japanese.utils

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.DelayCallback

object Utils {
    fun delay(secs: Int, delayCallback: DelayCallback) {
        // A new main-looper Handler is created on each call and not kept, so a delay cannot be
        // cancelled once posted. The callback always runs on the main thread, even when delay is
        // called from another thread.
        Handler(Looper.getMainLooper()).postDelayed({
            delayCallback.afterDelay()
        }, secs.toLong())
    }

    fun intent2Activity(activity: AppCompatActivity, toClass: Class<*>, isTransition: Boolean, isFinish: Boolean) {
        val intent = Intent(activity, toClass)
        // REORDER_TO_FRONT brings an existing instance of toClass to the front of the task instead
        // of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)

        if (isTransition) {
            // overridePendingTransition affects the transition only when it is called right after
            // startActivity, which is why it comes before finishing.
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        if (isFinish) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // finishAfterTransition exists from API 21, so older devices use plain finish().
                activity.finishAfterTransition()
            } else {
                activity.finish()
            }
        }
    }

    fun countRating(totalScore: Int, totalAlphabet: Int): Float {
        // The division is done in Float. For example, 7 of 10 gives 3.5, which maps to 3.5f. A
        // totalAlphabet of 0 gives Infinity or NaN; both fail every band below and fall to the
        // else branch, which returns 0f.
        val score = (5f * totalScore) / totalAlphabet

        return when {
            // Each band rounds up to its upper half-step, so 1.2 gives 1.5f and 0.4 gives 0.5f,
            // while any score of 0.3 or less gives 0f.
            score <= 0.3f -> {
                0f // rating 0 sao
            }
            score > 0.3f && score <= 0.5 -> {
                0.5f // rating 0.5 sao
            }
            score > 0.5 && score <= 1 -> {
                1.0f // rating 1 sao
            }
            score > 1 && score <= 1.5 -> {

                1.5f // rating 1.5 sao
            }
            score > 1.5 && score <= 2 -> {
                2f // rating 2 sao
            }
            score > 2 && score <= 2.5 -> {
                2.5f // rating 2.5 sao
            }
            score > 2.5 && score <= 3 -> {
                3f // rating 3 sao

            }
            score > 3 && score <= 3.5 -> {
                3.5f // rating 3.5 sao
            }
            score > 3.5 && score <= 4 -> {
                4f // rating 4 sao
            }
            score > 4 && score <= 4.5 -> {
                4.5f // rating 4.5 sao
            }
            score > 4.5 && score <= 5 -> {
                5f // rating 5 sao
            }
            else -> {
                0f // rating 0 sao
            }
        }
    }
}
