/*
 * Runs a timed quiz over the shared mMainViewModel.mListFreakingGameLetter list, showing one item
 * at a time in a child navigation host while a countdown fills a progress bar. An
 * mGotoNextFreakingLiveData event moves to the next item, and the timer's onFinish sends one.
 * mFreakingGameViewModel.mCount is the index of the item on screen, held in the activity-scoped
 * view model and reset on exit, retake and destroy. After the last item, the score goes through
 * mShowResultDialogFragment to the result dialog, whose exit and retake callbacks either tear the
 * game down or reshuffle and restart. onViewCreated must run first: it sets the child graph and
 * creates the timer that later steps restart or cancel.
 */
package tfe.mobilesoft.number.japanese.ui.freaking_game_two_letter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.google.android.gms.ads.AdView

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.activities.BaseAdsActivity
import tfe.mobilesoft.number.japanese.ui.BaseAdsBannerFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.isNetworkAvailable
import tfe.mobilesoft.number.japanese.viewmodels.FreakingGameViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.number.japanese.utils.LIMIT_SHOW_RATE_DIALOG

class FreakingGameTwoLetterFragment : BaseAdsBannerFragment(), View.OnClickListener {
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    /**
     * Countdown length in milliseconds, read once from the session manager; it is also the
     * progress bar's max, so elapsed time maps one-to-one onto progress.
     */
    private val mDifficulty: Long by lazy { mMainViewModel.mSessionManager.getFreakingDifficulty() }
    /**
     * Recreated in onViewCreated and set to null on teardown, after which every ?.start() and
     * ?.cancel() does nothing.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Stays -1 until the first tick of this instance, so onResume does not start a second
     * countdown right after onViewCreated has started one.
     */
    private var mProgress = -1
    /**
     * Loaded on first use and replayed on the progress bar for each new item.
     */
    private val mAnimationAlpha: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.result_btn_go_alpha) }

    private fun clickSelectAnswerAndGoToNextQuestion() {

        // Incrementing first makes mCount the index of the next item, so with 20 items the quiz
        // ends when it reaches 20 after the twentieth answer.
        mFreakingGameViewModel.mCount++
        if (mFreakingGameViewModel.mCount >= mMainViewModel.mListFreakingGameLetter.size) {
            //end Quiz
            val score =
                mMainViewModel.mListFreakingGameLetter.filter { it.isAnswerIsTrueOrFalse }.count()

            // Setting the value triggers the result-dialog observer in onActivityCreated with this
            // score. For example, 14 items marked true out of 20 gives 14.
            mFreakingGameViewModel.mShowResultDialogFragment.value = score
            mFreakingGameViewModel.mCount = 0
            // Stops the countdown so its onFinish cannot send another advance while the result
            // dialog is open.
            mCountDownTimer?.cancel()
            // The rate prompt needs a network connection, no earlier tap on "rate", and a score of
            // at least LIMIT_SHOW_RATE_DIALOG.
            if (requireActivity().isNetworkAvailable() && !mMainViewModel.mSessionManager.isClickRateApp() && score >= LIMIT_SHOW_RATE_DIALOG) {
                mFreakingGameViewModel.mShowConfirmReviewDialogFragment.call()
            }

        } else {
            // Swaps in the next item's child screen, passing the item under the "data" key.
            requireActivity().findNavController(R.id.nav_host_child_fragment)
                .navigate(
                    R.id.action_replace_freaking_child,
                    bundleOf("data" to mMainViewModel.mListFreakingGameLetter[mFreakingGameViewModel.mCount])
                )
            // Index 4 is shown as question 5 of the total.
            updateTextViewProgress(
                mFreakingGameViewModel.mCount + 1,
                mMainViewModel.mListFreakingGameLetter.size
            )
            requireView().findViewById<ProgressBar>(R.id.progressBar)
                .startAnimation(mAnimationAlpha)

            // Each question gets a fresh full countdown. The cancel first stops a countdown that
            // a resume restarted during the answer, so only one runs.
            mCountDownTimer?.cancel()
            mCountDownTimer?.start()

        }

    }

    /**
     * Max is the countdown length in ms, matching the elapsed-ms value onTick writes.
     */
    private fun initProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
            max = mDifficulty.toInt()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)
    }

    /**
     * Resets the index, stops and drops the timer, stops the animation and detaches the click
     * listeners set in onActivityCreated. It runs on view destruction and when the player leaves
     * through the exit dialog or the result dialog.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            mFreakingGameViewModel.mCount = 0
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            mAnimationAlpha.cancel()
            requireView().findViewById<ProgressBar>(R.id.progressBar).clearAnimation()
            val llBackArrow = requireView().findViewById<FrameLayout>(R.id.llBackArrow)
            val btnGoPremium = requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)


            val views = arrayOf<View>(
                llBackArrow,
                btnGoPremium
            )
            removeListenToViews(*views)

        } catch (e: Exception) {

        }
    }

    private fun resetGame() {
        // Reshuffle so a retake asks the items in a new order, clear the answers of the last
        // round, then show the first one again.
        mMainViewModel.mListFreakingGameLetter.shuffle()
        mMainViewModel.mListFreakingGameLetter.forEach { it.isAnswerIsTrueOrFalse = false }
        mFreakingGameViewModel.mCount = 0
        requireActivity().findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_freaking_child,
                bundleOf("data" to mMainViewModel.mListFreakingGameLetter[mFreakingGameViewModel.mCount])
            )
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameLetter.size
        )
        requireView().findViewById<ProgressBar>(R.id.progressBar)
            .startAnimation(mAnimationAlpha)
        // CountDownTimer.start() always begins again from the full duration, and the end of the
        // previous round had cancelled the timer.
        mCountDownTimer?.start()
    }

    /**
     * questionNumber is 1-based. For example, 3 and 20 are joined by the separator string.
     */
    private fun updateTextViewProgress(questionNumber: Int, total: Int) {
        val tvProgress = requireView().findViewById<TextView>(R.id.tvProgress)
        tvProgress.text = "${questionNumber}${getString(R.string.separator)}${total}"
    }

    /**
     * Hands the layout's banner to the inherited mAdView, which both updateUI methods show or
     * hide.
     */
    override fun findIdOfAdView(view: View) {
        mAdView = view.findViewById<AdView>(R.id.adView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.d("TAG:FreakingGameFrag", "onActivityCreated")
        // A null entitlement is treated as not entitled, so the upgrade button and banner stay
        // visible until billing reports otherwise.
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) { premiumCar ->
            Logger.d(
                "TAG:FreakingGameFrag",
                "mBillingViewModel.premiumCarLiveData.observe"
            )
            if (premiumCar != null) {
                updateUIForPremiumVersion(premiumCar.entitled)
            } else {
                updateUIForPremiumVersion(false)
            }
        }
        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) { proCar ->
            Logger.d(
                "TAG:FreakingGameFrag",
                "mBillingViewModel.proCarLiveData.observe"
            )
            if (proCar != null) {
                updateUIForProVersion(proCar.entitled)
            } else {
                updateUIForProVersion(false)
            }
        }

        checkProOrPremiumVersionAndInitBannerAds()

        // Every advance, from the timer or from any other sender, goes through this single path.
        mFreakingGameViewModel.mGotoNextFreakingLiveData.observe(viewLifecycleOwner) {
            clickSelectAnswerAndGoToNextQuestion()
        }

        mFreakingGameViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner) {
            // Any older result dialog is removed in the same transaction that adds the new one, so
            // only one is ever attached under this tag.
            val ft = childFragmentManager.beginTransaction()
            childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
                ?.let {
                    ft.remove(it)
                }

            val resultDialog =
                ResultDialogFragment
                    .newInstance(
                        it,
                        mMainViewModel.mListFreakingGameLetter.size
                    )
                    .apply {
                        // Exit triggers the interstitial, tears this screen down, then tells the
                        // child screen to drop its own listeners.
                        setOnClickExit {
                            mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                            mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()

                        }
                        // Retake reuses the current list and timer without leaving this fragment.
                        setOnClickRetake {
                            resetGame()
                        }
                    }

            resultDialog.show(
                ft,
                ResultDialogFragment::class.java.name
            )
        }

        // This observer and the exit-confirm observer share one tag, so opening either dialog
        // replaces the other.
        mFreakingGameViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner) {

            Logger.d(
                "TAG:FreakingGameFrag",
                "mShowReviewDialogFragment.observe"
            )

            val ft = childFragmentManager.beginTransaction()
            childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)?.let {
                ft.remove(it)
            }
            val yesNoDialogFragment = YesNoDialogFragment.newInstance(R.string.rate_us_dialog)
                .apply {
                    setOnYesNoDialogFragmentInteraction {
                        Logger.d(
                            "TAG:FreakingGameFrag",
                            "onYesNoDialogFragmentInteraction -> YES"
                        )
                        // Recording the tap keeps the rate prompt from being offered again after
                        // later rounds.
                        mMainViewModel.mSessionManager.setClickRateApp(true)
                        (requireActivity() as BaseAdsActivity).rateApp(requireActivity().packageName)
                    }
                }
            yesNoDialogFragment.show(
                ft,
                YesNoDialogFragment::class.java.name
            )
        }


        // Answering yes ends the game the same way as the result dialog's exit button.
        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner) {

            val ft = childFragmentManager.beginTransaction()
            childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)?.let {
                ft.remove(it)
            }
            val yesNoDialogFragment = YesNoDialogFragment.newInstance(R.string.exit_freaking)
                .apply {
                    setOnYesNoDialogFragmentInteraction {
                        Logger.d(
                            "TAG:FreakingGameFrag",
                            "onYesNoDialogFragmentInteraction -> YES"
                        )
                        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()

                    }
                }
            yesNoDialogFragment.show(
                ft,
                YesNoDialogFragment::class.java.name
            )
        }


        val llBackArrow = requireView().findViewById<FrameLayout>(R.id.llBackArrow)
        val btnGoPremium = requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)

        val views = arrayOf<View>(
            llBackArrow,
            btnGoPremium
        )
        // Clicks on both views arrive in onClick;
        // removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow detaches them again.
        listenToViews(this, *views)

        // Bound to viewLifecycleOwner, so the callback is removed with the view. The first back
        // press only shows a toast and arms the flag for 2000 ms; a second press in that window
        // opens the exit confirmation instead of leaving directly.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) { // Set to true to enable the callback
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    if (mDoubleBackToExitPressedOnce) {
                        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
                    } else {
                        mMainViewModel.mToastShortLiveData.value = R.string.double_click_back
                        mDoubleBackToExitPressedOnce = true
                        Looper.myLooper()?.let {
                            Handler(it).postDelayed({
                                mDoubleBackToExitPressedOnce = false
                            }, 2000)
                        }

                    }
                }
            }
        )

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.llBackArrow -> {
                mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
            }
            R.id.btnGoPremium -> {
                // Debounce: a click within DELAY_CLICK_BUTTON_PURCHASE ms of the last accepted one
                // is ignored, and only accepted clicks update mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.fragment_freaking_game_two_letter,
            container,
            false
        )

    }

    override fun onDestroy() {
        // Empties the shared list, so a new instance has nothing to show until the list is filled
        // again.
        mMainViewModel.mListFreakingGameLetter.clear()
        mFreakingGameViewModel.mCount = 0

        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.d("TAG:FreakingGameFrag", "onDestroyView")

        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()

        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling on pause keeps the countdown from advancing the quiz while the screen is
        // hidden.
        mCountDownTimer?.cancel()

    }

    override fun onResume() {
        super.onResume()
        Logger.d("TAG:FreakingGameFrag", "onResume")
        // While the result dialog is showing, the countdown stays stopped; otherwise it restarts
        // at full length only if a tick has already run, so a paused item gets a fresh countdown.
        val dialog = childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
        if (dialog != null) {

        } else {
            if (mProgress != -1) {
                mCountDownTimer?.start()
            }

        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("TAG:FreakingGameFrag", "onViewCreated")

        // With an empty list, index 0 throws; the catch then navigates back out of the quiz.
        try {
            requireActivity().findNavController(R.id.nav_host_child_fragment)
                .setGraph(
                    R.navigation.mobile_navigation_freaking_game_two_letter,
                    bundleOf("data" to mMainViewModel.mListFreakingGameLetter[0])
                )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }

        initProgressBar()
        // mCount may be non-zero here, since the view model outlives this view.
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameLetter.size
        )
        // Ticks every 50 ms. For example, a 10000 ms countdown at 7500 ms remaining sets progress
        // to 2500 of 10000.
        mCountDownTimer = object : CountDownTimer(mDifficulty, 50) {

            override fun onTick(millisUntilFinished: Long) {
                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress =
                    mProgress
            }

            override fun onFinish() {
                Logger.d("TAG:FreakingGameFrag", "CountDownTimer : onFinish")
                // Timing out counts as a wrong answer: it posts false for the sound, then
                // advances.
                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
            }
        }
        mCountDownTimer?.start()
    }

    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        // The choice follows isProOrPremiumOrBothVersion() rather than the parameter, so both
        // observers settle on the same state. Each visibility is written only when it differs, and
        // the banner is touched only once findIdOfAdView has set mAdView.
        if (isProOrPremiumOrBothVersion()) {

            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility =
                    View.GONE
            }

            if (null != mAdView
                && mAdView?.visibility != View.GONE
            ) {
                mAdView?.visibility = View.GONE
            }

        } else {

            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility =
                    View.VISIBLE
            }

            if (null != mAdView
                && mAdView?.visibility != View.VISIBLE
            ) {
                mAdView?.visibility = View.VISIBLE
            }
        }
    }

    override fun updateUIForProVersion(isProVersion: Boolean) {
        // Uses the same rule as updateUIForPremiumVersion, so whichever entitlement arrives last
        // leaves the button and banner in a consistent state.
        if (isProOrPremiumOrBothVersion()) {

            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility =
                    View.GONE
            }

            if (null != mAdView
                && mAdView?.visibility != View.GONE
            ) {
                mAdView?.visibility = View.GONE
            }

        } else {

            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility =
                    View.VISIBLE
            }

            if (null != mAdView
                && mAdView?.visibility != View.VISIBLE
            ) {
                mAdView?.visibility = View.VISIBLE
            }
        }
    }
}
