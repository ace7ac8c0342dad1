/*
 * Builds a fixed reference chart of 42 NumberChart entries, for the numbers 0 through 41, once
 * when the view model is created. Each entry ties together four string resource ids and one raw
 * resource id. The list is assembled inside withContext on the IO dispatcher and returned to the
 * init coroutine running in viewModelScope. That coroutine stores it in mListsNumber and only then
 * announces it through mInitDataDone. Callers must therefore wait for that event before reading
 * the list, because before it fires the property holds an empty list. Nothing in this class
 * reloads or changes the chart after that one pass.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.NumberChart
import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent

/**
 * Extends AndroidViewModel, so it receives the Application and survives configuration changes with
 * its owner. The chart is therefore built once per instance rather than each time a screen is
 * recreated.
 */
class ReferenceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as an empty list and is later replaced by a new list object rather than filled in
     * place. Code that captured the earlier reference keeps seeing zero entries, so read the
     * property again after mInitDataDone fires.
     */
    var mListsNumber = ArrayList<NumberChart>()
    /**
     * Is set to true exactly once, right after mListsNumber is assigned. No other value is set in
     * this class, so observers can treat an emission as meaning the data is ready.
     */
    var mInitDataDone: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Runs once during construction. viewModelScope cancels the launched coroutine if the view
     * model is cleared before loading ends, and in that case mInitDataDone is never set.
     */
    init {
        viewModelScope.launch {
            // The list is assigned before the event is set. Swapping these two lines would let an
            // observer react to the event while mListsNumber is still the empty initial list.
            mListsNumber = loadDataNumberForReferenceChart()
            mInitDataDone.value = true
        }
    }

    /**
     * Returns a newly built list on each call. Its order is the contract: index i holds the entry
     * for the number i, so position 0 is zero and position 41 is the last entry.
     */
    private suspend fun loadDataNumberForReferenceChart(): ArrayList<NumberChart> {
        // The IO dispatcher moves construction off the caller's thread. withContext suspends the
        // init coroutine until the block's last expression, the list, is returned.
        return withContext(Dispatchers.IO) {
            val list =  ArrayList<NumberChart>()
            list.clear()
            // Every row passes its arguments in the same order. First come the string ids named
            // numeral_en, number_written_jp, number_written_en and number_jp_ipa, then the
            // constant -1, then a raw id named a00 with the same numeric suffix.
            list.add(NumberChart(R.string.numeral_en_0, R.string.number_written_jp_0, R.string.number_written_en_0, R.string.number_jp_ipa_0, -1,R.raw.a00_0))
            list.add(NumberChart(R.string.numeral_en_1, R.string.number_written_jp_1, R.string.number_written_en_1, R.string.number_jp_ipa_1, -1, R.raw.a00_1))
            list.add(NumberChart(R.string.numeral_en_2, R.string.number_written_jp_2, R.string.number_written_en_2, R.string.number_jp_ipa_2, -1, R.raw.a00_2))
            list.add(NumberChart(R.string.numeral_en_3, R.string.number_written_jp_3, R.string.number_written_en_3, R.string.number_jp_ipa_3, -1, R.raw.a00_3))
            list.add(NumberChart(R.string.numeral_en_4, R.string.number_written_jp_4, R.string.number_written_en_4, R.string.number_jp_ipa_4, -1, R.raw.a00_4))
            list.add(NumberChart(R.string.numeral_en_5, R.string.number_written_jp_5, R.string.number_written_en_5, R.string.number_jp_ipa_5, -1, R.raw.a00_5))
            list.add(NumberChart(R.string.numeral_en_6, R.string.number_written_jp_6, R.string.number_written_en_6, R.string.number_jp_ipa_6, -1, R.raw.a00_6))
            list.add(NumberChart(R.string.numeral_en_7, R.string.number_written_jp_7, R.string.number_written_en_7, R.string.number_jp_ipa_7, -1, R.raw.a00_7))
            list.add(NumberChart(R.string.numeral_en_8, R.string.number_written_jp_8, R.string.number_written_en_8, R.string.number_jp_ipa_8, -1, R.raw.a00_8))
            list.add(NumberChart(R.string.numeral_en_9, R.string.number_written_jp_9, R.string.number_written_en_9, R.string.number_jp_ipa_9, -1, R.raw.a00_9))
            // Example: entry 10 pairs numeral_en_10, number_written_jp_10, number_written_en_10,
            // number_jp_ipa_10 and raw a00_10. A row whose suffixes disagree would pair a number
            // with another number's text or raw resource.
            list.add(NumberChart(R.string.numeral_en_10, R.string.number_written_jp_10, R.string.number_written_en_10, R.string.number_jp_ipa_10, -1, R.raw.a00_10))
            list.add(NumberChart(R.string.numeral_en_11, R.string.number_written_jp_11, R.string.number_written_en_11, R.string.number_jp_ipa_11, -1, R.raw.a00_11))
            list.add(NumberChart(R.string.numeral_en_12, R.string.number_written_jp_12, R.string.number_written_en_12, R.string.number_jp_ipa_12, -1, R.raw.a00_12))
            list.add(NumberChart(R.string.numeral_en_13, R.string.number_written_jp_13, R.string.number_written_en_13, R.string.number_jp_ipa_13, -1, R.raw.a00_13))
            list.add(NumberChart(R.string.numeral_en_14, R.string.number_written_jp_14, R.string.number_written_en_14, R.string.number_jp_ipa_14, -1, R.raw.a00_14))
            list.add(NumberChart(R.string.numeral_en_15, R.string.number_written_jp_15, R.string.number_written_en_15, R.string.number_jp_ipa_15, -1, R.raw.a00_15))
            list.add(NumberChart(R.string.numeral_en_16, R.string.number_written_jp_16, R.string.number_written_en_16, R.string.number_jp_ipa_16, -1, R.raw.a00_16))
            list.add(NumberChart(R.string.numeral_en_17, R.string.number_written_jp_17, R.string.number_written_en_17, R.string.number_jp_ipa_17, -1, R.raw.a00_17))
            list.add(NumberChart(R.string.numeral_en_18, R.string.number_written_jp_18, R.string.number_written_en_18, R.string.number_jp_ipa_18, -1, R.raw.a00_18))
            list.add(NumberChart(R.string.numeral_en_19, R.string.number_written_jp_19, R.string.number_written_en_19, R.string.number_jp_ipa_19, -1, R.raw.a00_19))
            list.add(NumberChart(R.string.numeral_en_20, R.string.number_written_jp_20, R.string.number_written_en_20, R.string.number_jp_ipa_20, -1, R.raw.a00_20))
            list.add(NumberChart(R.string.numeral_en_21, R.string.number_written_jp_21, R.string.number_written_en_21, R.string.number_jp_ipa_21, -1, R.raw.a00_21))
            list.add(NumberChart(R.string.numeral_en_22, R.string.number_written_jp_22, R.string.number_written_en_22, R.string.number_jp_ipa_22, -1, R.raw.a00_22))
            list.add(NumberChart(R.string.numeral_en_23, R.string.number_written_jp_23, R.string.number_written_en_23, R.string.number_jp_ipa_23, -1, R.raw.a00_23))
            list.add(NumberChart(R.string.numeral_en_24, R.string.number_written_jp_24, R.string.number_written_en_24, R.string.number_jp_ipa_24, -1, R.raw.a00_24))
            list.add(NumberChart(R.string.numeral_en_25, R.string.number_written_jp_25, R.string.number_written_en_25, R.string.number_jp_ipa_25, -1, R.raw.a00_25))
            list.add(NumberChart(R.string.numeral_en_26, R.string.number_written_jp_26, R.string.number_written_en_26, R.string.number_jp_ipa_26, -1, R.raw.a00_26))
            list.add(NumberChart(R.string.numeral_en_27, R.string.number_written_jp_27, R.string.number_written_en_27, R.string.number_jp_ipa_27, -1, R.raw.a00_27))
            list.add(NumberChart(R.string.numeral_en_28, R.string.number_written_jp_28, R.string.number_written_en_28, R.string.number_jp_ipa_28, -1, R.raw.a00_28))
            list.add(NumberChart(R.string.numeral_en_29, R.string.number_written_jp_29, R.string.number_written_en_29, R.string.number_jp_ipa_29, -1, R.raw.a00_29))
            list.add(NumberChart(R.string.numeral_en_30, R.string.number_written_jp_30, R.string.number_written_en_30, R.string.number_jp_ipa_30, -1, R.raw.a00_30))
            list.add(NumberChart(R.string.numeral_en_31, R.string.number_written_jp_31, R.string.number_written_en_31, R.string.number_jp_ipa_31, -1, R.raw.a00_31))
            list.add(NumberChart(R.string.numeral_en_32, R.string.number_written_jp_32, R.string.number_written_en_32, R.string.number_jp_ipa_32, -1, R.raw.a00_32))
            list.add(NumberChart(R.string.numeral_en_33, R.string.number_written_jp_33, R.string.number_written_en_33, R.string.number_jp_ipa_33, -1, R.raw.a00_33))
            list.add(NumberChart(R.string.numeral_en_34, R.string.number_written_jp_34, R.string.number_written_en_34, R.string.number_jp_ipa_34, -1, R.raw.a00_34))
            list.add(NumberChart(R.string.numeral_en_35, R.string.number_written_jp_35, R.string.number_written_en_35, R.string.number_jp_ipa_35, -1, R.raw.a00_35))
            list.add(NumberChart(R.string.numeral_en_36, R.string.number_written_jp_36, R.string.number_written_en_36, R.string.number_jp_ipa_36, -1, R.raw.a00_36))
            list.add(NumberChart(R.string.numeral_en_37, R.string.number_written_jp_37, R.string.number_written_en_37, R.string.number_jp_ipa_37, -1, R.raw.a00_37))
            list.add(NumberChart(R.string.numeral_en_38, R.string.number_written_jp_38, R.string.number_written_en_38, R.string.number_jp_ipa_38, -1, R.raw.a00_38))
            list.add(NumberChart(R.string.numeral_en_39, R.string.number_written_jp_39, R.string.number_written_en_39, R.string.number_jp_ipa_39, -1, R.raw.a00_39))
            list.add(NumberChart(R.string.numeral_en_40, R.string.number_written_jp_40, R.string.number_written_en_40, R.string.number_jp_ipa_40, -1, R.raw.a00_40))
            // Entry 41 is the last one. Extending the chart means adding rows here in numeric
            // order, since position in the list is what identifies each number.
            list.add(NumberChart(R.string.numeral_en_41, R.string.number_written_jp_41, R.string.number_written_en_41, R.string.number_jp_ipa_41, -1, R.raw.a00_41))
            // The list is the block's result, so withContext hands it back unchanged as the return
            // value of loadDataNumberForReferenceChart.
            list
        }
    }
}
