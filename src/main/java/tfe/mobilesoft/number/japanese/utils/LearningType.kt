package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

/**
 * Which game the main screen starts: a quiz or a true/false game.
 */
@Keep
enum class LearningType(val value: Int) {
    LEARNING_QUIZ(0),
    LEARNING_FREAKING(1),
}
