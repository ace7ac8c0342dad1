/*
 * Holds app-wide timing constants, the string resource IDs used to show numbers, and two in-memory
 * counters. Each level has four representations, named numeral_en, number_written_jp,
 * number_jp_ipa and number_written_en. The entries in each array follow the numeric suffix of
 * their resource names, so one index gives the same suffix across all four arrays of a level.
 * Levels 1 to 3 hold ten IDs each and level 4 holds twelve (suffixes 30 to 41), so code that
 * indexes them must allow for each level's size. The two vars at the end live only in memory and
 * start over from their initial values whenever the process starts.
 */
package tfe.mobilesoft.number.japanese.utils

import tfe.mobilesoft.number.japanese.R

/**
 * This is a plain count of clicks, unlike the timing constants below it.
 */
const val LIMIT_CLICK_SHOW_INTERSTITIAL = 10 // luot click

const val LIMIT_SHOW_RATE_DIALOG = 14

/**
 * Evaluates to the Int 180000, read as minutes × seconds × milliseconds; it can be compared with
 * the Long lastTimeShowInterstitial because Kotlin widens the Int.
 */
const val INTERSTITIAL_INTERVAL = 3 * 60 * 1000 // 3 phut

/**
 * These delays are plain Ints; when passed to Utils.delay they are read as milliseconds, so 200
 * waits 0.2 s.
 */
const val DELAY_CLICK_NAVIGATE_NAVIGATION = 200

const val DELAY_CLICK_QUIZ = 700

const val DELAY_CLICK_BUTTON_PURCHASE = 700

const val DELAY_CLICK_CHART = 400

const val DELAY_WHEN_WRONG_ANSWER = 350

/**
 * Holds ten IDs with suffixes 0 to 9; index i gives the ID with suffix i.
 */
val arrayNumeralEnLevel1: Array<Int> = arrayOf(R.string.numeral_en_0, R.string.numeral_en_1, R.string.numeral_en_2,
        R.string.numeral_en_3, R.string.numeral_en_4, R.string.numeral_en_5, R.string.numeral_en_6,
        R.string.numeral_en_7, R.string.numeral_en_8, R.string.numeral_en_9)

/**
 * Index i gives suffix 10 + i, so index 3 gives numeral_en_13.
 */
val arrayNumeralEnLevel2: Array<Int> = arrayOf(R.string.numeral_en_10, R.string.numeral_en_11, R.string.numeral_en_12,
        R.string.numeral_en_13, R.string.numeral_en_14, R.string.numeral_en_15, R.string.numeral_en_16,
        R.string.numeral_en_17, R.string.numeral_en_18, R.string.numeral_en_19)

val arrayNumeralEnLevel3: Array<Int> = arrayOf(R.string.numeral_en_20, R.string.numeral_en_21, R.string.numeral_en_22,
        R.string.numeral_en_23, R.string.numeral_en_24, R.string.numeral_en_25, R.string.numeral_en_26,
        R.string.numeral_en_27, R.string.numeral_en_28, R.string.numeral_en_29)

/**
 * This array holds twelve entries rather than ten, so index 11 (suffix 41) is valid here but out
 * of bounds in the level 1 to 3 arrays.
 */
val arrayNumeralEnLevel4: Array<Int> = arrayOf(R.string.numeral_en_30, R.string.numeral_en_31, R.string.numeral_en_32,
        R.string.numeral_en_33, R.string.numeral_en_34, R.string.numeral_en_35, R.string.numeral_en_36,
        R.string.numeral_en_37, R.string.numeral_en_38, R.string.numeral_en_39,
        R.string.numeral_en_40, R.string.numeral_en_41)

/**
 * Holds the same order as arrayNumeralEnLevel1, so an index chosen for one array can be used in
 * the other.
 */
val arrayWrittenJpLevel1: Array<Int> = arrayOf(R.string.number_written_jp_0, R.string.number_written_jp_1, R.string.number_written_jp_2,
        R.string.number_written_jp_3, R.string.number_written_jp_4, R.string.number_written_jp_5, R.string.number_written_jp_6,
        R.string.number_written_jp_7, R.string.number_written_jp_8, R.string.number_written_jp_9)

val arrayWrittenJpLevel2: Array<Int> = arrayOf(R.string.number_written_jp_10, R.string.number_written_jp_11, R.string.number_written_jp_12,
        R.string.number_written_jp_13, R.string.number_written_jp_14, R.string.number_written_jp_15, R.string.number_written_jp_16,
        R.string.number_written_jp_17, R.string.number_written_jp_18, R.string.number_written_jp_19)

val arrayWrittenJpLevel3: Array<Int> = arrayOf(R.string.number_written_jp_20, R.string.number_written_jp_21, R.string.number_written_jp_22,
        R.string.number_written_jp_23, R.string.number_written_jp_24, R.string.number_written_jp_25, R.string.number_written_jp_26,
        R.string.number_written_jp_27, R.string.number_written_jp_28, R.string.number_written_jp_29)

val arrayWrittenJpLevel4: Array<Int> = arrayOf(R.string.number_written_jp_30, R.string.number_written_jp_31, R.string.number_written_jp_32,
        R.string.number_written_jp_33, R.string.number_written_jp_34, R.string.number_written_jp_35, R.string.number_written_jp_36,
        R.string.number_written_jp_37, R.string.number_written_jp_38, R.string.number_written_jp_39,
        R.string.number_written_jp_40, R.string.number_written_jp_41)

/**
 * These IPA arrays follow the same suffix order and the same per-level sizes as the numeral and
 * written arrays.
 */
val arrayNumberJpIPALevel1: Array<Int> = arrayOf(R.string.number_jp_ipa_0, R.string.number_jp_ipa_1, R.string.number_jp_ipa_2,
        R.string.number_jp_ipa_3, R.string.number_jp_ipa_4, R.string.number_jp_ipa_5, R.string.number_jp_ipa_6,
        R.string.number_jp_ipa_7, R.string.number_jp_ipa_8, R.string.number_jp_ipa_9)

val arrayNumberJpIPALevel2: Array<Int> = arrayOf(R.string.number_jp_ipa_10, R.string.number_jp_ipa_11, R.string.number_jp_ipa_12,
        R.string.number_jp_ipa_13, R.string.number_jp_ipa_14, R.string.number_jp_ipa_15, R.string.number_jp_ipa_16,
        R.string.number_jp_ipa_17, R.string.number_jp_ipa_18, R.string.number_jp_ipa_19)

val arrayNumberJpIPALevel3: Array<Int> = arrayOf(R.string.number_jp_ipa_20, R.string.number_jp_ipa_21, R.string.number_jp_ipa_22,
        R.string.number_jp_ipa_23, R.string.number_jp_ipa_24, R.string.number_jp_ipa_25, R.string.number_jp_ipa_26,
        R.string.number_jp_ipa_27, R.string.number_jp_ipa_28, R.string.number_jp_ipa_29)

val arrayNumberJpIPALevel4: Array<Int> = arrayOf(R.string.number_jp_ipa_30, R.string.number_jp_ipa_31, R.string.number_jp_ipa_32,
        R.string.number_jp_ipa_33, R.string.number_jp_ipa_34, R.string.number_jp_ipa_35, R.string.number_jp_ipa_36,
        R.string.number_jp_ipa_37, R.string.number_jp_ipa_38, R.string.number_jp_ipa_39,
        R.string.number_jp_ipa_40, R.string.number_jp_ipa_41)

/**
 * The English written arrays complete the fourth representation, with the same sizes of 10, 10, 10
 * and 12.
 */
val arrayWrittenEngLevel1: Array<Int> = arrayOf(R.string.number_written_en_0, R.string.number_written_en_1, R.string.number_written_en_2,
        R.string.number_written_en_3, R.string.number_written_en_4, R.string.number_written_en_5, R.string.number_written_en_6,
        R.string.number_written_en_7, R.string.number_written_en_8, R.string.number_written_en_9)

val arrayWrittenEngLevel2: Array<Int> = arrayOf(R.string.number_written_en_10, R.string.number_written_en_11, R.string.number_written_en_12,
        R.string.number_written_en_13, R.string.number_written_en_14, R.string.number_written_en_15, R.string.number_written_en_16,
        R.string.number_written_en_17, R.string.number_written_en_18, R.string.number_written_en_19)

val arrayWrittenEngLevel3: Array<Int> = arrayOf(R.string.number_written_en_20, R.string.number_written_en_21, R.string.number_written_en_22,
        R.string.number_written_en_23, R.string.number_written_en_24, R.string.number_written_en_25, R.string.number_written_en_26,
        R.string.number_written_en_27, R.string.number_written_en_28, R.string.number_written_en_29)

val arrayWrittenEngLevel4: Array<Int> = arrayOf(R.string.number_written_en_30, R.string.number_written_en_31, R.string.number_written_en_32,
        R.string.number_written_en_33, R.string.number_written_en_34, R.string.number_written_en_35, R.string.number_written_en_36,
        R.string.number_written_en_37, R.string.number_written_en_38, R.string.number_written_en_39,
        R.string.number_written_en_40, R.string.number_written_en_41)

/**
 * Holds eight titles, so QuizType values 0 to 7 fall within its indices.
 */
val arrayTitleQuizType: Array<Int> = arrayOf(R.string.quiz_type1, R.string.quiz_type2, R.string.quiz_type3,
        R.string.quiz_type4, R.string.quiz_type5, R.string.quiz_type6, R.string.quiz_type7, R.string.quiz_type8)

/**
 * Holds the same eight IDs in the same order as arrayTitleQuizType, but it is a separate array
 * instance.
 */
val arrayTitleFreakingType: Array<Int> = arrayOf(R.string.quiz_type1, R.string.quiz_type2, R.string.quiz_type3,
        R.string.quiz_type4, R.string.quiz_type5, R.string.quiz_type6, R.string.quiz_type7, R.string.quiz_type8)

/**
 * A process-wide mutable counter that starts at 0 and is not saved to storage.
 */
var countClickToShowInterstitialAds = 0

/**
 * The value 0L means no time has been recorded in this process yet.
 */
var lastTimeShowInterstitial = 0L
