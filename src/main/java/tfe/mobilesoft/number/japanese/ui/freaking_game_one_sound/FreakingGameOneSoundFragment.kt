/*
 * Runs a timed quiz over the list mListFreakingGameSound held in the main view model: a child
 * navigation host shows one item at a time, while this fragment owns the countdown bar, the
 * question counter and the result, rating and exit dialogs. One CountDownTimer is built in
 * onViewCreated and restarted for each question. When the timer runs out, or when the
 * activity-scoped FreakingGameViewModel fires its next-question event, the counter kept in that
 * view model advances. After the last item the number of correct answers is posted, which opens
 * the result dialog, whose retake reshuffles and starts again. Exit paths cancel the timer and
 * fire mRemoveListenerViewChildLiveData.
 */
package tfe.mobilesoft.number.japanese.ui.freaking_game_one_sound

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
import tfe.mobilesoft.number.japanese.ui.BaseAdsBannerFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.activities.BaseAdsActivity
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.isNetworkAvailable
import tfe.mobilesoft.number.japanese.viewmodels.FreakingGameViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.number.japanese.utils.LIMIT_SHOW_RATE_DIALOG

/**
 * Listens for clicks on the back arrow and the premium button itself; the ads, billing and main
 * view model members come from BaseAdsBannerFragment.
 */
class FreakingGameOneSoundFragment : BaseAdsBannerFragment(), View.OnClickListener {
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()

    /**
     * Read once per fragment instance and used both as the countdown length in milliseconds and as
     * the progress bar's max, so the bar fills exactly when the timer finishes.
     */
    private val mDifficulty: Long by lazy {
        mMainViewModel.mSessionManager.getFreakingDifficulty()
    }

    /**
     * Stays -1 until the first tick, so an onResume that directly follows onViewCreated does not
     * start the timer again; it is never set back to -1.
     */
    private var mProgress = -1
    /**
     * Set to null by the cleanup method, after which every ?.start() and ?.cancel() call on it
     * does nothing.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Lazy because loading needs a context; the first use must come after the view exists.
     */
    private val mAnimationAlpha: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.result_btn_go_alpha)
    }

    /**
     * Reached through the next-question observer, which fires on timeout and on the shared view
     * model's event. With 10 items and mCount at 9, the increment makes it 10, which reaches the
     * size and ends the round; at 3 it becomes 4 and item 4 is shown.
     */
    private fun clickSelectAnswerAndGoToNextQuestion() {
        mFreakingGameViewModel.mCount += 1

        // The result value is the count of items flagged correct; the observer below turns it into
        // the result dialog.
        if (mFreakingGameViewModel.mCount >= mMainViewModel.mListFreakingGameSound.size) {
            // go to result
            mFreakingGameViewModel.mShowResultDialogFragment.value =
                mMainViewModel.mListFreakingGameSound.count { it.isAnswerIsTrueOrFalse }
            // Resetting before anything else reads mCount keeps later indexing into the list in
            // range.
            mFreakingGameViewModel.mCount = 0
            // Stops the countdown so no onFinish fires behind the result dialog.
            mCountDownTimer?.cancel()

            // The rating prompt needs a network and is skipped once the user has accepted it
            // before.
            if (requireActivity().isNetworkAvailable() && !mMainViewModel.mSessionManager.isClickRateApp()) {
                val trueAnswer =
                    mMainViewModel.mListFreakingGameSound.count { it.isAnswerIsTrueOrFalse }
                // Only rounds with at least LIMIT_SHOW_RATE_DIALOG correct answers trigger the
                // prompt.
                if (trueAnswer >= LIMIT_SHOW_RATE_DIALOG) {
                    mFreakingGameViewModel.mShowConfirmReviewDialogFragment.call()
                }
            }
        } else {
            // Replaces the child screen with the item at the new index, passed under the "data"
            // key.
            requireActivity().findNavController(R.id.nav_host_child_fragment).navigate(
                R.id.action_replace_freaking_child,
                bundleOf(
                    "data" to mMainViewModel.mListFreakingGameSound[mFreakingGameViewModel.mCount]
                )
            )
            // The label is 1-based: mCount 3 in a list of 10 shows 4, the separator, then 10.
            updateTextViewProgress(
                mFreakingGameViewModel.mCount + 1,
                mMainViewModel.mListFreakingGameSound.size
            )

            requireView().findViewById<ProgressBar>(R.id.progressBar)
                .startAnimation(mAnimationAlpha)
            // Calling start() on the same timer restarts its full duration for the new question.
            // The cancel first stops a countdown that a resume restarted during the answer.
            mCountDownTimer?.cancel()
            mCountDownTimer?.start()
        }
    }

    /**
     * Setting max to the same unit as onTick's elapsed time keeps progress in the range 0 to max.
     */
    private fun initProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
            max = mDifficulty.toInt()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)
    }

    /**
     * Shared by both exit paths and onDestroyView, so on exit it can run twice. The catch absorbs
     * the IllegalStateException requireView throws once the view is gone, leaving any step after
     * the failing one undone.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            mFreakingGameViewModel.mCount = 0
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            mAnimationAlpha.cancel()
            requireView().findViewById<ProgressBar>(R.id.progressBar)
                .clearAnimation()
            removeListenToViews(
                requireView().findViewById<FrameLayout>(R.id.llBackArrow),
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)
            )
        } catch (_: Exception) {
        }
    }

    private fun resetGame() {
        // The list is shuffled in place, then the count is reset before it is used as an index, so
        // a retake begins at a new first sound. The answers of the last round are cleared.
        mMainViewModel.mListFreakingGameSound.shuffle()
        mMainViewModel.mListFreakingGameSound.forEach { it.isAnswerIsTrueOrFalse = false }
        mFreakingGameViewModel.mCount = 0
        requireActivity().findNavController(R.id.nav_host_child_fragment).navigate(
            R.id.action_replace_freaking_child,
            bundleOf(
                "data" to mMainViewModel.mListFreakingGameSound[mFreakingGameViewModel.mCount]
            )
        )
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameSound.size
        )
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)
        mCountDownTimer?.start()
    }

    /**
     * Builds text such as 4, the separator string, then 10.
     */
    private fun updateTextViewProgress(questionNumber: Int, total: Int) {
        requireView().findViewById<TextView>(R.id.tvProgress).apply {
            text = questionNumber.toString() + getString(R.string.separator) + total
        }
    }

    //------------------- Ads Banner ------------------------------------------------------------
    override fun findIdOfAdView(view: View) {
        // Stores the banner view so the premium and pro updates below can hide or show it.
        mAdView = view.findViewById<AdView>(R.id.adView)
    }

    /**
     * Both billing updates ignore their argument and ask isProOrPremiumOrBothVersion(), so either
     * purchase hides the upgrade button and the banner; visibility is only written when it
     * differs.
     */
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        if (isProOrPremiumOrBothVersion()) {
            // disable ads
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.GONE
            }

            val adView = mAdView
            if (adView != null && adView.visibility != View.GONE) {
                adView.visibility = View.GONE
            }
        } else {
            // enable ads
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.VISIBLE
            }
            val adView = mAdView
            if (adView != null && adView.visibility != View.VISIBLE) {
                adView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same outcome as the premium update, since the decision comes from the shared check rather
     * than isProVersion.
     */
    override fun updateUIForProVersion(isProVersion: Boolean) {
        if (isProOrPremiumOrBothVersion()) {
            // disable ads
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.GONE
            }

            val adView = mAdView
            if (adView != null && adView.visibility != View.GONE) {
                adView.visibility = View.GONE
            }
        } else {
            // enable ads
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.VISIBLE
            }
            val adView = mAdView
            if (adView != null && adView.visibility != View.VISIBLE) {
                adView.visibility = View.VISIBLE
            }
        }
    }
    //-------------------------------------------------------------------------------------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again with a new view.
        super.onActivityCreated(savedInstanceState)
        Logger.d("TAG:FreakingGameFrag", "onActivityCreated")

        // listen to live data from play store
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) {
            Logger.d("TAG:FreakingGameFrag", "mBillingViewModel.premiumCarLiveData.observe")
            // A null value is treated as not entitled.
            if (it != null) {
                updateUIForPremiumVersion(it.entitled)
            } else {
                updateUIForPremiumVersion(false)
            }
        }
        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) {
            Logger.d("TAG:FreakingGameFrag", "mBillingViewModel.proCarLiveData.observe")
            if (it != null) {
                updateUIForProVersion(it.entitled)
            } else {
                updateUIForProVersion(false)
            }
        }
        checkProOrPremiumVersionAndInitBannerAds()

        // SingleLiveEvent
        mFreakingGameViewModel.mGotoNextFreakingLiveData.observe(viewLifecycleOwner, {
            clickSelectAnswerAndGoToNextQuestion()
        })

        // Any earlier result dialog is removed in the same transaction that shows the new one, so
        // only one is ever on screen.
        mFreakingGameViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner, { trueAnswer ->
            val ft = childFragmentManager.beginTransaction()
            val prev =
                childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }

            val df =
                ResultDialogFragment.newInstance(trueAnswer, mMainViewModel.mListFreakingGameSound.size)
            // Exit shows an interstitial, stops the timer and listeners here, then signals through
            // mRemoveListenerViewChildLiveData.
            df.setOnClickExit {
                mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()
            }
            // Retake leaves this fragment in place and restarts the round through resetGame.
            df.setOnClickRetake {
                resetGame()
            }
            df.show(ft, ResultDialogFragment::class.java.name)
        })

        // Shares its tag with the exit dialog, so showing one removes the other.
        mFreakingGameViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner, {
            Logger.d("TAG:FreakingGameFrag", "mShowReviewDialogFragment.observe")

            val ft = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }

            val df = YesNoDialogFragment.newInstance(R.string.rate_us_dialog)
            df.setOnYesNoDialogFragmentInteraction {
                Logger.d("TAG:FreakingGameFrag", "onYesNoDialogFragmentInteraction -> YES")
                // Storing the click makes the check before the prompt false from then on, so the
                // prompt is not shown again.
                mMainViewModel.mSessionManager.setClickRateApp(true)

                (df.requireActivity() as BaseAdsActivity).rateApp(df.requireActivity().packageName)
            }

            df.show(ft, YesNoDialogFragment::class.java.name)
        })

        // Yes here runs the same three exit steps as the result dialog's exit button.
        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner, {
            val ft = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }

            val df = YesNoDialogFragment.newInstance(R.string.exit_freaking)
            df.setOnYesNoDialogFragmentInteraction {
                Logger.d("TAG:FreakingGameFrag", "onYesNoDialogFragmentInteraction -> YES")
                mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()
            }

            df.show(ft, YesNoDialogFragment::class.java.name)
        })

        // Registers this fragment as the click listener; the cleanup method removes it again.
        listenToViews(
            this,
            requireView().findViewById<FrameLayout>(R.id.llBackArrow),
            requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)
        )

        // Tied to the view's lifecycle, so the callback is dropped with the view and added again
        // on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A first press shows a toast and arms the flag for 2000 ms; a second press
                    // inside that window opens the exit dialog. Pressing at 0 s and 1.5 s opens
                    // it; pressing at 0 s and 2.5 s shows the toast twice.
                    if (mDoubleBackToExitPressedOnce) {
                        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
                    } else {
                        mMainViewModel.mToastShortLiveData.value = R.string.double_click_back
                        mDoubleBackToExitPressedOnce = true
                        Looper.myLooper()?.let {
                            Handler(it).postDelayed(
                                { mDoubleBackToExitPressedOnce = false },
                                2000
                            )
                        }
                    }
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Only the two views registered in onActivityCreated are handled; other ids fall through.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnGoPremium -> {
                // Presses closer together than DELAY_CLICK_BUTTON_PURCHASE after the last accepted
                // one are dropped, so the upgrade sheet opens once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }
            R.id.llBackArrow -> {
                mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_freaking_game_one_sound, container, false)
    }

    /**
     * The list lives in the activity-scoped view model, so it is emptied here and must be filled
     * again before this screen is shown; an empty list makes onViewCreated navigate up.
     */
    override fun onDestroy() {
        mMainViewModel.mListFreakingGameSound.clear()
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

    /**
     * Pausing cancels the countdown; onResume starts it again from the full duration, not from
     * where it stopped.
     */
    override fun onPause() {
        super.onPause()
        mCountDownTimer?.cancel()
    }

    /**
     * While the result dialog is present the timer stays stopped, since the round has already
     * ended.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("TAG:FreakingGameFrag", "onResume")

        val prev =
            childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
        if (prev != null) {
            // do nothing while the result dialog is shown
        } else {
            if (mProgress != -1) mCountDownTimer?.start()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sets the child graph with the first item; an empty list makes the index throw, which is
     * caught and sends the user back up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("TAG:FreakingGameFrag", "onViewCreated")
        try {
            requireActivity().findNavController(R.id.nav_host_child_fragment).setGraph(
                R.navigation.mobile_navigation_freaking_game_one_sound, bundleOf(
                    "data" to mMainViewModel.mListFreakingGameSound[0]
                )
            )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }

        initProgressBar()

        //Banner ads
        mAdView = view.findViewById<AdView>(R.id.adView)

        // Shows mCount + 1, so the label reads 1 when the counter starts at zero.
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameSound.size
        )

        // Ticks every 50 ms and sets progress to the elapsed time: with mDifficulty 5000 and 3200
        // left, progress is 1800 of 5000.
        mCountDownTimer = object : CountDownTimer(mDifficulty, 50) {
            override fun onTick(millisUntilFinished: Long) {
                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
                    progress = mProgress
                }
            }

            override fun onFinish() {
                Logger.d("TAG:FreakingGameFrag", "CountDownTimer : onFinish")
                // A timeout posts false to the sound event, leaves the item's flag unset so it
                // counts as wrong, then moves on through the next-question observer.
                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
            }
        }.start()
    }
}
