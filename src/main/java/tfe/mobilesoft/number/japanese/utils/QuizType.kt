/*
 * Eight quiz types valued 0 to 7; SessionManager stores the raw value, with QUIZ_TYPE_LEVEL_1 as
 * its default.
 */
package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

@Keep
enum class QuizType(val value: Int) {
    QUIZ_TYPE_LEVEL_1(0),
    QUIZ_TYPE_LEVEL_2(1),
    QUIZ_TYPE_LEVEL_3(2),
    QUIZ_TYPE_LEVEL_4(3),
    QUIZ_TYPE_LEVEL_5(4),
    QUIZ_TYPE_LEVEL_6(5),
    QUIZ_TYPE_LEVEL_7(6),
    QUIZ_TYPE_LEVEL_8(7),
}
