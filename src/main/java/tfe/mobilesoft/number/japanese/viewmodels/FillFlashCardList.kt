/*
 * Rebuilds the MainViewModel's flash card list from four level flags, as an extension function
 * that reads and writes the view model's mListFlashCard directly. The list is emptied first, and
 * then each flagged level appends a fixed run of NumberChart cards. Each card is built from four
 * string resource ids, a soundMale value and one raw resource id. Levels 1 to 3 add ten cards
 * apiece and level 4 adds twelve, so a call leaves between 0 and 42 cards. The function returns
 * nothing, so callers read the result from the view model's list after the call.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.NumberChart

/**
 * Generates flash card list
 * Clears the list, then adds the numbers of every selected level.
 */
internal fun MainViewModel.fillFlashCardList(
    checkBoxLevel1: Boolean, checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean, checkBoxLevel4: Boolean
){

    // Clearing first makes every call a full rebuild rather than an append. Two calls with the
    // same flags give the same list, not a doubled one. With all four flags false the list ends
    // empty, because nothing below adds a placeholder. A position saved from an earlier build may
    // afterwards point at a different card or past the end of the list.
    mListFlashCard.clear()

    // level 1 numbers 0..9
    if (checkBoxLevel1) {
        // Levels are appended in order 1 to 4, and numbers ascend within each level. Card
        // positions therefore follow ascending numerals over the selected levels only. For
        // example, with levels 1 and 3 selected the list holds 20 cards, 0..9 then 20..29, so
        // index 10 holds the card for 20, not 10. Every card passes -1 for soundMale; only
        // soundFemale names a raw resource.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_0,
                R.string.number_written_jp_0,
                R.string.number_written_en_0,
                R.string.number_jp_ipa_0,
                soundMale = -1,
                soundFemale = R.raw.a00_0
            )
        )
        // The four positional arguments keep one order throughout: numeral, Japanese written form,
        // English written form, then the IPA reading. All four are string resource ids of the same
        // Int type, so swapping two of them would still compile and would only surface as wrong
        // text on a card.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_1,
                R.string.number_written_jp_1,
                R.string.number_written_en_1,
                R.string.number_jp_ipa_1,
                soundMale = -1,
                soundFemale = R.raw.a00_1
            )
        )
        // Each card's resource names carry the same numeric suffix, here 2, on all five ids.
        // Adding or editing a card means keeping those suffixes in step by hand, because nothing
        // in this function checks them against each other.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_2,
                R.string.number_written_jp_2,
                R.string.number_written_en_2,
                R.string.number_jp_ipa_2,
                soundMale = -1,
                soundFemale = R.raw.a00_2
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_3,
                R.string.number_written_jp_3,
                R.string.number_written_en_3,
                R.string.number_jp_ipa_3,
                soundMale = -1,
                soundFemale = R.raw.a00_3
            )
        )
        // Level 1 is always the first block appended after the clear. When it is selected, a
        // card's index equals its numeral, so the card for 4 sits at index 4.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_4,
                R.string.number_written_jp_4,
                R.string.number_written_en_4,
                R.string.number_jp_ipa_4,
                soundMale = -1,
                soundFemale = R.raw.a00_4
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_5,
                R.string.number_written_jp_5,
                R.string.number_written_en_5,
                R.string.number_jp_ipa_5,
                soundMale = -1,
                soundFemale = R.raw.a00_5
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_6,
                R.string.number_written_jp_6,
                R.string.number_written_en_6,
                R.string.number_jp_ipa_6,
                soundMale = -1,
                soundFemale = R.raw.a00_6
            )
        )
        // Like the other cards in this level, this one depends only on checkBoxLevel1. The state
        // of the other three flags never changes which level 1 cards appear or their order among
        // themselves.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_7,
                R.string.number_written_jp_7,
                R.string.number_written_en_7,
                R.string.number_jp_ipa_7,
                soundMale = -1,
                soundFemale = R.raw.a00_7
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_8,
                R.string.number_written_jp_8,
                R.string.number_written_en_8,
                R.string.number_jp_ipa_8,
                soundMale = -1,
                soundFemale = R.raw.a00_8
            )
        )
        // This is the last level 1 card. When level 1 is selected the block ends at index 9 and
        // the list size is exactly 10 before level 2 is considered.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_9,
                R.string.number_written_jp_9,
                R.string.number_written_en_9,
                R.string.number_jp_ipa_9,
                soundMale = -1,
                soundFemale = R.raw.a00_9
            )
        )
    }

    // level 2 numbers 10..19
    if (checkBoxLevel2) {
        // Level 2 starts at index 10 times the number of lower levels selected, which here means
        // only level 1. With level 1 on, the card for 10 is at index 10. With level 1 off, it is
        // at index 0.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_10,
                R.string.number_written_jp_10,
                R.string.number_written_en_10,
                R.string.number_jp_ipa_10,
                soundMale = -1,
                soundFemale = R.raw.a00_10
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_11,
                R.string.number_written_jp_11,
                R.string.number_written_en_11,
                R.string.number_jp_ipa_11,
                soundMale = -1,
                soundFemale = R.raw.a00_11
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_12,
                R.string.number_written_jp_12,
                R.string.number_written_en_12,
                R.string.number_jp_ipa_12,
                soundMale = -1,
                soundFemale = R.raw.a00_12
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_13,
                R.string.number_written_jp_13,
                R.string.number_written_en_13,
                R.string.number_jp_ipa_13,
                soundMale = -1,
                soundFemale = R.raw.a00_13
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_14,
                R.string.number_written_jp_14,
                R.string.number_written_en_14,
                R.string.number_jp_ipa_14,
                soundMale = -1,
                soundFemale = R.raw.a00_14
            )
        )
        // Worked case: with levels 1 and 2 selected, the card for 15 is at index 10 + 5 = 15. With
        // level 2 alone, it is at index 0 + 5 = 5.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_15,
                R.string.number_written_jp_15,
                R.string.number_written_en_15,
                R.string.number_jp_ipa_15,
                soundMale = -1,
                soundFemale = R.raw.a00_15
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_16,
                R.string.number_written_jp_16,
                R.string.number_written_en_16,
                R.string.number_jp_ipa_16,
                soundMale = -1,
                soundFemale = R.raw.a00_16
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_17,
                R.string.number_written_jp_17,
                R.string.number_written_en_17,
                R.string.number_jp_ipa_17,
                soundMale = -1,
                soundFemale = R.raw.a00_17
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_18,
                R.string.number_written_jp_18,
                R.string.number_written_en_18,
                R.string.number_jp_ipa_18,
                soundMale = -1,
                soundFemale = R.raw.a00_18
            )
        )
        // After this block the list holds 0, 10 or 20 cards, depending on which of levels 1 and 2
        // were selected.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_19,
                R.string.number_written_jp_19,
                R.string.number_written_en_19,
                R.string.number_jp_ipa_19,
                soundMale = -1,
                soundFemale = R.raw.a00_19
            )
        )
    }

    // level 3 numbers 20..29
    if (checkBoxLevel3) {
        // Level 3 starts at 10 times the count of selected levels among 1 and 2, so its first
        // card, for 20, lands at index 0, 10 or 20.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_20,
                R.string.number_written_jp_20,
                R.string.number_written_en_20,
                R.string.number_jp_ipa_20,
                soundMale = -1,
                soundFemale = R.raw.a00_20
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_21,
                R.string.number_written_jp_21,
                R.string.number_written_en_21,
                R.string.number_jp_ipa_21,
                soundMale = -1,
                soundFemale = R.raw.a00_21
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_22,
                R.string.number_written_jp_22,
                R.string.number_written_en_22,
                R.string.number_jp_ipa_22,
                soundMale = -1,
                soundFemale = R.raw.a00_22
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_23,
                R.string.number_written_jp_23,
                R.string.number_written_en_23,
                R.string.number_jp_ipa_23,
                soundMale = -1,
                soundFemale = R.raw.a00_23
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_24,
                R.string.number_written_jp_24,
                R.string.number_written_en_24,
                R.string.number_jp_ipa_24,
                soundMale = -1,
                soundFemale = R.raw.a00_24
            )
        )
        // Worked case: with levels 2 and 3 selected, level 2 fills indexes 0 to 9, so the card for
        // 25 is at 10 + 5 = 15.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_25,
                R.string.number_written_jp_25,
                R.string.number_written_en_25,
                R.string.number_jp_ipa_25,
                soundMale = -1,
                soundFemale = R.raw.a00_25
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_26,
                R.string.number_written_jp_26,
                R.string.number_written_en_26,
                R.string.number_jp_ipa_26,
                soundMale = -1,
                soundFemale = R.raw.a00_26
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_27,
                R.string.number_written_jp_27,
                R.string.number_written_en_27,
                R.string.number_jp_ipa_27,
                soundMale = -1,
                soundFemale = R.raw.a00_27
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_28,
                R.string.number_written_jp_28,
                R.string.number_written_en_28,
                R.string.number_jp_ipa_28,
                soundMale = -1,
                soundFemale = R.raw.a00_28
            )
        )
        // This is the last level 3 card. After this block the list size is a multiple of ten
        // between 0 and 30, because each of the first three levels adds exactly ten cards.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_29,
                R.string.number_written_jp_29,
                R.string.number_written_en_29,
                R.string.number_jp_ipa_29,
                soundMale = -1,
                soundFemale = R.raw.a00_29
            )
        )
    }

    // level 4 numbers 30..41
    if (checkBoxLevel4) {
        // Level 4 starts at 10 times the count of selected levels among 1 to 3, so 0, 10, 20 or
        // 30. Unlike the earlier blocks it adds twelve cards. Code that derives a level from an
        // index by dividing by ten would misplace the cards for 40 and 41.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_30,
                R.string.number_written_jp_30,
                R.string.number_written_en_30,
                R.string.number_jp_ipa_30,
                soundMale = -1,
                soundFemale = R.raw.a00_30
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_31,
                R.string.number_written_jp_31,
                R.string.number_written_en_31,
                R.string.number_jp_ipa_31,
                soundMale = -1,
                soundFemale = R.raw.a00_31
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_32,
                R.string.number_written_jp_32,
                R.string.number_written_en_32,
                R.string.number_jp_ipa_32,
                soundMale = -1,
                soundFemale = R.raw.a00_32
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_33,
                R.string.number_written_jp_33,
                R.string.number_written_en_33,
                R.string.number_jp_ipa_33,
                soundMale = -1,
                soundFemale = R.raw.a00_33
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_34,
                R.string.number_written_jp_34,
                R.string.number_written_en_34,
                R.string.number_jp_ipa_34,
                soundMale = -1,
                soundFemale = R.raw.a00_34
            )
        )
        // Worked case: with levels 1 and 4 selected, level 4 begins at index 10, so the card for
        // 35 is at 10 + 5 = 15.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_35,
                R.string.number_written_jp_35,
                R.string.number_written_en_35,
                R.string.number_jp_ipa_35,
                soundMale = -1,
                soundFemale = R.raw.a00_35
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_36,
                R.string.number_written_jp_36,
                R.string.number_written_en_36,
                R.string.number_jp_ipa_36,
                soundMale = -1,
                soundFemale = R.raw.a00_36
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_37,
                R.string.number_written_jp_37,
                R.string.number_written_en_37,
                R.string.number_jp_ipa_37,
                soundMale = -1,
                soundFemale = R.raw.a00_37
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_38,
                R.string.number_written_jp_38,
                R.string.number_written_en_38,
                R.string.number_jp_ipa_38,
                soundMale = -1,
                soundFemale = R.raw.a00_38
            )
        )
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_39,
                R.string.number_written_jp_39,
                R.string.number_written_en_39,
                R.string.number_jp_ipa_39,
                soundMale = -1,
                soundFemale = R.raw.a00_39
            )
        )
        // The cards for 40 and 41 belong to level 4 and are gated by checkBoxLevel4 like the rest
        // of this block. With level 4 alone they sit at indexes 10 and 11.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_40,
                R.string.number_written_jp_40,
                R.string.number_written_en_40,
                R.string.number_jp_ipa_40,
                soundMale = -1,
                soundFemale = R.raw.a00_40
            )
        )
        // This is the final append. With all four levels selected the list holds 10 + 10 + 10 + 12
        // = 42 cards, and index equals numeral from 0 to 41. Index also equals numeral when only
        // levels 1 to k are selected, such as levels 1 and 2 giving indexes 0 to 19. Any gap in
        // the selection breaks that match.
        mListFlashCard.add(
            NumberChart(
                R.string.numeral_en_41,
                R.string.number_written_jp_41,
                R.string.number_written_en_41,
                R.string.number_jp_ipa_41,
                soundMale = -1,
                soundFemale = R.raw.a00_41
            )
        )
    }
}
