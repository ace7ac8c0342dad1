/*
 * Shows the number chart once ReferenceViewModel reports that its list is ready. Row taps become
 * MainViewModel events for whoever observes them: a tap sends the row's sound id to
 * mPlaySoundAndDisplayInterstitialLiveData, and a long tap sends the Japanese text id to
 * mToastShortLiveData.
 */
package tfe.mobilesoft.number.japanese.ui.reference_chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_reference_chart.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.IAdapterListener
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel
import tfe.mobilesoft.number.japanese.viewmodels.ReferenceViewModel

/**
 * The chart of the numbers 0 to 41: a tap plays the number, a long tap shows its Japanese form.
 */
class ReferenceChartFragment : BaseFragment(), View.OnClickListener, IAdapterListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    /**
     * Scoped to this fragment, unlike MainViewModel, so the chart data lives only as long as this
     * screen.
     */
    private val mReferenceViewModel: ReferenceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reference_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built on each emission; the list is read from the view model, not from
        // the event's value.
        mReferenceViewModel.mInitDataDone.observe(viewLifecycleOwner) {
            rvReferenceChart.adapter = ReferenceChartAdapter(mReferenceViewModel.mListsNumber, this)
        }
        listenToViews(this, llBackArrow)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.llBackArrow) {
            findNavController().navigateUp()
        }
    }

    override fun onClickItemListener(resIdSound: Int) {
        mMainViewModel.mPlaySoundAndDisplayInterstitialLiveData.value = resIdSound
    }

    override fun onLongClickItemListener(idStringRes: Int) {
        mMainViewModel.mToastShortLiveData.value = idStringRes
    }
}
