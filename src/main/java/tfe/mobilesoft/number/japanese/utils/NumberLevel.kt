/*
 * Four number ranges, each with a zero-based value that matches the order of the level arrays.
 */
package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

@Keep
enum class NumberLevel(val value: Int) {
    NUMBER_LEVEL_1(0), // 0-9
    NUMBER_LEVEL_2(1), // 10-19
    NUMBER_LEVEL_3(2), // 20-29
    NUMBER_LEVEL_4(3), // 30-41
}
