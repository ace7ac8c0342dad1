package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

/**
 * Milliseconds per true/false question. A lower value means a harder level.
 */
@Keep
enum class FreakingDifficultyLevel(val value: Long) {
    LEVEL_EASY(6000), // level 1
    LEVEL_MEDIUM(4000), // level 2
    LEVEL_MAX(2000), // level 3
}
