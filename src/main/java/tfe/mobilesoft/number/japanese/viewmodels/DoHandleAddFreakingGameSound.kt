/*
 * Fills the freaking-game sound list on the IO dispatcher, then shows a short snackbar message
 * when the list is empty or signals navigation to the sound screen otherwise.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tfe.mobilesoft.number.japanese.R

suspend fun MainViewModel.doHandleAddFreakingGameSound(
    checkBoxLevel_1: Boolean,
    freakingType: Int,
    checkBoxLevel_2: Boolean,
    checkBoxLevel_3: Boolean,
    checkBoxLevel_4: Boolean,
) {

    withContext(Dispatchers.IO) {
        // freakingType is passed last here, unlike its place in this function's parameters.
        addFreakingGameSound(
            checkBoxLevel_1,
            checkBoxLevel_2,
            checkBoxLevel_3,
            checkBoxLevel_4,
            freakingType
        )
    }

    // Runs only after withContext returns, so it sees the list as addFreakingGameSound left it; an
    // empty list returns here without navigating.
    if (mListFreakingGameSound.isEmpty()) {
        mSnackBarShortLiveData.value =
            R.string.message_select_at_least_one_item
        return
    }

    mDirectMainScreenToFreakingGameSoundScreen.call()
}
