/*
 * Runs a timed listening quiz over the shared list mMainViewModel.mListQuizOneSound. A child
 * navigation host shows one item at a time, and this fragment owns the countdown, the progress bar
 * and the question label. A question ends through mGotoNextQuizTypeOneLiveData, which the timer's
 * onFinish fires and this fragment observes. clickSelectAnswerAndGoToNextQuestion then either
 * moves the child host to the next item or, past the last item, posts the score so the result
 * dialog opens. mQuizOneViewModel.mCount is the shared index and goes back to 0 on finish, retake,
 * teardown and destroy.
 */
package tfe.mobilesoft.number.japanese.ui.quiz.type_one_sound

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

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.fragment_quiz_type_one.*

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.activities.BaseAdsActivity
import tfe.mobilesoft.number.japanese.ui.BaseAdsBannerFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.number.japanese.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.isNetworkAvailable
import tfe.mobilesoft.number.japanese.viewmodels.QuizOneViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.number.japanese.utils.LIMIT_SHOW_RATE_DIALOG

class QuizTypeOneFragment : BaseAdsBannerFragment(), View.OnClickListener {


    /**
     * Scoped to the activity, so mCount and the event LiveData outlive this fragment's view and
     * any fragment of the same activity can reach them.
     */
    private val mQuizOneViewModel: QuizOneViewModel by activityViewModels()

    /**
     * Created in onViewCreated and set to null in teardown. One instance is reused for every
     * question through cancel and start, and each start runs the full mDifficulty span again.
     */
    var mCountDownTimer: CountDownTimer? = null

    /**
     * Time per question in milliseconds, read once on first use. It serves as both the countdown
     * length and the progress bar maximum.
     */
    private val mDifficulty by lazy {
        mMainViewModel.mSessionManager.getQuizDifficulty()
    }

    /**
     * Elapsed milliseconds of the current countdown. It stays -1 until the first tick, and
     * onResume uses that to tell whether a countdown has begun.
     */
    private var mProgress = -1

    private val mAnimationAlpha: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.result_btn_go_alpha)
    }

    /**
     * Advances after each go-next event. With 10 items, after the tenth question mCount becomes
     * 10, which is not below the size, so the count of items marked true becomes the score and the
     * timer stops. Otherwise the child host is replaced with item mCount and the label shows
     * mCount + 1.
     */
    private fun clickSelectAnswerAndGoToNextQuestion() {
        mQuizOneViewModel.mCount++
        if (mQuizOneViewModel.mCount >= mMainViewModel.mListQuizOneSound.size) {
            val results = mMainViewModel.mListQuizOneSound.count { it.isAnswerIsTrueOrFalse }
            mQuizOneViewModel.mShowResultDialogFragment.value = results
            mQuizOneViewModel.mCount = 0
            mCountDownTimer?.cancel()

            // The rate prompt is queued only when online, when rate has not been pressed before
            // and when the score reaches LIMIT_SHOW_RATE_DIALOG. It is posted after the result
            // value, so both dialogs are requested.
            if (requireActivity().isNetworkAvailable()) {
                if (!mMainViewModel.mSessionManager.isClickRateApp() && results >= LIMIT_SHOW_RATE_DIALOG) {
                    mQuizOneViewModel.mShowConfirmReviewDialogFragment.call()
                }
            }
        } else {
            // Passes the next item under the key "data", the same key the graph's first
            // destination receives in onViewCreated.
            requireActivity().findNavController(R.id.nav_host_child_fragment)
                .navigate(
                    R.id.action_replace_quiz_child, bundleOf(
                        "data" to mMainViewModel.mListQuizOneSound[mQuizOneViewModel.mCount]
                    )
                )
            updateTextViewProgress(
                mQuizOneViewModel.mCount + 1,
                mMainViewModel.mListQuizOneSound.size
            )

            progressBar.startAnimation(mAnimationAlpha)

            // Restarting gives each new question the full countdown. The cancel first stops a
            // countdown that a resume restarted during the answer, so only one runs.
            mCountDownTimer?.cancel()
            mCountDownTimer?.start()
        }
    }

    /**
     * Setting max to the timer length lets a tick's progress, the elapsed milliseconds, fill the
     * bar just as the countdown ends.
     */
    private fun initProgressBar() {
        progressBar.max = mDifficulty.toInt()
        progressBar.startAnimation(mAnimationAlpha)
    }

    /**
     * Shared teardown for view destruction and both exit paths. It resets the index, stops the
     * timer so no tick touches a destroyed view, stops the animation and unhooks the click
     * listeners. An exception at any step skips the remaining steps without propagating.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            mQuizOneViewModel.mCount = 0

            mCountDownTimer?.cancel()
            // With the timer set to null, later start calls from onResume or resetGame do nothing
            // through the safe call.
            mCountDownTimer = null

            mAnimationAlpha.cancel()
            progressBar.clearAnimation()

            val views = arrayOf(llBackArrow, btnGoPremium)
            removeListenToViews(*views)
        } catch (e: Exception) {
        }
    }

    /**
     * Called from the result dialog's retake button. The timer was already cancelled when the
     * round ended, so the start at the end begins a fresh full countdown.
     */
    private fun resetGame() {
        // A retake shuffles the shared list so the questions come in a new order, clears the
        // answers of the last round, then starts again at index 0.
        mMainViewModel.mListQuizOneSound.shuffle()
        mMainViewModel.mListQuizOneSound.forEach { it.isAnswerIsTrueOrFalse = false }

        mQuizOneViewModel.mCount = 0
        requireActivity().findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_quiz_child, bundleOf(
                    "data" to mMainViewModel.mListQuizOneSound[mQuizOneViewModel.mCount]
                )
            )
        updateTextViewProgress(
            mQuizOneViewModel.mCount + 1,
            mMainViewModel.mListQuizOneSound.size
        )

        progressBar.startAnimation(mAnimationAlpha)

        mCountDownTimer?.start()
    }

    /**
     * For question 3 of 10, the text is "3", then the separator string, then "10".
     */
    private fun updateTextViewProgress(questionNumber: Int, total: Int) {
        tvProgress.text = "$questionNumber${getString(R.string.separator)}$total"
    }

    /**
     * Stores the banner from this layout in mAdView, which the two update methods below show or
     * hide.
     */
    override fun findIdOfAdView(view: View) {
        mAdView = view.findViewById<AdView>(R.id.adView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Logger.d("TAG:QuizTypeOneFrag", "onActivityCreated")

        // Both entitlement observers pass false when no record exists. The update methods then
        // decide visibility from isProOrPremiumOrBothVersion(), not from the argument.
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner, Observer {
            Logger.d("TAG:QuizTypeOneFrag", "mBillingViewModel.premiumCarLiveData.observe")
            it?.let { premiumCar ->
                updateUIForPremiumVersion(premiumCar.entitled)
            } ?: kotlin.run {
                updateUIForPremiumVersion(false)
            }
        })

        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner, Observer {
            Logger.d("TAG:QuizTypeOneFrag", "mBillingViewModel.proCarLiveData.observe")
            it?.let { proCar ->
                updateUIForProVersion(proCar.entitled)
            } ?: kotlin.run {
                updateUIForProVersion(false)
            }
        })

        checkProOrPremiumVersionAndInitBannerAds()

        // Each go-next event, including the one from the timer's onFinish, moves the quiz forward
        // by exactly one question.
        mQuizOneViewModel.mGotoNextQuizTypeOneLiveData.observe(viewLifecycleOwner, Observer {
            clickSelectAnswerAndGoToNextQuestion()
        })

        mQuizOneViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner, Observer {
            // The old dialog with the same tag is removed and the new one is shown in the same
            // transaction, so repeated events leave a single result dialog on screen.
            childFragmentManager.beginTransaction().run {
                childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)?.let { resultDialogFragment ->
                    remove(resultDialogFragment)
                }
                ResultDialogFragment.newInstance(it, mMainViewModel.mListQuizOneSound.size)
                    .apply {
                        // Exit shows the interstitial, tears this screen down, then signals
                        // through mRemoveListenerViewChildLiveData.
                        setOnClickExit {
                            mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                            mQuizOneViewModel.mRemoveListenerViewChildLiveData.call()
                        }

                        setOnClickRetake {
                            resetGame()
                        }
                    }.show(this, ResultDialogFragment::class.java.name)
            }
        })

        mQuizOneViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner, Observer {
            Logger.d("TAG:QuizTypeOneFrag", "mShowReviewDialogFragment.observe")

            childFragmentManager.beginTransaction().run {
                childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)?.let { yesNoDialogFragment ->
                    remove(yesNoDialogFragment)
                }

                // The rate and exit confirmations share one tag, so opening either one replaces
                // the other.
                YesNoDialogFragment.newInstance(R.string.rate_us_dialog).apply {
                    setOnYesNoDialogFragmentInteraction {
                        Logger.d("TAG:QuizTypeOneFrag", "onYesNoDialogFragmentInteraction -> YES")

                        // Stored before the store page opens, so the prompt is not offered again
                        // after later rounds.
                        mMainViewModel.mSessionManager.setClickRateApp(true)

                        (requireActivity() as BaseAdsActivity).rateApp(requireActivity().packageName)
                    }
                }.show(this, YesNoDialogFragment::class.java.name)
            }
        })

        mQuizOneViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner, Observer {
            childFragmentManager.beginTransaction().run {
                childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)?.let { yesNoDialogFragment ->
                    remove(yesNoDialogFragment)
                }

                YesNoDialogFragment.newInstance(R.string.exit_quizzes).apply {
                    setOnYesNoDialogFragmentInteraction {
                        Logger.d("TAG:QuizTypeOneFrag", "onYesNoDialogFragmentInteraction -> YES")
                        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                        mQuizOneViewModel.mRemoveListenerViewChildLiveData.call()
                    }
                }.show(this, YesNoDialogFragment::class.java.name)
            }
        })

        // Routes both views to onClick. The teardown removes them again.
        listenToViews(this, llBackArrow, btnGoPremium)

        // Tied to the view lifecycle, so the callback goes away with the view. A first press shows
        // a hint and opens a 2000 ms window, and a second press inside that window asks to confirm
        // the exit instead of leaving.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (mDoubleBackToExitPressedOnce) {
                        mQuizOneViewModel.mShowConfirmExitQuizDialogFragment.call()
                        return
                    }

                    mMainViewModel.mToastShortLiveData.value = R.string.double_click_back
                    mDoubleBackToExitPressedOnce = true
                    Looper.myLooper()?.let {
                        Handler(it).postDelayed({
                            mDoubleBackToExitPressedOnce = false
                        }, 2000)
                    }
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnGoPremium -> {
                // Taps that arrive within DELAY_CLICK_BUTTON_PURCHASE ms of the last accepted tap
                // are ignored, so one burst of taps opens the upgrade sheet once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }
            R.id.llBackArrow -> {
                mQuizOneViewModel.mShowConfirmExitQuizDialogFragment.call()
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
        return inflater.inflate(R.layout.fragment_quiz_type_one, container, false)
    }

    /**
     * The list belongs to the shared view model, so clearing it means a new quiz must fill it
     * again. Resetting the index keeps a later instance from starting partway through the list.
     */
    override fun onDestroy() {
        mMainViewModel.mListQuizOneSound.clear()
        mQuizOneViewModel.mCount = 0
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.d("TAG:QuizTypeOneFrag", "onDestroyView")
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()

        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Pausing stops the countdown. onResume restarts it from the full span, not from where it
     * stopped.
     */
    override fun onPause() {
        super.onPause()
        mCountDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("TAG:QuizTypeOneFrag", "onResume")

        //if ResultDialog is showing then do not start CountDownTimer
        childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)?.let { _ ->
            return
        }

        // On the first resume mProgress is still -1 because the countdown from onViewCreated has
        // not ticked yet, so that countdown is not started a second time.
        if (mProgress != -1) {
            mCountDownTimer?.start()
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

        Logger.d("TAG:QuizTypeOneFrag", "onViewCreated mDifficulty = $mDifficulty")

        // The child graph starts at the first item. If setting it throws, for example on an empty
        // list, this screen navigates up.
        try {
            requireActivity().findNavController(R.id.nav_host_child_fragment)
                .setGraph(
                    R.navigation.mobile_navigation_quiz_one_sound, bundleOf(
                        "data" to mMainViewModel.mListQuizOneSound[0]
                    )
                )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }

        initProgressBar()
        updateTextViewProgress(mQuizOneViewModel.mCount + 1, mMainViewModel.mListQuizOneSound.size)

        // Ticks every 50 ms. With 10000 ms, at 7500 ms left mProgress is 2500, a quarter of the
        // bar. On finish it posts false to the sound LiveData, then fires the go-next event.
        mCountDownTimer = object : CountDownTimer(mDifficulty, 50) {
            override fun onFinish() {
                Logger.d("TAG:QuizTypeOneFrag", "CountDownTimer : onFinish")
                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                mQuizOneViewModel.mGotoNextQuizTypeOneLiveData.call()
            }

            override fun onTick(millisUntilFinished: Long) {
                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                progressBar.progress = mProgress
            }
        }.start()
    }

    /**
     * Hides the upgrade button and the banner for any paid tier and shows them otherwise. The
     * visibility checks skip setting a value that is already in place.
     */
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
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

    /**
     * Same body as the premium update, so a change in either entitlement applies the same rule.
     */
    override fun updateUIForProVersion(isProVersion: Boolean) {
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
}
