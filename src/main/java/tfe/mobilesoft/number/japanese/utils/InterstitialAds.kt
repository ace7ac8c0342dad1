package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

/**
 * Why an interstitial is asked for. MainActivity counts chart clicks, and leaves the screen after
 * an exit.
 */
@Keep
enum class InterstitialAds {
    CLICK_REFERENCE_CHART,
    AFTER_EXIT_QUIZ,
    AFTER_EXIT_FLASHCARD,
}
