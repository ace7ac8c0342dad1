/*
 * Pages through the cards in MainViewModel.mListFlashCard with a ViewPager2, one
 * ScreenSlidePageFragment per card. The back arrow and the system back button both lead to leave.
 * leave detaches the arrow, asks MainViewModel for an interstitial of type AFTER_EXIT_FLASHCARD,
 * and fires FlashcardViewModel's event that tells the pages to drop their listeners. This fragment
 * does not navigate by itself.
 */
package tfe.mobilesoft.number.japanese.ui.flashcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlinx.android.synthetic.main.fragment_flashcard.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.viewmodels.FlashcardViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * One page per card of mListFlashCard, in its order. Leaving asks for an interstitial; MainActivity
 * goes back to the main screen.
 */
class FlashcardFragment : BaseFragment(), View.OnClickListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    private val mFlashcardViewModel: FlashcardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flashcard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read on each call, so it must be filled before this screen opens and must
        // not change while the pager shows it; an empty list gives no pages.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = mMainViewModel.mListFlashCard.size

            override fun createFragment(position: Int): Fragment =
                ScreenSlidePageFragment.newInstance(mMainViewModel.mListFlashCard[position])
        }
        listenToViews(this, llBackArrow)
        // Tied to the view lifecycle, so the callback goes away with the view; while it is
        // registered, it replaces the default back action.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    leave()
                }
            })
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.llBackArrow) {
            leave()
        }
    }

    private fun leave() {
        // Detaching the arrow first stops a second arrow tap from asking for another interstitial.
        removeListenToViews(llBackArrow)
        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_FLASHCARD)
        mFlashcardViewModel.mRemoveListenerViewChildLiveData.call()
    }
}
