package tfe.mobilesoft.number.japanese.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tfe.mobilesoft.number.japanese.R

/** Runs the freaking-letter add on IO, then shows a snackbar if nothing was added or navigates to the freaking-letter screen. */
internal suspend fun MainViewModel.handleAddFreakingGameLetter(
    checkBoxLevel1: Boolean, freakingType: Int, checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean, checkBoxLevel4: Boolean
) {
    // Only the add runs on IO; the code after this block resumes on the caller's dispatcher.
    withContext(Dispatchers.IO) {
        addFreakingGameLetters(
            checkBoxLevel1, checkBoxLevel2, checkBoxLevel3, checkBoxLevel4, freakingType
        )
    }
    // This check runs after the IO block has returned, so it sees the list as filled by that add.
    if (mListFreakingGameLetter.isEmpty()) {
        mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
    } else {
        mDirectMainScreenToFreakingGameLetterScreen.call()
    }
}
