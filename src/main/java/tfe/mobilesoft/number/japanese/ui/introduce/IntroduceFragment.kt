/*
 * Runs on the first launch. A tap on GO goes to MainViewModel.doClickGOButtonIntroduceScreen, and
 * the view model's mDirectIntroduceScreenToMainScreen event, observed here, moves to the main
 * screen.
 */
package tfe.mobilesoft.number.japanese.ui.introduce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_introduce.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * Shown on the first run only. GO saves the login and opens the main screen.
 */
class IntroduceFragment : BaseFragment(), View.OnClickListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so each new view adds its own observer; the
        // navigation waits for the view model's event and does not follow the click directly.
        mMainViewModel.mDirectIntroduceScreenToMainScreen.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_nav_introduce_to_nav_main)
        }
        listenToViews(this, btnGo)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btnGo) {
            mMainViewModel.doClickGOButtonIntroduceScreen()
        }
    }
}
