/*
 * Extension on MainViewModel that fills mListFlashCard from the selected levels on the IO
 * dispatcher, then either posts a prompt message or optionally shuffles the list and triggers
 * navigation to the flashcard screen.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tfe.mobilesoft.number.japanese.R

suspend fun MainViewModel.addListFlashcard(
    checkBoxLevel1: Boolean,
    checkBoxLevel2: Boolean,
    checkBoxLevel3: Boolean,
    checkBoxLevel4: Boolean,
    checkBoxShuffle: Boolean
) {
    // Fill the flashcard list from the selected levels off the main thread
    withContext(Dispatchers.IO) {
        fillFlashCardList(checkBoxLevel1, checkBoxLevel2, checkBoxLevel3, checkBoxLevel4)
    }
    // An empty list after filling shows the prompt and skips navigation.
    if (mListFlashCard.isEmpty()) {
        mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
    } else {
        if (checkBoxShuffle) {
            // Shuffles in place, so the flashcard screen sees the reordered list.
            Collections.shuffle(mListFlashCard)
        } //if

        mDirectMainScreenToFlashcardScreen.call()
    } //if
}
