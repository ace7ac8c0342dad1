/*
 * Shows one listening question in which the player hears a number and judges whether the shown
 * answer matches it by pressing False or True. The question model comes from the fragment
 * arguments in onCreate. onViewCreated fills in the answer text and font and asks MainViewModel to
 * play the sound. A click on either answer button stops the grandparent fragment's countdown,
 * locks both buttons, compares the click with the expected position, and stores the result on the
 * model. One shared zoom animation then shows right or wrong, and its end posts
 * mGotoNextFreakingLiveData, at once for a right answer and after DELAY_WHEN_WRONG_ANSWER for a
 * wrong one.
 */
package tfe.mobilesoft.number.japanese.ui.freaking_game_one_sound

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.DelayCallback
import tfe.mobilesoft.number.japanese.models.SoundNumberFreaking
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.FreakingType
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.Utils
import tfe.mobilesoft.number.japanese.utils.setFontForTextView
import tfe.mobilesoft.number.japanese.viewmodels.FreakingGameViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_QUIZ
import tfe.mobilesoft.number.japanese.utils.DELAY_WHEN_WRONG_ANSWER

class FreakingGameOneSoundChildFragment : BaseFragment(), View.OnClickListener, DelayCallback {

    private val mMainViewModel: MainViewModel by activityViewModels()
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    /**
     * Expected button position: 1 means the True button (frameLayoutBtnTrue) is correct and 0
     * means the False button is.
     */
    private var mButtonIsCorrectAnswer: Int = 0
    private var mSoundNumberFreaking: SoundNumberFreaking? = null
    /**
     * Lazy because requireContext only works once the fragment is attached. The same instance
     * serves both the right and the wrong feedback, so each setAnimationListener call replaces the
     * previous listener.
     */
    private val mAnimationZoomInRightWrong: Animation by lazy {
        AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.zoom_in_right_wrong
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the "data" key is missing this stays null. Every later use goes through ?., so
        // nothing is shown or played and the expected position falls back to 0.
        mSoundNumberFreaking = requireArguments().getParcelable("data")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so the view model's removal event only reaches this
        // fragment while its view exists.
        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.observe(
            viewLifecycleOwner,
            {
                removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
            })

        // Hands this fragment and the three clickable views to listenToViews. onClick handles
        // exactly these three ids.
        listenToViews(
            this,
            requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnFalse),
            requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnTrue),
            requireView().findViewById<FrameLayout>(R.id.soundQuestion)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_freaking_game_one_sound_child, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so that requireView still returns the view being torn down.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: freakingIsTrueOrFalse = true gives 1, so only pressing True (position 1) counts
        // as right. false or a null model gives 0.
        mButtonIsCorrectAnswer = if (mSoundNumberFreaking?.freakingIsTrueOrFalse == true) 1
        else 0

        // Maps the font saved in settings to a font resource, and any unknown value falls back to
        // noto_sans_jp_medium. The value is computed for every question but only used at level 2.
        val fontTextView = when (mMainViewModel.mSessionManager.getFontType()) {
            JapaneseFontType.JAPANESE_FONT_TYPE_1.value -> {
                R.font.noto_sans_jp_medium
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_2.value -> {
                R.font.hachi_maru_pop_regular
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_3.value -> {
                R.font.kosugi_regular
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_4.value -> {
                R.font.mplus_1p_black
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_5.value -> {
                R.font.sawarabi_mincho_regular
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_6.value -> {
                R.font.snap_p_ekej
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_7.value -> {
                R.font.tamuragaki_two_o_one_je
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_8.value -> {
                R.font.xiomara_wwlw
            }
            else -> {
                R.font.noto_sans_jp_medium
            }
        }


        mSoundNumberFreaking?.let {
            // answer is a string resource id, resolved here through getString.
            requireView().findViewById<TextView>(R.id.tvAnswer).text =
                getString(it.answer)
        }

        // Level 1 always uses the default font, level 2 uses the font chosen in settings
        // Types other than level 1 and 2 leave the layout's font unchanged.
        when (mSoundNumberFreaking?.freakingType) {
            FreakingType.FREAKING_TYPE_LEVEL_1.value -> {
                setFontForTextView(
                    requireContext(), R.font.notosans_medium,
                    requireView().findViewById(R.id.tvAnswer)
                )
            }
            FreakingType.FREAKING_TYPE_LEVEL_2.value -> {
                setFontForTextView(
                    requireContext(), fontTextView,
                    requireView().findViewById(R.id.tvAnswer)
                )
            }
        }

        mSoundNumberFreaking?.let {
            // Plays the question sound as soon as the view is ready, without waiting for a tap.
            mMainViewModel.mPlaySoundLiveData.value = it.soundFemale
        }
    }

    private fun blockMultipleClick() {
        // Stores a new click time only when at least DELAY_CLICK_QUIZ has passed since
        // mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_QUIZ) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.frameLayoutBtnFalse -> {
                blockMultipleClick()
                // Only the two answer buttons are locked, so the sound button stays usable after
                // answering.
                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as FreakingGameOneSoundFragment)
                    .mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 0)
            }

            R.id.frameLayoutBtnTrue -> {
                blockMultipleClick()
                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as FreakingGameOneSoundFragment)
                    .mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 1)
            }

            R.id.soundQuestion -> {
                // Replays the same sound on demand. It changes no state, so it can be pressed any
                // number of times.
                mSoundNumberFreaking?.let {
                    mMainViewModel.mPlaySoundLiveData.value = it.soundFemale
                }
            }
        }

    }

    /**
     * The default argument reads mButtonIsCorrectAnswer at call time, so callers pass only the
     * clicked position.
     */
    private fun checkButtonClickedIsCorrectAnswer(
        correctAnswerPosition: Int = mButtonIsCorrectAnswer,
        positionWasClicked: Int
    ) {
        if (correctAnswerPosition == positionWasClicked) {
            // Records the outcome on the question model itself before the sound and animation
            // start.
            mSoundNumberFreaking?.isAnswerIsTrueOrFalse = true

            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = true

            runAnimationForAnswerIsRight()

        } else {
            mSoundNumberFreaking?.isAnswerIsTrueOrFalse = false

            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false

            runAnimationForAnswerIsWrong()
        }
    }

    private fun makeButtonsUnclickable() {
        requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnFalse).isClickable = false
        requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnTrue).isClickable = false
    }

    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            // requireView throws IllegalStateException once the view is gone. The catch lets this
            // run from both onDestroyView and the view model event without failing.
            removeListenToViews(
                requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnFalse),
                requireView().findViewById<FrameLayout>(R.id.frameLayoutBtnTrue)
            )
            mAnimationZoomInRightWrong.cancel()
        } catch (e: Exception) {
        }
    }

    private fun runAnimationForAnswerIsRight() {
        requireView().findViewById<TextView>(R.id.tvRight)
            .startAnimation(mAnimationZoomInRightWrong)
        // The listener is attached right after the animation starts and replaces any earlier one
        // on the shared animation.
        mAnimationZoomInRightWrong.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The feedback label is made visible when the zoom begins.
                activity?.runOnUiThread {
                    requireView().findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // A right answer moves on to the next question as soon as the animation ends.
                mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    private fun runAnimationForAnswerIsWrong() {
        requireView().findViewById<TextView>(R.id.tvWrong)
            .startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                activity?.runOnUiThread {
                    requireView().findViewById<TextView>(R.id.tvWrong).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // A wrong answer waits DELAY_WHEN_WRONG_ANSWER first. This fragment is passed as
                // the DelayCallback, and its afterDelay posts the next-question event.
                Utils.delay(DELAY_WHEN_WRONG_ANSWER, this@FreakingGameOneSoundChildFragment)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
    }

    /**
     * Reached in this code only through the wrong-answer path, and it ends in the same event as a
     * right answer.
     */
    override fun afterDelay() {
        mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
    }

}
