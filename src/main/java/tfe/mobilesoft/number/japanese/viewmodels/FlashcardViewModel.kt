/*
 * Holds one single-shot event with a Unit payload, so it signals but carries no data.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import androidx.lifecycle.ViewModel
import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent

class FlashcardViewModel : ViewModel() {

    val mRemoveListenerViewChildLiveData = SingleLiveEvent<Unit>()
}
