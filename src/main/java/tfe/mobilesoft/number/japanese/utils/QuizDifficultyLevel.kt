/*
 * Three quiz difficulties whose Long values shrink as difficulty rises: 12000, 8000 and 4000.
 */
package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

@Keep
enum class QuizDifficultyLevel(val value: Long) {
    LEVEL_EASY(12000), // level 1
    LEVEL_MEDIUM(8000), // level 2
    LEVEL_MAX(4000), // level 3
}
