/*
 * Adds to BaseQuizViewModel one single-shot event that carries no data.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent

class FreakingGameViewModel : BaseQuizViewModel() {

    val mGotoNextFreakingLiveData = SingleLiveEvent<Unit>()
}
