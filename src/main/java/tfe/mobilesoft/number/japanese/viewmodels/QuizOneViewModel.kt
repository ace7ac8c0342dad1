/*
 * Extends the base quiz view model with a one-shot event for moving on to the next type-one quiz.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent
import tfe.mobilesoft.number.japanese.utils.Logger

class QuizOneViewModel : BaseQuizViewModel() {

    var mGotoNextQuizTypeOneLiveData: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        Logger.d("TAG:QuizOneVM", "init")
    }
}
