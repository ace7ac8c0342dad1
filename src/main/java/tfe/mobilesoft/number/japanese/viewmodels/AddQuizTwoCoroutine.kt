/*
 * Builds the quiz-two letter list on the IO dispatcher from the quiz type and four level flags,
 * then either shows a short message or triggers navigation to the quiz-two letter screen.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tfe.mobilesoft.number.japanese.R

class AddQuizTwoCoroutine(
        private val model: MainViewModel,
        private val checkBoxLevel1: Boolean,
        private val quizType: Int,
        private val checkBoxLevel2: Boolean,
        private val checkBoxLevel3: Boolean,
        private val checkBoxLevel4: Boolean
) {

    suspend fun run() {
        // Build the quiz letter list off the main thread, then decide where to go
        withContext(Dispatchers.IO) {
            addQuizTwoLetters(model, checkBoxLevel1, checkBoxLevel2, checkBoxLevel3, checkBoxLevel4, quizType)
        }
        // This check runs after withContext returns, so it is back on the caller's dispatcher
        // rather than IO.
        if (model.mListQuizTwoLetter.isEmpty()) {
            model.mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
        } else {
            model.mDirectMainScreenToQuizTwoLetterScreen.call()
        }
    }
}
