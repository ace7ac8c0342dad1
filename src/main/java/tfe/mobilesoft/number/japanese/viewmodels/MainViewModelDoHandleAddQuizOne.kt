package tfe.mobilesoft.number.japanese.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tfe.mobilesoft.number.japanese.R

suspend fun MainViewModel.doHandleAddQuizOne(
    checkBoxLevel_1: Boolean,
    typeQuiz: Int,
    checkBoxLevel_2: Boolean,
    checkBoxLevel_3: Boolean,
    checkBoxLevel_4: Boolean
) = doHandleAddQuizOneBlock(
    checkBoxLevel1 = checkBoxLevel_1,
    checkBoxLevel2 = checkBoxLevel_2,
    viewModel = this,
    typeQuiz = typeQuiz, checkBoxLevel3 = checkBoxLevel_3, checkBoxLevel4 = checkBoxLevel_4
)
    .run {
        // Build the quiz list on the IO dispatcher, then report the result on the caller's context
        withContext(context = Dispatchers.IO, block = this)
        // Checked only after the IO block returns, so the list is complete; when empty, the user
        // is asked to select an item instead of navigating.
        if (mListQuizOneSound.isEmpty()) {
            // LiveData value is set directly, so the caller must be on the main thread.
            mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
        } else {
            mDirectMainScreenToQuizOneSoundScreen.call()
        }
    }

/**
 * The IO work of doHandleAddQuizOne: refills the view model's sound quiz list from the checked
 * levels.
 */
internal fun doHandleAddQuizOneBlock(
    viewModel: MainViewModel,
    checkBoxLevel1: Boolean,
    checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean,
    checkBoxLevel4: Boolean,
    typeQuiz: Int
): suspend CoroutineScope.() -> Unit = {
    addQuizOneSounds(
        viewModel.mListQuizOneSound,
        checkBoxLevel1, checkBoxLevel2, checkBoxLevel3, checkBoxLevel4, typeQuiz
    )
}
