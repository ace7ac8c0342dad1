/*
 * Rebuilds the view model's shared sound list for one round of the game from the difficulty levels
 * the caller has switched on, then puts it in random order. Each checked level appends a fixed
 * block of consecutive numbers, each block in ascending order, and each entry joins three string
 * resources and one raw sound resource for that number. Every entry gets the same freakingType and
 * the value of its own NumberLevel. The list is written in place, so code that reads
 * mListFreakingGameSound should run after this call has returned.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.SoundNumberFreaking
import tfe.mobilesoft.number.japanese.utils.NumberLevel

/**
 * The four flags are checked one by one, so any mix of levels is allowed; for example, levels 1
 * and 3 give 20 entries, 0 to 9 and 20 to 29, before shuffling. With all four on the list holds 42
 * entries, and with none on it ends empty. Because the function is declared suspend, it can only
 * be called from a coroutine or from another suspend function.
 */
internal suspend fun MainViewModel.addFreakingGameSound(checkBoxLevel1: Boolean,checkBoxLevel2:Boolean,checkBoxLevel3:Boolean, checkBoxLevel4:Boolean, freakingType:Int){
    // Clearing first makes each call replace the previous round instead of adding to it. Without
    // this, calling twice with level 1 checked would leave twenty entries, with each number from 0
    // to 9 appearing twice.
    mListFreakingGameSound.clear()

    // Level 1 covers the numbers 0 to 9. Within each entry the resources share one numeric suffix,
    // so numeral_en_N, number_written_jp_N, number_written_en_N and a00_N must all exist for every
    // N listed here.
    if (checkBoxLevel1) {
        // The constructor arguments come in this order: the English numeral string, the Japanese
        // written form, the English written form, a fixed -1, the raw sound, the freakingType
        // passed in, and the level value. Each entry in this file uses that same order.
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_0, R.string.number_written_jp_0, R.string.number_written_en_0, -1,R.raw.a00_0, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_1, R.string.number_written_jp_1, R.string.number_written_en_1, -1,R.raw.a00_1, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_2, R.string.number_written_jp_2, R.string.number_written_en_2, -1,R.raw.a00_2, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_3, R.string.number_written_jp_3, R.string.number_written_en_3, -1,R.raw.a00_3, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_4, R.string.number_written_jp_4, R.string.number_written_en_4, -1,R.raw.a00_4, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_5, R.string.number_written_jp_5, R.string.number_written_en_5, -1,R.raw.a00_5, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_6, R.string.number_written_jp_6, R.string.number_written_en_6, -1,R.raw.a00_6, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_7, R.string.number_written_jp_7, R.string.number_written_en_7, -1,R.raw.a00_7, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_8, R.string.number_written_jp_8, R.string.number_written_en_8, -1,R.raw.a00_8, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_9, R.string.number_written_jp_9, R.string.number_written_en_9, -1,R.raw.a00_9, freakingType,NumberLevel.NUMBER_LEVEL_1.value))
    }
    // Level 2 adds the ten numbers 10 to 19, tagged with NUMBER_LEVEL_2, so each entry still shows
    // which checkbox brought it in after the shuffle.
    if (checkBoxLevel2) {
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_10, R.string.number_written_jp_10, R.string.number_written_en_10, -1,R.raw.a00_10, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_11, R.string.number_written_jp_11, R.string.number_written_en_11, -1,R.raw.a00_11, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_12, R.string.number_written_jp_12, R.string.number_written_en_12, -1,R.raw.a00_12, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_13, R.string.number_written_jp_13, R.string.number_written_en_13, -1,R.raw.a00_13, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_14, R.string.number_written_jp_14, R.string.number_written_en_14, -1,R.raw.a00_14, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_15, R.string.number_written_jp_15, R.string.number_written_en_15, -1,R.raw.a00_15, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_16, R.string.number_written_jp_16, R.string.number_written_en_16, -1,R.raw.a00_16, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_17, R.string.number_written_jp_17, R.string.number_written_en_17, -1,R.raw.a00_17, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_18, R.string.number_written_jp_18, R.string.number_written_en_18, -1,R.raw.a00_18, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_19, R.string.number_written_jp_19, R.string.number_written_en_19, -1,R.raw.a00_19, freakingType,NumberLevel.NUMBER_LEVEL_2.value))
    }
    // Level 3 adds 20 to 29 in the same way, tagged with NUMBER_LEVEL_3.
    if (checkBoxLevel3) {
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_20, R.string.number_written_jp_20, R.string.number_written_en_20, -1,R.raw.a00_20, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_21, R.string.number_written_jp_21, R.string.number_written_en_21, -1,R.raw.a00_21, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_22, R.string.number_written_jp_22, R.string.number_written_en_22, -1,R.raw.a00_22, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_23, R.string.number_written_jp_23, R.string.number_written_en_23, -1,R.raw.a00_23, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_24, R.string.number_written_jp_24, R.string.number_written_en_24, -1,R.raw.a00_24, freakingType,NumberLevel.NUMBER_LEVEL_3.value))

        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_25, R.string.number_written_jp_25, R.string.number_written_en_25, -1,R.raw.a00_25, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_26, R.string.number_written_jp_26, R.string.number_written_en_26, -1,R.raw.a00_26, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_27, R.string.number_written_jp_27, R.string.number_written_en_27, -1,R.raw.a00_27, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_28, R.string.number_written_jp_28, R.string.number_written_en_28, -1,R.raw.a00_28, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_29, R.string.number_written_jp_29, R.string.number_written_en_29, -1,R.raw.a00_29, freakingType,NumberLevel.NUMBER_LEVEL_3.value))
    }
    // Level 4 is the only block with twelve entries, 30 to 41, so it holds more numbers than any
    // of the other three levels. Adding or removing a number means adding or removing a whole line
    // that uses one suffix throughout.
    if (checkBoxLevel4) {
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_30, R.string.number_written_jp_30, R.string.number_written_en_30, -1,R.raw.a00_30, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_31, R.string.number_written_jp_31, R.string.number_written_en_31, -1,R.raw.a00_31, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_32, R.string.number_written_jp_32, R.string.number_written_en_32, -1,R.raw.a00_32, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_33, R.string.number_written_jp_33, R.string.number_written_en_33, -1,R.raw.a00_33, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_34, R.string.number_written_jp_34, R.string.number_written_en_34, -1,R.raw.a00_34, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_35, R.string.number_written_jp_35, R.string.number_written_en_35, -1,R.raw.a00_35, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_36, R.string.number_written_jp_36, R.string.number_written_en_36, -1,R.raw.a00_36, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_37, R.string.number_written_jp_37, R.string.number_written_en_37, -1,R.raw.a00_37, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_38, R.string.number_written_jp_38, R.string.number_written_en_38, -1,R.raw.a00_38, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_39, R.string.number_written_jp_39, R.string.number_written_en_39, -1,R.raw.a00_39, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        // 40 and 41 still belong to level 4 and carry NUMBER_LEVEL_4 like the rest of this block.
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_40, R.string.number_written_jp_40, R.string.number_written_en_40, -1,R.raw.a00_40, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
        mListFreakingGameSound.add( SoundNumberFreaking( R.string.numeral_en_41, R.string.number_written_jp_41, R.string.number_written_en_41, -1,R.raw.a00_41, freakingType,NumberLevel.NUMBER_LEVEL_4.value))
    }

    // Shuffling happens once, after all the chosen levels have been added, so numbers from
    // different levels are mixed together instead of staying grouped by level. On an empty list,
    // when no checkbox is set, the shuffle does nothing.
    mListFreakingGameSound.shuffle()
}
