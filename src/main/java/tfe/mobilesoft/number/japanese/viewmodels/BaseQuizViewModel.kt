package tfe.mobilesoft.number.japanese.viewmodels

import androidx.lifecycle.ViewModel
import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent

/**
 * The state a game screen shares with its question screens: the index of the current question and
 * the events that open its dialogs or tell the question screen to drop its listeners.
 */
open class BaseQuizViewModel : ViewModel() {

    var mCount = 0

    /**
     * Carries the number of right answers.
     */
    val mShowResultDialogFragment = SingleLiveEvent<Int>()

    val mShowConfirmReviewDialogFragment = SingleLiveEvent<Unit>()

    val mShowConfirmExitQuizDialogFragment = SingleLiveEvent<Unit>()

    val mRemoveListenerViewChildLiveData = SingleLiveEvent<Unit>()
}
