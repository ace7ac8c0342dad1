/*
 * Builds the shared question pool in MainViewModel from four level check boxes. It first empties
 * mListFreakingGameLetter, then appends one LetterNumberFreaking for each number in every checked
 * level, and finally shuffles the whole list in place. Each entry holds four string resource IDs
 * for one number, plus the caller's freakingType and the NUMBER_LEVEL value of the block that
 * added it. Because the list lives on the view model, each call replaces the previous pool instead
 * of adding to it. Whatever reads the list afterwards sees only the levels that were checked on
 * the latest call.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import java.util.Collections

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.LetterNumberFreaking
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_1
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_2
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_3
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_4

/**
 * The four flags are independent, so any combination is accepted, including none at all.
 * freakingType is not inspected here; it is copied unchanged into every entry, so all entries of
 * one pool share the same type. As a Kotlin extension function, this code can reach
 * mListFreakingGameLetter only because that member is visible outside MainViewModel; making it
 * private would stop this file from compiling.
 */
fun MainViewModel.addFreakingGameLetters(
    checkBoxLevel1: Boolean,
    checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean,
    checkBoxLevel4: Boolean,
    freakingType: Int
) {
    // Clearing first makes each call a rebuild rather than an append. Without it, calling twice
    // with the same flags would double every number, and levels that were unchecked since the last
    // call would stay in the pool. If every flag is false, the list stays empty here, and the
    // shuffle at the end leaves it empty.
    mListFreakingGameLetter.clear()
    // Level 1 covers numbers 0 through 9: ten entries, each tagged with NUMBER_LEVEL_1.value.
    if (checkBoxLevel1) {
        // Every entry in this file passes its arguments in the same order: numeral_en,
        // number_written_jp, number_jp_ipa and number_written_en for one number n, then
        // freakingType, then the level value. The four resources belong together only because
        // their suffixes match. A mismatched suffix in any entry would silently pair one number's
        // written form or reading with another number's numeral.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_0,
                R.string.number_written_jp_0,
                R.string.number_jp_ipa_0,
                R.string.number_written_en_0,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        // Entries within a block differ only in the numeric suffix of the four resources. Adding a
        // number to a level means one more add call with all four suffixes changed together and
        // the level value of the enclosing block.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_1,
                R.string.number_written_jp_1,
                R.string.number_jp_ipa_1,
                R.string.number_written_en_1,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_2,
                R.string.number_written_jp_2,
                R.string.number_jp_ipa_2,
                R.string.number_written_en_2,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_3,
                R.string.number_written_jp_3,
                R.string.number_jp_ipa_3,
                R.string.number_written_en_3,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_4,
                R.string.number_written_jp_4,
                R.string.number_jp_ipa_4,
                R.string.number_written_en_4,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_5,
                R.string.number_written_jp_5,
                R.string.number_jp_ipa_5,
                R.string.number_written_en_5,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_6,
                R.string.number_written_jp_6,
                R.string.number_jp_ipa_6,
                R.string.number_written_en_6,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_7,
                R.string.number_written_jp_7,
                R.string.number_jp_ipa_7,
                R.string.number_written_en_7,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_8,
                R.string.number_written_jp_8,
                R.string.number_jp_ipa_8,
                R.string.number_written_en_8,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_9,
                R.string.number_written_jp_9,
                R.string.number_jp_ipa_9,
                R.string.number_written_en_9,
                freakingType,
                NUMBER_LEVEL_1.value
            )
        )
    }
    // Level 2 adds numbers 10 through 19: ten entries tagged with NUMBER_LEVEL_2.value. The blocks
    // run in level order, so before the shuffle the list is ascending by number. For example, with
    // levels 1 and 2 checked, indices 0 to 19 hold numbers 0 to 19 in order.
    if (checkBoxLevel2) {
        // The last argument here is NUMBER_LEVEL_2.value, not the level-1 value. If a block were
        // copied and this argument left unchanged, those numbers would still be added only when
        // their own flag is set, but they would carry the wrong level tag.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_10,
                R.string.number_written_jp_10,
                R.string.number_jp_ipa_10,
                R.string.number_written_en_10,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_11,
                R.string.number_written_jp_11,
                R.string.number_jp_ipa_11,
                R.string.number_written_en_11,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_12,
                R.string.number_written_jp_12,
                R.string.number_jp_ipa_12,
                R.string.number_written_en_12,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_13,
                R.string.number_written_jp_13,
                R.string.number_jp_ipa_13,
                R.string.number_written_en_13,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_14,
                R.string.number_written_jp_14,
                R.string.number_jp_ipa_14,
                R.string.number_written_en_14,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_15,
                R.string.number_written_jp_15,
                R.string.number_jp_ipa_15,
                R.string.number_written_en_15,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_16,
                R.string.number_written_jp_16,
                R.string.number_jp_ipa_16,
                R.string.number_written_en_16,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_17,
                R.string.number_written_jp_17,
                R.string.number_jp_ipa_17,
                R.string.number_written_en_17,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_18,
                R.string.number_written_jp_18,
                R.string.number_jp_ipa_18,
                R.string.number_written_en_18,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_19,
                R.string.number_written_jp_19,
                R.string.number_jp_ipa_19,
                R.string.number_written_en_19,
                freakingType,
                NUMBER_LEVEL_2.value
            )
        )
    }
    // Level 3 adds numbers 20 through 29. Each block checks only its own flag, so gaps are
    // allowed. For example, with only levels 1 and 3 checked, the pool holds 20 entries: numbers 0
    // to 9 and 20 to 29, with nothing from 10 to 19.
    if (checkBoxLevel3) {
        // Level-3 entries carry NUMBER_LEVEL_3.value. Apart from that, they are built exactly like
        // the lower levels, with the same freakingType.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_20,
                R.string.number_written_jp_20,
                R.string.number_jp_ipa_20,
                R.string.number_written_en_20,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_21,
                R.string.number_written_jp_21,
                R.string.number_jp_ipa_21,
                R.string.number_written_en_21,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_22,
                R.string.number_written_jp_22,
                R.string.number_jp_ipa_22,
                R.string.number_written_en_22,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_23,
                R.string.number_written_jp_23,
                R.string.number_jp_ipa_23,
                R.string.number_written_en_23,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_24,
                R.string.number_written_jp_24,
                R.string.number_jp_ipa_24,
                R.string.number_written_en_24,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_25,
                R.string.number_written_jp_25,
                R.string.number_jp_ipa_25,
                R.string.number_written_en_25,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_26,
                R.string.number_written_jp_26,
                R.string.number_jp_ipa_26,
                R.string.number_written_en_26,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_27,
                R.string.number_written_jp_27,
                R.string.number_jp_ipa_27,
                R.string.number_written_en_27,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_28,
                R.string.number_written_jp_28,
                R.string.number_jp_ipa_28,
                R.string.number_written_en_28,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_29,
                R.string.number_written_jp_29,
                R.string.number_jp_ipa_29,
                R.string.number_written_en_29,
                freakingType,
                NUMBER_LEVEL_3.value
            )
        )
    }
    // Level 4 is the largest block. It covers numbers 30 through 41, which is twelve entries
    // rather than ten, tagged with NUMBER_LEVEL_4.value. With all four flags set, the pool holds
    // 10 + 10 + 10 + 12 = 42 entries; with only level 4 set, it holds 12.
    if (checkBoxLevel4) {
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_30,
                R.string.number_written_jp_30,
                R.string.number_jp_ipa_30,
                R.string.number_written_en_30,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_31,
                R.string.number_written_jp_31,
                R.string.number_jp_ipa_31,
                R.string.number_written_en_31,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_32,
                R.string.number_written_jp_32,
                R.string.number_jp_ipa_32,
                R.string.number_written_en_32,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_33,
                R.string.number_written_jp_33,
                R.string.number_jp_ipa_33,
                R.string.number_written_en_33,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_34,
                R.string.number_written_jp_34,
                R.string.number_jp_ipa_34,
                R.string.number_written_en_34,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_35,
                R.string.number_written_jp_35,
                R.string.number_jp_ipa_35,
                R.string.number_written_en_35,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_36,
                R.string.number_written_jp_36,
                R.string.number_jp_ipa_36,
                R.string.number_written_en_36,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_37,
                R.string.number_written_jp_37,
                R.string.number_jp_ipa_37,
                R.string.number_written_en_37,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_38,
                R.string.number_written_jp_38,
                R.string.number_jp_ipa_38,
                R.string.number_written_en_38,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_39,
                R.string.number_written_jp_39,
                R.string.number_jp_ipa_39,
                R.string.number_written_en_39,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        // Numbers 40 and 41 make level 4 longer than the ten-number span the other levels use.
        // Pool sizes therefore depend on which levels are checked, not just how many: levels 1 and
        // 4 give 22 entries, while levels 1 and 2 give 20.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_40,
                R.string.number_written_jp_40,
                R.string.number_jp_ipa_40,
                R.string.number_written_en_40,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
        // This is the final entry added. Nothing after this block adds to the list, so the number
        // of entries is fixed before the shuffle runs.
        mListFreakingGameLetter.add(
            LetterNumberFreaking(
                R.string.numeral_en_41,
                R.string.number_written_jp_41,
                R.string.number_jp_ipa_41,
                R.string.number_written_en_41,
                freakingType,
                NUMBER_LEVEL_4.value
            )
        )
    }
    // The shuffle runs last, after every block has appended, so levels are mixed together and
    // readers of the list do not get the ascending build order. Shuffling inside each block
    // instead would keep the levels grouped. Collections.shuffle reorders the list in place using
    // a default source of randomness, so the order normally differs between calls. It only
    // permutes elements, so each entry added above still appears exactly once. It also requires
    // mListFreakingGameLetter to be a modifiable List.
    Collections.shuffle(mListFreakingGameLetter)
}
