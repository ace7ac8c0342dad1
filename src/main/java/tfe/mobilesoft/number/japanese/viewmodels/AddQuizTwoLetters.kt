/*
 * Rebuilds the view model's two-letter quiz list from up to four number levels, each switched on
 * by its own boolean flag. It first empties mListQuizTwoLetter, then appends one LetterNumberQuiz
 * per number in each enabled level, and finally shuffles the list in place. Every entry pairs four
 * string resource IDs that share the same numeric suffix with the caller's quizType and the
 * level's value. Callers read the shared list off the view model after this returns, so the clear,
 * append and shuffle steps must run in that order and in one pass.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.LetterNumberQuiz
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_1
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_2
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_3
import tfe.mobilesoft.number.japanese.utils.NumberLevel.NUMBER_LEVEL_4

/**
 * Fills viewModel.mListQuizTwoLetter and returns nothing; the list itself is the result. quizType
 * is copied unchanged into every entry, so one call yields a list of a single quiz type. Each
 * checkBoxLevelN flag adds its whole block or nothing; there is no per-number selection. With all
 * four flags false the list ends up empty, which callers must be ready to handle.
 */
fun addQuizTwoLetters(
    viewModel: MainViewModel,
    checkBoxLevel1: Boolean,
    checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean,
    checkBoxLevel4: Boolean,
    quizType: Int
) {
    // Scoping to the view model lets mListQuizTwoLetter resolve as its member. The list is mutated
    // in place rather than replaced, so any code already holding a reference to it sees the new
    // contents.
    with(viewModel) {
        // Clearing first makes the call idempotent with respect to size: calling twice with only
        // level 1 enabled leaves 10 entries, not 20. Without this line, entries from an earlier
        // selection of levels would survive after their box was unchecked.
        mListQuizTwoLetter.clear()
        // Level 1 covers the numbers 0 through 9, giving ten entries. Because the list was just
        // cleared, these occupy indexes 0 to 9 until the shuffle at the end.
        if (checkBoxLevel1) {
            // Constructor arguments are positional: numeral, Japanese written form, IPA form,
            // English written form, then quizType and level value. Swapping any two resource IDs
            // here would silently put the wrong text in that slot, because all four are plain Int
            // resource IDs and the compiler cannot tell them apart.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_0,
                    R.string.number_written_jp_0,
                    R.string.number_jp_ipa_0,
                    R.string.number_written_en_0,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            // All four resource IDs in an entry must carry the same numeric suffix, here 1. A
            // mismatched suffix would still compile and run but would pair one number's numeral
            // with another number's words.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_1,
                    R.string.number_written_jp_1,
                    R.string.number_jp_ipa_1,
                    R.string.number_written_en_1,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_2,
                    R.string.number_written_jp_2,
                    R.string.number_jp_ipa_2,
                    R.string.number_written_en_2,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_3,
                    R.string.number_written_jp_3,
                    R.string.number_jp_ipa_3,
                    R.string.number_written_en_3,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            // Entries differ only in the shared suffix and the level tag. Adding a number to a
            // level means adding one more block like this with its four matching resources and the
            // same NUMBER_LEVEL constant as its neighbours.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_4,
                    R.string.number_written_jp_4,
                    R.string.number_jp_ipa_4,
                    R.string.number_written_en_4,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_5,
                    R.string.number_written_jp_5,
                    R.string.number_jp_ipa_5,
                    R.string.number_written_en_5,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_6,
                    R.string.number_written_jp_6,
                    R.string.number_jp_ipa_6,
                    R.string.number_written_en_6,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_7,
                    R.string.number_written_jp_7,
                    R.string.number_jp_ipa_7,
                    R.string.number_written_en_7,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_8,
                    R.string.number_written_jp_8,
                    R.string.number_jp_ipa_8,
                    R.string.number_written_en_8,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
            // Number 9 closes level 1. Number 10 starts the next level's block rather than this
            // one, so the boundary between levels is set only by which if-block an entry sits in.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_9,
                    R.string.number_written_jp_9,
                    R.string.number_jp_ipa_9,
                    R.string.number_written_en_9,
                    quizType,
                    NUMBER_LEVEL_1.value
                )
            )
        }
        // Level 2 covers 10 through 19, again ten entries. Its starting index depends on the
        // flags. With level 1 also enabled it fills indexes 10 to 19. With level 1 off it starts
        // at index 0. The shuffle erases this difference either way.
        if (checkBoxLevel2) {
            // Every level 2 entry carries NUMBER_LEVEL_2.value, so the level stays readable from
            // each entry even after shuffling mixes levels together.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_10,
                    R.string.number_written_jp_10,
                    R.string.number_jp_ipa_10,
                    R.string.number_written_en_10,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_11,
                    R.string.number_written_jp_11,
                    R.string.number_jp_ipa_11,
                    R.string.number_written_en_11,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_12,
                    R.string.number_written_jp_12,
                    R.string.number_jp_ipa_12,
                    R.string.number_written_en_12,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_13,
                    R.string.number_written_jp_13,
                    R.string.number_jp_ipa_13,
                    R.string.number_written_en_13,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_14,
                    R.string.number_written_jp_14,
                    R.string.number_jp_ipa_14,
                    R.string.number_written_en_14,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            // Suffix 15 appears in all four resources, following the same one-number-per-entry
            // rule as every other block in this function.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_15,
                    R.string.number_written_jp_15,
                    R.string.number_jp_ipa_15,
                    R.string.number_written_en_15,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_16,
                    R.string.number_written_jp_16,
                    R.string.number_jp_ipa_16,
                    R.string.number_written_en_16,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_17,
                    R.string.number_written_jp_17,
                    R.string.number_jp_ipa_17,
                    R.string.number_written_en_17,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_18,
                    R.string.number_written_jp_18,
                    R.string.number_jp_ipa_18,
                    R.string.number_written_en_18,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
            // Number 19 ends level 2; level 3 begins at 20 in the next block.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_19,
                    R.string.number_written_jp_19,
                    R.string.number_jp_ipa_19,
                    R.string.number_written_en_19,
                    quizType,
                    NUMBER_LEVEL_2.value
                )
            )
        }
        // Level 3 covers 20 through 29, ten entries. Example with levels 1 and 3 enabled: 10 + 10
        // = 20 entries, with numbers 20 to 29 at indexes 10 to 19 before shuffling.
        if (checkBoxLevel3) {
            // Each level 3 entry is tagged NUMBER_LEVEL_3.value; mixing constants inside one block
            // would mislabel entries.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_20,
                    R.string.number_written_jp_20,
                    R.string.number_jp_ipa_20,
                    R.string.number_written_en_20,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_21,
                    R.string.number_written_jp_21,
                    R.string.number_jp_ipa_21,
                    R.string.number_written_en_21,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_22,
                    R.string.number_written_jp_22,
                    R.string.number_jp_ipa_22,
                    R.string.number_written_en_22,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_23,
                    R.string.number_written_jp_23,
                    R.string.number_jp_ipa_23,
                    R.string.number_written_en_23,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_24,
                    R.string.number_written_jp_24,
                    R.string.number_jp_ipa_24,
                    R.string.number_written_en_24,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            // Number 25 sits in the middle of level 3 and is built exactly like the other entries
            // in the block.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_25,
                    R.string.number_written_jp_25,
                    R.string.number_jp_ipa_25,
                    R.string.number_written_en_25,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_26,
                    R.string.number_written_jp_26,
                    R.string.number_jp_ipa_26,
                    R.string.number_written_en_26,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_27,
                    R.string.number_written_jp_27,
                    R.string.number_jp_ipa_27,
                    R.string.number_written_en_27,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_28,
                    R.string.number_written_jp_28,
                    R.string.number_jp_ipa_28,
                    R.string.number_written_en_28,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
            // Number 29 is the last level 3 entry.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_29,
                    R.string.number_written_jp_29,
                    R.string.number_jp_ipa_29,
                    R.string.number_written_en_29,
                    quizType,
                    NUMBER_LEVEL_3.value
                )
            )
        }

        // Level 4 covers 30 through 41, which is twelve entries rather than ten, so this block is
        // not the same size as the others. Example with levels 2 and 4 enabled: 10 + 12 = 22
        // entries. Numbers 10 to 19 fill indexes 0 to 9 and numbers 30 to 41 fill indexes 10 to 21
        // before shuffling. With every flag set the list holds 10 + 10 + 10 + 12 = 42 entries.
        if (checkBoxLevel4) {
            // Level 4 entries are tagged with NUMBER_LEVEL_4.value and otherwise follow the same
            // argument order as every earlier block.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_30,
                    R.string.number_written_jp_30,
                    R.string.number_jp_ipa_30,
                    R.string.number_written_en_30,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_31,
                    R.string.number_written_jp_31,
                    R.string.number_jp_ipa_31,
                    R.string.number_written_en_31,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_32,
                    R.string.number_written_jp_32,
                    R.string.number_jp_ipa_32,
                    R.string.number_written_en_32,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_33,
                    R.string.number_written_jp_33,
                    R.string.number_jp_ipa_33,
                    R.string.number_written_en_33,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_34,
                    R.string.number_written_jp_34,
                    R.string.number_jp_ipa_34,
                    R.string.number_written_en_34,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            // Number 35 continues the level 4 run and keeps its four suffixes matched.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_35,
                    R.string.number_written_jp_35,
                    R.string.number_jp_ipa_35,
                    R.string.number_written_en_35,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_36,
                    R.string.number_written_jp_36,
                    R.string.number_jp_ipa_36,
                    R.string.number_written_en_36,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_37,
                    R.string.number_written_jp_37,
                    R.string.number_jp_ipa_37,
                    R.string.number_written_en_37,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_38,
                    R.string.number_written_jp_38,
                    R.string.number_jp_ipa_38,
                    R.string.number_written_en_38,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_39,
                    R.string.number_written_jp_39,
                    R.string.number_jp_ipa_39,
                    R.string.number_written_en_39,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            // Numbers 40 and 41 extend level 4 past the ten-entry pattern of the earlier levels.
            // Code that assumes ten numbers per level must allow for these two.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_40,
                    R.string.number_written_jp_40,
                    R.string.number_jp_ipa_40,
                    R.string.number_written_en_40,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
            // Number 41 is the highest number this function adds. It is the last append before
            // shuffling.
            mListQuizTwoLetter.add(
                LetterNumberQuiz(
                    R.string.numeral_en_41,
                    R.string.number_written_jp_41,
                    R.string.number_jp_ipa_41,
                    R.string.number_written_en_41,
                    quizType,
                    NUMBER_LEVEL_4.value
                )
            )
        }
        // The in-place shuffle randomizes the order so entries no longer appear grouped by level
        // or in ascending number. Each call produces a fresh order, so two calls with identical
        // flags normally give different sequences. On an empty list, when no flag is set, it does
        // nothing. Because it runs after all appends, every enabled level is mixed into the same
        // random order; moving it earlier would leave later blocks unshuffled at the tail.
        mListQuizTwoLetter.shuffle()
    }
}
