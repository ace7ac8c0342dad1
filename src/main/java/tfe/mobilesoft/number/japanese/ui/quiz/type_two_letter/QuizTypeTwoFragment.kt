/*
 * Runs a timed quiz over the shared list mListQuizTwoLetter, showing one question at a time in the
 * child navigation host nav_host_child_fragment. The index of the current question lives in
 * QuizTwoViewModel.mCount, which is shared through the activity. A CountDownTimer sized by the
 * stored difficulty fills the progress bar; it is cancelled in onPause and started again in
 * onResume. A question advances when mGotoNextQuizTypeTwoLiveData fires, either from outside or
 * from the timer's onFinish. After the last question, the correct answers are counted and shown in
 * a result dialog, and a retake reshuffles the same list. Billing LiveData toggle the upgrade
 * button and banner ad, and exit goes through a confirmation dialog before tearing down the timer,
 * animation and listeners.
 */
package tfe.mobilesoft.number.japanese.ui.quiz.type_two_letter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.fragment_quiz_type_two.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.billingrepo.localdb.PremiumCar
import tfe.mobilesoft.number.japanese.billingrepo.localdb.ProCar
import tfe.mobilesoft.number.japanese.ui.BaseAdsBannerFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.isNetworkAvailable
import tfe.mobilesoft.number.japanese.viewmodels.QuizTwoViewModel
import tfe.mobilesoft.number.japanese.activities.BaseAdsActivity
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.number.japanese.utils.LIMIT_SHOW_RATE_DIALOG
import java.util.Collections

class QuizTypeTwoFragment : BaseAdsBannerFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so the child question fragments share the same instance and its
     * counters and events.
     */
    private val mQuizTwoViewModel: QuizTwoViewModel by activityViewModels()

    /**
     * Read once per fragment instance on first use; it is used in milliseconds, both as the timer
     * length and as the progress bar maximum.
     */
    private val mDifficulty: Long by lazy {
        mMainViewModel.mSessionManager.getQuizDifficulty()
    }

    /**
     * Set to null by the teardown, after which every later ?.start() or ?.cancel() call does
     * nothing.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Stays -1 until the first tick, so onResume can tell whether the timer has run yet.
     */
    private var mProgress = -1

    /**
     * Lazy because loading the animation needs a context, which exists only once the fragment is
     * attached.
     */
    private val mAnimationAlpha by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.result_btn_go_alpha)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_type_two, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.d("TAG:QuizTypeTwoFrag", "onActivityCreated")
        //region init view
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner,
            { premiumCar: PremiumCar? ->
                Logger.d("TAG:QuizTypeTwoFrag", "mBillingViewModel.premiumCarLiveData.observe")
                if (premiumCar != null) {
                    // A null entitlement row is treated the same as not entitled.
                    updateUIForPremiumVersion(premiumCar.entitled)
                } else {
                    updateUIForPremiumVersion(false)
                }
            })
        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner,
            { proCar: ProCar? ->
                Logger.d("TAG:QuizTypeTwoFrag", "mBillingViewModel.proCarLiveData.observe")
                if (proCar != null) {
                    updateUIForProVersion(proCar.entitled)
                } else {
                    updateUIForProVersion(false)
                }
            })

        //region ads
        checkProOrPremiumVersionAndInitBannerAds()
        // endregion
        mQuizTwoViewModel.mGotoNextQuizTypeTwoLiveData.observe(viewLifecycleOwner,
            {
                Logger.d("TAG:QuizTypeTwoFrag", "mQuizTwoViewModel.mGotoNextQuizTypeTwoLiveData")
                // Each emission advances by one question, whether it comes from an answer or from
                // the timer running out.
                clickSelectAnswerAndGoToNextQuestion()
            })
        mQuizTwoViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner,
            { numberOfQuestionsAreCorrect: Int ->
                val fragmentTransaction =
                    childFragmentManager.beginTransaction() // get a new transaction
                // Any earlier result dialog with the same tag is removed in the same transaction,
                // so only one is ever shown.
                var prev =
                    childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
                if (prev != null) {
                    fragmentTransaction.remove(prev) // remove it
                }
                // Create and show the dialog.
                val resultDialogFragment =
                    ResultDialogFragment.newInstance(
                        numberOfQuestionsAreCorrect,
                        mMainViewModel.mListQuizTwoLetter.size
                    )
                // Exiting requests an interstitial ad, tears down the timer and listeners, and
                // then tells the child fragments to drop theirs.
                resultDialogFragment.setOnClickExit {
                    mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                    removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                    mQuizTwoViewModel.mRemoveListenerViewChildLiveData.call()
                }
                resultDialogFragment.setOnClickRetake {
                    // A retake keeps this fragment and its question list and restarts from the
                    // first question.
                    resetGame()
                }
                resultDialogFragment.show(
                    fragmentTransaction,
                    ResultDialogFragment::class.java.name
                )
            })

        //Show dialog request review if at least 14 answers are correct
        mQuizTwoViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner,
            {
                Logger.d("TAG:QuizTypeTwoFrag", "mShowReviewDialogFragment.observe")
                val fragmentTransaction = childFragmentManager.beginTransaction()
                var prev =
                    childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
                if (prev != null) {
                    fragmentTransaction.remove(prev)
                }
                // Create and show the dialog.
                val reviewDialogFragment =
                    YesNoDialogFragment.newInstance(R.string.rate_us_dialog)
                // The YES answer is stored before the app store is opened, so the rate prompt's
                // condition in clickSelectAnswerAndGoToNextQuestion stops matching.
                reviewDialogFragment.setOnYesNoDialogFragmentInteraction {
                    Logger.d("TAG:QuizTypeTwoFrag", "onYesNoDialogFragmentInteraction -> YES")
                    mMainViewModel.mSessionManager.setClickRateApp(true)
                    (reviewDialogFragment.requireActivity() as BaseAdsActivity)
                        .rateApp(reviewDialogFragment.requireActivity().packageName)
                }
                reviewDialogFragment.show(
                    fragmentTransaction,
                    YesNoDialogFragment::class.java.name
                )
            })
        mQuizTwoViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner,
            {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                // It shares the YesNoDialogFragment tag with the review dialog, so showing one
                // removes the other if it is still present.
                var prev =
                    childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
                if (prev != null) {
                    fragmentTransaction.remove(prev)
                }
                // Create and show the dialog.
                val yesNoDialogFragment = YesNoDialogFragment.newInstance(R.string.exit_quizzes)
                // This handler performs the same three exit steps as the result dialog's exit
                // button.
                yesNoDialogFragment.setOnYesNoDialogFragmentInteraction {
                    mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                    removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                    mQuizTwoViewModel.mRemoveListenerViewChildLiveData.call()
                }
                yesNoDialogFragment.show(
                    fragmentTransaction,
                    YesNoDialogFragment::class.java.name
                )
            })
        listenToViews(this, llBackArrow, btnGoPremium)
        //endregion

        //region OnBackPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A second press within 2000 ms asks for confirmation. A first press shows a
                    // toast and arms the flag, and the delayed post clears it again. For example,
                    // presses at 0 ms and 1500 ms open the dialog, while presses at 0 ms and 2500
                    // ms only show the toast twice.
                    if (mDoubleBackToExitPressedOnce) {
                        mQuizTwoViewModel.mShowConfirmExitQuizDialogFragment.call()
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
        //endregion
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("TAG:QuizTypeTwoFrag", "onViewCreated : mDifficulty $mDifficulty")
        try {
            // Loads the child graph with the first question as its "data" argument. If this
            // throws, for example on an empty list or a missing nav host, the fragment leaves by
            // navigating up.
            requireActivity()
                .findNavController(R.id.nav_host_child_fragment)
                .setGraph(
                    R.navigation.mobile_navigation_quiz_two_letter,
                    bundleOf("data" to mMainViewModel.mListQuizTwoLetter[0])
                )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }
        // The bar maximum must be set before the first tick writes progress in the same units.
        initProgressBar()
        updateTextViewProgress(
            mQuizTwoViewModel.mCount + 1,
            mMainViewModel.mListQuizTwoLetter.size
        )
        // Ticks every 50 ms. onTick stores elapsed time as progress: with mDifficulty 10000 and
        // 7500 ms left, the bar shows 2500 of 10000.
        mCountDownTimer = object : CountDownTimer(mDifficulty, 50) {
            override fun onTick(millisUntilFinished: Long) {
                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                progressBar.progress = mProgress
            }

            override fun onFinish() {
                Logger.d("TAG:QuizTypeTwoFrag", "CountDownTimer : onFinish")
                // The sound is set to false before advancing, so running out of time is treated as
                // a wrong answer.
                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                mQuizTwoViewModel.mGotoNextQuizTypeTwoLiveData.call()
            }
        }.start()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("TAG:QuizTypeTwoFrag", "onResume")
        // While the result dialog is showing, the timer stays stopped.
        if (childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name) != null) {
            return
        }
        // Restart the timer only if it has already been running
        if (mProgress != -1) {
            // CountDownTimer.start() counts again from the full mDifficulty, so after a pause the
            // current question gets the whole time again.
            mCountDownTimer?.start()    //resume
        }
    }

    override fun onPause() {
        super.onPause()
        mCountDownTimer?.cancel()   //pause
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Teardown runs before super so the synthetic view references are still reachable.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The shared question list and the count are emptied when this fragment is destroyed, so a
        // new quiz must fill the list again.
        mMainViewModel.mListQuizTwoLetter.clear()
        mQuizTwoViewModel.mCount = 0
        super.onDestroy()
        Logger.d("TAG:QuizTypeTwoFrag", "onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llBackArrow -> {
                mQuizTwoViewModel.mShowConfirmExitQuizDialogFragment.call()
            }
            R.id.btnGoPremium -> {
                // Clicks closer together than DELAY_CLICK_BUTTON_PURCHASE to the last accepted one
                // are ignored; mLastClickTime moves only when a click is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) {
                    return
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime()
                }
                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }
        }
    }

    //region function
    //User click answer and fragment will replace by another quiz
    private fun clickSelectAnswerAndGoToNextQuestion() {
        // The count is raised first and then compared with the size. With 20 questions and mCount
        // at 19, it becomes 20 and the quiz ends instead of navigating.
        mQuizTwoViewModel.mCount++
        if (mQuizTwoViewModel.mCount >= mMainViewModel.mListQuizTwoLetter.size) {
            // Correct answers are counted from the flag each question item carries, which the
            // child fragments are expected to have set.
            val numberOfQuestionsAreCorrect =
                mMainViewModel.mListQuizTwoLetter.count { it.isAnswerIsTrueOrFalse }

            mQuizTwoViewModel.mShowResultDialogFragment.value = numberOfQuestionsAreCorrect
            // The count is reset here so a later retake or new quiz starts from the first
            // question, and the timer is stopped for the result dialog.
            mQuizTwoViewModel.mCount = 0
            mCountDownTimer?.cancel()   //stop
            //Show dialog request review if at least 14 answers are correct
            if (requireActivity()
                    .isNetworkAvailable() && !mMainViewModel.mSessionManager.isClickRateApp() && numberOfQuestionsAreCorrect >= LIMIT_SHOW_RATE_DIALOG
            ) {
                // The rate prompt needs a network, a user who has not already chosen to rate, and
                // at least LIMIT_SHOW_RATE_DIALOG correct answers.
                mQuizTwoViewModel.mShowConfirmReviewDialogFragment.call()
            }
            return
        }

        // Replaces the child question fragment with the item at the new count, passed as "data".
        requireActivity()
            .findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_quiz_child,
                bundleOf("data" to mMainViewModel.mListQuizTwoLetter[mQuizTwoViewModel.mCount])
            )
        // The label is one-based, so a count of 2 shows question 3.
        updateTextViewProgress(
            mQuizTwoViewModel.mCount + 1,
            mMainViewModel.mListQuizTwoLetter.size
        )
        progressBar.startAnimation(mAnimationAlpha)
        // This restarts the full countdown for the new question, cancelling first any countdown
        // that a resume restarted during the answer, so only one runs.
        mCountDownTimer?.cancel()
        mCountDownTimer?.start()       //reset and run
    }

    private fun initProgressBar() {
        // Narrowing to Int matches the Int values that onTick writes into the bar.
        progressBar.max = mDifficulty.toInt()
        progressBar.startAnimation(mAnimationAlpha)
    }

    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        // Any exception is caught and dropped, which also skips the steps after the one that
        // failed.
        try {
            // The count, timer and view listeners are reset together.
            mQuizTwoViewModel.mCount = 0
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            mAnimationAlpha.cancel()
            progressBar.clearAnimation()
            removeListenToViews(llBackArrow, btnGoPremium)
        } catch (e: Exception) {
        }
    }

    /**
     * The list is shuffled in place, and this fragment and the children read that same list.
     */
    private fun resetGame() {
        // On a retake the same questions are reshuffled in place, their answers are cleared, and
        // the count starts again at 0.
        Collections.shuffle(mMainViewModel.mListQuizTwoLetter)
        mMainViewModel.mListQuizTwoLetter.forEach { it.isAnswerIsTrueOrFalse = false }
        mQuizTwoViewModel.mCount = 0
        requireActivity()
            .findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_quiz_child,
                bundleOf("data" to mMainViewModel.mListQuizTwoLetter[mQuizTwoViewModel.mCount])
            )
        updateTextViewProgress(
            mQuizTwoViewModel.mCount + 1,
            mMainViewModel.mListQuizTwoLetter.size
        )
        progressBar.startAnimation(mAnimationAlpha)
        // This starts the full countdown again, because the timer was cancelled when the results
        // were shown.
        mCountDownTimer?.start()       //reset and run
    }

    private fun updateTextViewProgress(questionNumber: Int, total: Int) {
        // Builds text such as 3, the separator string, then 20.
        tvProgress.text = StringBuilder().append(questionNumber)
            .append(getString(R.string.separator))
            .append(total)
    }
    //endregion

    override fun findIdOfAdView(view: View) {
        // mAdView is looked up by its R.id.adView id in the given view, and the visibility updates
        // below use it.
        mAdView = view.findViewById<AdView>(R.id.adView)
    }

    //region BillingClient
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        // Visibility is decided by isProOrPremiumOrBothVersion() rather than by the argument, so
        // either entitlement hides both the upgrade button and the banner. Each check avoids
        // setting a visibility that is already in place.
        if (isProOrPremiumOrBothVersion()) {
            if (btnGoPremium.visibility != View.GONE) {
                btnGoPremium.visibility = View.GONE
            }

            mAdView?.let {
                if (it.visibility != View.GONE) {
                    it.visibility = View.GONE
                }
            }
        } else {
            if (btnGoPremium.visibility != View.VISIBLE) {
                btnGoPremium.visibility = View.VISIBLE
            }
            mAdView?.let {
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun updateUIForProVersion(isProVersion: Boolean) {
        // Uses the same rule as updateUIForPremiumVersion, so the pro and premium observers always
        // leave the views in the same state.
        if (isProOrPremiumOrBothVersion()) {
            if (btnGoPremium.visibility != View.GONE) {
                btnGoPremium.visibility = View.GONE
            }

            mAdView?.let {
                if (it.visibility != View.GONE) {
                    it.visibility = View.GONE
                }
            }
        } else {
            if (btnGoPremium.visibility != View.VISIBLE) {
                btnGoPremium.visibility = View.VISIBLE
            }
            mAdView?.let {
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }
    //endregion BillingClient
}
